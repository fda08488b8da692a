/*
 * Reposts itself on the banner's handler every 50 ms while countdown time remains, and dismisses
 * the banner once it reaches zero.
 */
package com.galrerel.screenrecorder.widget;

class BannerCountDownTask implements Runnable {
  final BannerFloatingView banner;

  BannerCountDownTask(BannerFloatingView banner) {
    this.banner = banner;
  }

  @Override
  public void run() {
    if (banner.getCountDownLeftMillis() > 0) {
      banner.handler.postDelayed(this, 50);
    } else {
      banner.dismiss();
    }
  }
}
