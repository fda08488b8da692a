/*
 * Confirm-dialog callback: accepting calls the host's onReset, which ResetCallback checked was
 * non-null; cancelling does nothing.
 */
package unnamed;

class ResetConfirmCallback implements DialogUtils.Callback {

    final ResetCallback owner;

    ResetConfirmCallback(ResetCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAccept() {
        owner.owner.settingsResetListener.onReset();
    }

    @Override
    public void onCancel() {

    }
}
