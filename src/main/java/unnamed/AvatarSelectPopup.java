/*
 * Full-screen popup that lets the user take a photo or pick an image for an avatar, both through
 * CropImageLauncher started on the host activity. The constructor inflates the layout and routes
 * taps on the background, capture and pick views to onClick, and each of those taps dismisses the
 * popup. For capture, the target file is kept so the caller can read it back with getCapturedFile
 * once the result arrives.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;
import com.galrerel.screenrecorder.widget.cropimageview.CropImageLauncher;

import java.io.File;

/**
 * @Description 选择头像的PopupWindow
 */
public class AvatarSelectPopup extends BasePopupWindow implements View.OnClickListener {
	
	private static final String TAG = AvatarSelectPopup.class.getSimpleName();
	
	private LinearLayout mRootLayout;
	private TextView mCaptureView;
	private TextView mPickView;
	
	/**
	 * capture时会写入该文件。
	 */
	private File mCapturedFile;
	
	/**
	 * The root layout fills the window, so a tap anywhere outside the two choices reaches onClick
	 * and dismisses the popup.
	 */
	public AvatarSelectPopup(Activity activity){
		
		mActivity = activity;
		mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_avatar_selector, null);
		mRootLayout = ViewFinder.findView(mContentView, R.id.select_avatar_popup);
		mRootLayout.setOnClickListener(this);
		
		mCaptureView = ViewFinder.findView(mContentView, R.id.select_avatar_capture);
		mCaptureView.setOnClickListener(this);
		
		mPickView = ViewFinder.findView(mContentView, R.id.select_avatar_pick);
		mPickView.setOnClickListener(this);
		
		setContentView(mContentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.select_avatar_popup:
				dismiss();
				break;

			case R.id.select_avatar_capture:
				try{
					// A new capture file is created on every capture tap. getCapturedFile hands it
					// to the caller after the crop flow returns. Without the file no camera starts.
					mCapturedFile = FileSizeFormatter.createCaptureFile();
					
					CropImageLauncher.captureImage(mActivity, Uri.fromFile(mCapturedFile));
				}catch (Exception e){
					e.printStackTrace();
				}
				
				dismiss();
				break;
			case R.id.select_avatar_pick:
				CropImageLauncher.pickImage(mActivity);
				
				dismiss();
				break;

		}
	}

	/**
	 * Null until capture is first tapped. If creating a new file throws, the file from the
	 * previous capture is still returned.
	 */
	public File getCapturedFile(){
		
		return mCapturedFile;
	}
}
