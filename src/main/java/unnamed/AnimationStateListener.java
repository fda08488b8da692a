/*
 * Callbacks for an animation's start, end, cancellation and repeat, each passing the
 * ViewController that runs the animation.
 */
package unnamed;

/**
 * Told when an animation starts, ends, is cancelled or repeats.
 */
public interface AnimationStateListener {

    void onStart(ViewController animator);

    void onEnd(ViewController animator);

    void onCancel(ViewController animator);

    void onRepeat(ViewController animator);
}
