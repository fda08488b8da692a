package unnamed;

import android.animation.ValueAnimator;

/**
 * Passes a ValueAnimator's frames on to a FrameListener, naming the animator's wrapper.
 */
class FrameUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {

    final ViewController animator;
    final FrameListener listener;

    FrameUpdateForwarder(ViewController animator, FrameListener listener) {
        this.animator = animator;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        listener.onAnimationUpdate(animator);
    }
}
