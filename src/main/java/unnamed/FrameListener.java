package unnamed;

/**
 * Told on each frame of an animation.
 */
public interface FrameListener {

    void onAnimationUpdate(ViewController animator);
}
