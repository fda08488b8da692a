/*
 * Factory for ViewController animators, plus setting the interpolator used for a view's
 * animations.
 */
package unnamed;

import android.view.View;

/**
 * Makes animators and sets the interpolator of a view's animations.
 */
public interface AnimatorProvider {

    ViewController createAnimator();

    void setDefaultInterpolator(View view);
}
