/*
 * Supplies animation objects behind the ViewController interface by wrapping a ValueAnimator that
 * runs from 0 to 1, and sets an interpolator on a view's property animator. AnimatorWrapper passes
 * target, duration, start and cancel straight to the platform Animator. AnimatorCallbackForwarder
 * turns platform lifecycle callbacks into AnimationStateListener calls that carry the wrapper
 * instead of the raw Animator. The interpolator is created on the first setDefaultInterpolator
 * call and kept in the factory, so later views get the same instance.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

class AnimatorFactory implements AnimatorProvider {
    private TimeInterpolator interpolator;

    @Override
    public ViewController createAnimator() {
        // Each call returns a new wrapper over a new animator, so no animation state is shared
        // between callers.
        return new AnimatorWrapper(
                ValueAnimator.ofFloat(0f, 1f));
    }

    @Override
    public void setDefaultInterpolator(View view) {
        if (interpolator == null) {
            // reuse ValueAnimator's default interpolator
            interpolator = new ValueAnimator().getInterpolator();
        }
        // Only the view's ViewPropertyAnimator gets this interpolator; animators from
        // createAnimator keep their own.
        view.animate()
                .setInterpolator(interpolator);
    }

    /**
     * Every callback is passed the wrapper rather than the Animator argument, so listeners only
     * ever see the ViewController interface.
     */
    static class AnimatorCallbackForwarder implements
            Animator.AnimatorListener {

        final AnimationStateListener callback;
        final ViewController animator;

        public AnimatorCallbackForwarder(AnimationStateListener callback, ViewController animator) {
            this.callback = callback;
            this.animator = animator;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            callback.onStart(animator);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            callback.onEnd(animator);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            callback.onCancel(animator);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            callback.onRepeat(animator);
        }
    }

    static class AnimatorWrapper implements ViewController {
        final Animator animator;

        public AnimatorWrapper(Animator animator) {
            this.animator = animator;
        }

        @Override
        public void setTarget(View targetView) {
            animator.setTarget(targetView);
        }

        @Override
        public void addListener(AnimationStateListener callback) {
            // A new forwarder is made on each call, so adding the same callback twice makes it
            // fire twice per event.
            animator.addListener(new AnimatorCallbackForwarder(callback, this));
        }

        @Override
        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public void start() {
            animator.start();
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void addUpdateListener(FrameListener listener) {
            // For any other Animator type the listener is dropped without notice; wrappers from
            // createAnimator hold a ValueAnimator, so this branch is taken for them.
            if (animator instanceof ValueAnimator)
                ((ValueAnimator) animator).addUpdateListener(
                        new FrameUpdateForwarder(this, listener));
        }

        @Override
        public float getAnimatedFraction() {
            return ((ValueAnimator) animator).getAnimatedFraction();
        }
    }
}
