/*
 * Shows an overlay window anchored top-center, half the screen wide, holding an inflated layout
 * with an arrow image and a close button; a click on close removes the window. Every constructor
 * path runs initWindowParams, which builds the window parameters from the display metrics, and
 * then initViews, which inflates the content and adds the window immediately. The one-argument and
 * three-argument paths then push the window down to just below the status bar and apply that with
 * updateViewLayout, which works only because the window was already added.
 */
package com.galrerel.screenrecorder.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galrerel.screenrecorder.R;

import unnamed.ScreenUtils;

/**
 * Floating overlay with an arrow and a close button, shown below the status bar.
 */
public class NotificationNotisFloatingView extends FrameLayout implements View.OnClickListener{

    private static final String TAG = NotificationNotisFloatingView.class.getSimpleName();

    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;
    private int pixelPerDp;

    private View contentView;

    private WindowManager.LayoutParams layoutParams;


    private ImageView arrowImageView;
    private Button closeButton;

    public NotificationNotisFloatingView(Context context) {
        super(context);
        initWindowParams();
        initViews();

        // A fresh LayoutParams starts with y at 0; for example, a 72 px status bar at 3 px per dp
        // gives y = 72 - 24 = 48, tucking the view slightly under the bar's lower edge.
        layoutParams.y = layoutParams.y + getStatusBarHeight() - 8 * pixelPerDp;
        windowManager.updateViewLayout(this, layoutParams);
    }


    public NotificationNotisFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two-argument constructor delegates here, so the offset is applied once on that path;
     * calling the four-argument constructor directly applies no offset.
     */
    public NotificationNotisFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        layoutParams.y = layoutParams.y + getStatusBarHeight() - 8 * pixelPerDp;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NotificationNotisFloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWindowParams();
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Matches by view id, so only a click on the close button removes the window.
        if (closeButton.getId() == view.getId()) {
            dismiss();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        windowManager.removeView(this);
    }

    private void initWindowParams() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Truncated to an int: a density of 2.75 yields 2 px per dp, so the 8 dp offset becomes 16
        // px rather than 22.
        pixelPerDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = ScreenUtils.getOverlayWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;

        // Not focusable, so key input stays with the app behind; FLAG_NOT_TOUCHABLE is absent, so
        // the close button can still receive taps. The layout flags let y be measured against the
        // whole screen, including the status bar area.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        layoutParams.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Width is fixed at half the screen width measured at construction and is not recomputed
        // on rotation.
        layoutParams.width = screenWidth / 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating without attaching and then calling addView keeps the layout root's own
        // attributes as FrameLayout layout params.
        contentView = inflater.inflate(R.layout.notification_notis_floating_view, this, false);
        addView(contentView);

        windowManager.addView(this, layoutParams);

        arrowImageView = (ImageView) findViewById(R.id.imageViewArrow);
        closeButton = (Button) findViewById(R.id.buttonClose);

        closeButton.setOnClickListener(this);
    }

    /**
     * Looks up the platform's status-bar dimension by name; if the platform has no such resource,
     * the id is 0 and the height falls back to 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
          result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
