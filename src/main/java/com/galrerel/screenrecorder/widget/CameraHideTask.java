/*
 * End action of the close button fade: sets the button reached through the parent fade task to
 * GONE.
 */
package com.galrerel.screenrecorder.widget;

import android.view.View;

class CameraHideTask implements Runnable {
  final CameraFadeOutTask parentTask;

  CameraHideTask(CameraFadeOutTask parentTask) {
    this.parentTask = parentTask;
  }

  @Override
  public void run() {
    parentTask.floatingView.closeButton.setVisibility(View.GONE);
  }
}
