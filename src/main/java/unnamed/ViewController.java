/*
 * Animator-style contract: bind a view, set a duration, add frame and state listeners, then start
 * or cancel.
 */
package unnamed;

import android.view.View;

// 可视对象接口
public interface ViewController {

    void setTarget(View view);

    float getAnimatedFraction();

    void setDuration(long duration);

    void addUpdateListener(FrameListener listener);

    void addListener(AnimationStateListener listener);

    void start();

    void cancel();
}
