/*
 * Yes/no dialog for deleting a number of items. newInstance stores the count in the arguments, and
 * onCreate reads it back and takes the target fragment as the callback. onCreateDialog builds
 * pluralized text from the count, and button presses go to the callback's onConfirm or onCancel.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galrerel.screenrecorder.R;

public class DeleteDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private DeleteCallback callback;
    private int deleteCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null unless arguments were set, so instances have to come from
        // newInstance; a missing key yields a count of 0.
        deleteCount = getArguments().getInt("DeleteCount", 0);
        try {
            // The object returned by getTargetFragment() must implement DeleteCallback. Otherwise creation
            // fails with a ClassCastException carrying a clearer message.
            callback = (DeleteCallback) getTargetFragment();
        } catch(ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement Callback interface");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The count is passed twice, once to pick the quantity form and once as the format
        // argument, so a count of 3 both selects the form and is inserted into the text.
        builder.setTitle(getResources().getQuantityString(R.plurals.delete_dialog_title, deleteCount, deleteCount))
                .setMessage(getResources().getQuantityString(R.plurals.delete_dialog_message, deleteCount, deleteCount))
                .setPositiveButton(R.string.yes, this)
                .setNegativeButton(R.string.no, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive and negative buttons are routed; any other button value is ignored.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            callback.onConfirm(dialog);
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            callback.onCancel(dialog);
        }
    }

    public static DeleteDialogFragment newInstance(int deleteCount) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putInt("DeleteCount", deleteCount);
        DeleteDialogFragment fragment = new DeleteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    interface DeleteCallback {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
