package unnamed;

import com.galrerel.screenrecorder.widget.preferences.PreferenceCategoryVideoReset;

class ResetCallback implements PreferenceCategoryVideoReset.OnResetClickListener {

    final SettingsFragment owner;

    ResetCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResetClick() {

        // The confirm dialog is shown only when a host listener is attached.
        if (owner.settingsResetListener != null) {
            // 清除数据
            DialogUtils.showResetConfirm(owner.activity, new ResetConfirmCallback(this));
        }
    }
}
