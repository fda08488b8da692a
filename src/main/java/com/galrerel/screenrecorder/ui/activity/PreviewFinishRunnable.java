/*
 * Closes the preview activity it was built with when run; it holds no other state.
 */
package com.galrerel.screenrecorder.ui.activity;

class PreviewFinishRunnable implements Runnable {

    final ActivityVideoProloguePreview preview;

    PreviewFinishRunnable(ActivityVideoProloguePreview videoProloguePreview) {
        preview = videoProloguePreview;
    }

    @Override
    public void run() {
        preview.finish();
    }
}
