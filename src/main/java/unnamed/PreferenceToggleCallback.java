/*
 * Handles a prompt's two answers through the owning settings fragment's activity: dismissing turns
 * the video microphone setting off, and confirming clears the deny-record-audio flag.
 */
package unnamed;

class PreferenceToggleCallback implements PromptDialog.Listener {
    final SettingsFragment owner;

    PreferenceToggleCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        AppSettings.setVideoMicEnabled(this.owner.activity, false);
    }

    @Override
    public void onConfirm() {
        AppSettings.setDenyRecordAudio(this.owner.activity, false);
    }
}
