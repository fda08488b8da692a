/*
 * Feeds camera2 open results into the camera floating view. Each of the three callbacks releases
 * the view's cameraOpenLock first, so the lock is freed on every outcome. On success the device is
 * stored and a preview session is requested; on disconnect or error the device is closed and the
 * view's reference cleared, and an error also posts a failure notice to the UI thread.
 */
package com.galrerel.screenrecorder.widget;

import android.hardware.camera2.CameraDevice;

import unnamed.Logger;

class CameraStateCallback extends CameraDevice.StateCallback {
  final CameraFloatingView floatingView;

  CameraStateCallback(CameraFloatingView floatingView) {
    this.floatingView = floatingView;
  }

  @Override
  public void onOpened(CameraDevice cameraDevice) {
    Logger.debug(CameraFloatingView.TAG, "onOpened()..." + cameraDevice);

    floatingView.cameraOpenLock.release();
    floatingView.cameraDevice = cameraDevice;
    floatingView.createCameraPreviewSession();
  }

  @Override
  public void onDisconnected(CameraDevice cameraDevice) {
    Logger.debug(CameraFloatingView.TAG, "onDisconnected()..." + cameraDevice);

    floatingView.cameraOpenLock.release();
    cameraDevice.close();
    floatingView.cameraDevice = null;
  }

  @Override
  public void onError(CameraDevice cameraDevice, int error) {
    Logger.debug(CameraFloatingView.TAG, "onError()..." + cameraDevice);

    floatingView.cameraOpenLock.release();
    cameraDevice.close();
    floatingView.cameraDevice = null;

    // post moves the toast and hideAndRemove onto the view's UI thread.
    floatingView.post(new CameraOpenFailedTask(this));
  }
}
