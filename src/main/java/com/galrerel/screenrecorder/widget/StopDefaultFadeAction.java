/*
 * Posted as the end action of a fade-in. It starts a second animation that waits delay
 * milliseconds and then fades the default stop container to the record-button transparency.
 */
package com.galrerel.screenrecorder.widget;

import unnamed.AppSettings;

/**
 * End action of the fade-in: after delay ms the default stop button fades back down to the
 * record-button transparency setting.
 */
class StopDefaultFadeAction implements Runnable {
    final RecordingControlFloatingView owner;
    final long delay;

    StopDefaultFadeAction(RecordingControlFloatingView owner, long delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public void run() {
        // The alpha is read when this runs. With transparency 0.3 and a delay of 2000, the button
        // stays up for 2 s, then fades to 0.3.
        owner.stopDefaultContainer.animate()
                .alpha(AppSettings.getRecordButtonTransparency(owner.getContext()))
                .setStartDelay(delay);
    }
}
