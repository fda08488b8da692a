/*
 * Handles a dialog's answers for a list preference. Accept does nothing. Cancel resets the
 * resolution settings to their defaults and writes the resulting resolution string back into the
 * preference, which must be a ListValuePreference or the cast throws.
 */
package unnamed;

import android.preference.Preference;

import com.galrerel.screenrecorder.widget.preferences.ListValuePreference;

class ListPreferenceSyncer implements DialogUtils.Callback {
    final SettingsFragment owner;
    final Preference preference;

    ListPreferenceSyncer(SettingsFragment owner, Preference preference) {
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public void onAccept() {
    }

    @Override
    public void onCancel() {
        AppSettings.applyResolutionDefaults(this.owner.activity);
        ((ListValuePreference) this.preference).setValue(AppSettings.getResolutionString(this.owner.activity));
    }
}
