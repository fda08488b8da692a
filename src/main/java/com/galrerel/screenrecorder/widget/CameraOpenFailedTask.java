/*
 * Reports a failed camera open to the user on the UI thread, reaching the camera view through the
 * callback that posted it.
 */
package com.galrerel.screenrecorder.widget;

import android.widget.Toast;

import com.galrerel.screenrecorder.R;

/**
 * Runs through View.post. It shows a long toast, then calls hideAndRemove.
 */
class CameraOpenFailedTask implements Runnable {
  /**
   * Held only to reach the callback's floating view.
   */
  final CameraStateCallback cameraCallback;

  CameraOpenFailedTask(CameraStateCallback cameraCallback) {
    this.cameraCallback = cameraCallback;
  }

  @Override
  public void run() {
    Toast.makeText(cameraCallback.floatingView.getContext(),
        R.string.camera_open_failed,
        Toast.LENGTH_LONG).show();

    cameraCallback.floatingView.hideAndRemove();
  }
}
