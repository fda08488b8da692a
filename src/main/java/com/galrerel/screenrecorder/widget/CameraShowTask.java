/*
 * Makes the camera floating view's close button visible, the counterpart of the fade-and-hide
 * tasks.
 */
package com.galrerel.screenrecorder.widget;

import android.view.View;

class CameraShowTask implements Runnable {
  final CameraFloatingView floatingView;

  CameraShowTask(CameraFloatingView floatingView) {
    this.floatingView = floatingView;
  }

  @Override
  public void run() {
    floatingView.closeButton.setVisibility(View.VISIBLE);
  }
}
