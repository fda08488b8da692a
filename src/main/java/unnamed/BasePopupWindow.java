/*
 * PopupWindow base that stores the host activity and content view for subclasses.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
	
	protected Activity mActivity;
	protected View mContentView;
}
