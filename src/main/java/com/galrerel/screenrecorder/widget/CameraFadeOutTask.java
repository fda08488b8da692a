/*
 * Fades the camera view's close button to transparent after the stored start delay, then hides it
 * through a CameraHideTask end action.
 */
package com.galrerel.screenrecorder.widget;

class CameraFadeOutTask implements Runnable {
  final CameraFloatingView floatingView;
  final long delay;

  CameraFadeOutTask(CameraFloatingView floatingView, long delay) {
    this.floatingView = floatingView;
    this.delay = delay;
  }

  @Override
  public void run() {
    floatingView.closeButton.animate()
        .alpha(0.0f)
        .setStartDelay(delay)
        .withEndAction(new CameraHideTask(this));
  }
}
