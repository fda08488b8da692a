package unnamed;

import android.view.View;

// 可视对象接口
public interface ViewController {

    void attachView(View view);

    float getScale();

    void setDuration(long duration);

    void setFrameListener(FrameListener listener);

    void setStateListener(AnimationStateListener listener);

    void reset();

    void hide();
}
