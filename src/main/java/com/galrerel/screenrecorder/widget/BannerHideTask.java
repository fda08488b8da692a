/*
 * Detaches the banner from its window through removeFromWindow, logging under the banner's tag
 * just before and just after.
 */
package com.galrerel.screenrecorder.widget;

import unnamed.Logger;

class BannerHideTask implements Runnable {
  final BannerFloatingView banner;

  BannerHideTask(BannerFloatingView banner) {
    this.banner = banner;
  }

  @Override public void run() {
    Logger.debug(BannerFloatingView.TAG, "hideDestroy start...");
    banner.removeFromWindow();
    Logger.debug(BannerFloatingView.TAG, "hideDestroy finish...");
  }
}
