/*
 * A runnable tied to a banner whose run does nothing.
 */
package com.galrerel.screenrecorder.widget;

class BannerNoOpTask implements Runnable {
  final BannerFloatingView banner;

  BannerNoOpTask(BannerFloatingView banner) {
    this.banner = banner;
  }

  @Override
  public void run() {
    // NoOp
  }
}
