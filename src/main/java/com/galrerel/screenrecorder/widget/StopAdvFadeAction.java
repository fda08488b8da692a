/*
 * Posted as the end action of a fade-in. It starts a second animation that waits delay
 * milliseconds and then fades the advanced stop container to the record-button transparency.
 */
package com.galrerel.screenrecorder.widget;

import unnamed.AppSettings;

/**
 * End action of the fade-in: after delay ms the advanced stop button fades back down to the
 * record-button transparency setting.
 */
class StopAdvFadeAction implements Runnable {
    final RecordingControlFloatingView owner;
    final long delay;

    StopAdvFadeAction(RecordingControlFloatingView owner, long delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public void run() {
        // The alpha is read when this runs. With transparency 0.5 and a delay of 3000, the button
        // stays up for 3 s, then fades to 0.5.
        owner.stopAdvDefaultContainer.animate()
                .alpha(AppSettings.getRecordButtonTransparency(owner.getContext()))
                .setStartDelay(delay);
    }
}
