package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transform of the main pager: pages fade while they slide out.
 */
public class TabPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1 - Math.min(1, Math.abs(position)) / 2);
    }
}
