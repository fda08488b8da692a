/*
 * Leaves every page of the pager as laid out: transformPage sets no property for any scroll
 * position.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transform of the main pager. No effect is named, so pages keep the pager's plain slide.
 */
public class TabPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
    }
}
