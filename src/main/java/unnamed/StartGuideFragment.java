/*
 * Shows one page of the start guide. The factory stores a page position in the arguments, and
 * onCreate reads it back, using 0 when there are no arguments. initViews then picks one of four
 * guide images for that position. Taps on the start button are passed to the host activity through
 * StartGuideListener, and setGuideVisible shows or hides the layout that holds that button.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.widget.ViewFinder;

public class StartGuideFragment extends BaseFragment implements View.OnClickListener {

	private Button startButton;
	private ImageView guideImage;
	private LinearLayout guideLayout;

	private int position;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @return A new instance of fragment StartGuideFragment.
	 */
	public static StartGuideFragment newInstance(int position) {
		StartGuideFragment fragment = new StartGuideFragment();
		Bundle args = new Bundle();
		// onCreate reads the position back under this same key.
		args.putInt("arg_position", position);
		fragment.setArguments(args);
		return fragment;
	}

	public StartGuideFragment() {
	}

	@Override
	protected String getPageName() {
		return StartGuideFragment.class.getSimpleName();
	}

	private StartGuideListener startListener;

	public interface StartGuideListener {

		void onStartClicked();

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must implement StartGuideListener, or this cast throws
		// ClassCastException when the fragment attaches.
		startListener = (StartGuideListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			position = getArguments().getInt("arg_position");
		}else{
			position=0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_start, container, false);
		// initViews reads position, which onCreate has already set by the time the lifecycle
		// reaches onCreateView.
		initViews();
		return rootView;
	}

	private void initViews() {
		guideImage = ViewFinder.findView(rootView, R.id.start_fragment_img);
		guideLayout = ViewFinder.findView(rootView, R.id.start_fragment_in_view);
		startButton = ViewFinder.findView(rootView, R.id.start_fragment_in);
		startButton.setOnClickListener(this);
		// Positions other than 0 to 3 set no image, so the image view keeps whatever the layout
		// gives it.
		switch (position) {
			case 0:
				guideImage.setImageResource(R.mipmap.start_guide_image_one);
				break;
			case 1:
				guideImage.setImageResource(R.mipmap.start_guide_image_two);
				break;
			case 2:
				guideImage.setImageResource(R.mipmap.start_guide_image_three);
				break;
			case 3:
				guideImage.setImageResource(R.mipmap.start_guide_image_four);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.start_fragment_in:
				// The fragment itself does nothing with the tap; the host activity decides what
				// starting means.
				startListener.onStartClicked();
				break;
			default:
				break;
		}
	}

	/**
	 * guideLayout is assigned only in initViews, so calling this before onCreateView throws
	 * NullPointerException.
	 */
	public void setGuideVisible(boolean visible) {
		if (visible) {
			guideLayout.setVisibility(View.VISIBLE);
		} else {
			guideLayout.setVisibility(View.GONE);
		}
	}
}
