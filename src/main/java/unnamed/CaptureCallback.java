/*
 * Handles the mic-unavailable dialog from StartRecordRunnable. Accepting still asks for screen
 * capture under request code 1000, reaching the fragment through owner.owner. Cancelling starts
 * nothing.
 */
package unnamed;

import com.galrerel.screenrecorder.R;

class CaptureCallback implements DialogUtils.Callback {

    final StartRecordRunnable owner;

    CaptureCallback(StartRecordRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAccept() {
        try {
            owner.owner.startActivityForResult(
                    owner.owner.projectionManager.createScreenCaptureIntent(),
                    1000
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showShort(owner.owner.activity, R.string.record_not_support);
        }
    }

    @Override
    public void onCancel() {

    }
}
