package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Fragment 的基类
 * 负责页面统计
 *
 */

public abstract class BaseFragment extends Fragment {
    /**
     * 当前所处的Activity
     */
    protected AppCompatActivity activity = null;
    /**
     * View对象
     */
    protected View rootView;
    /**
     * 是否对用户可见
     */
    protected boolean visibleToUser = false;

    /**
     * 页面统计的名字
     * @return
     */
    protected abstract String getPageName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // activity stays null when the host is not an AppCompatActivity.
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics start and end both use getPageName, so it must return the same name each time
        // for the two to pair up.
        Analytics.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(getPageName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // visibleToUser takes the value of getUserVisibleHint() after the super call, not the argument passed in.
        visibleToUser = getUserVisibleHint();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset to false here, whatever the earlier visibility was.
        visibleToUser = false;
    }
}
