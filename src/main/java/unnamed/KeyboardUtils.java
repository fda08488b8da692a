package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard utility
 */
public class KeyboardUtils {

    /**
     * Display keyboard
     */
    public static void showKeyboard(EditText editText) {
        // The view is made focusable first, because requestFocus has no effect on a view that
        // cannot take focus. toggleSoftInput hides the keyboard if it is already shown.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hide keyboard
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity, EditText... editTexts) {
        // Each EditText loses focus, and hiding uses the window token of that EditText, which it
        // keeps after losing focus. If hiding throws, the rest of the list is skipped.
        try {
            for (EditText editText : editTexts) {
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
