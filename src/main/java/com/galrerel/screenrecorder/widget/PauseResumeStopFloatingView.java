/*
 * Shows pause/resume and stop buttons in their own overlay window beside a companion floating
 * view, and slides them into and out of it. updateLayoutForPosition takes the companion's
 * rectangle, picks the screen quadrant of its center, grows the content to fit the buttons, moves
 * this window and rebuilds both animator sets; it must run before any toggle or startMove call,
 * because the animators are null until then. Animator listeners move status between SHOWED, HIDED
 * and ANIMATING, and each click goes to one listener method chosen by the current button status.
 */
package com.galrerel.screenrecorder.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.galrerel.screenrecorder.R;

import unnamed.Logger;
import unnamed.ScreenUtils;

/**
 * 录制服务悬浮窗口视图.包含停止按钮Stop和录制按钮Start/Pause
 */
public class PauseResumeStopFloatingView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = PauseResumeStopFloatingView.class.getSimpleName();

    /**
     * Set to HIDED by the constructor and afterwards by the animator listeners built in
     * createAnimators.
     */
    public enum ViewStatus {
        SHOWED,
        HIDED,
        ANIMATING
    }

    /**
     * Each constant carries the icon shown in that state: PAUSED shows the resume icon and RESUMED
     * the pause icon, so the icon names the action a click requests.
     */
    public enum ButtonStatus {
        PAUSED(R.mipmap.ic_resume_small),
        RESUMED(R.mipmap.ic_pause_small);

        private int iconRes;

        ButtonStatus(int iconRes) {
            setIconRes(iconRes);
        }

        public int getIconRes() {
            return iconRes;
        }

        /**
         * Enum constants are single shared instances, so a change here alters the icon for every
         * view using that status.
         */
        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    /**
     * onClick calls at most one of these per click, and none while no listener is set.
     */
    public interface OnPauseResumeStopClickedListener {
        void onResumeClicked();

        void onPauseClicked();

        void onStopClicked();

        void onContainerClicked();
    }

    //第一次启动录制前，录制按钮默认应该是暂停样式
    private static final ButtonStatus initialButtonStatus = ButtonStatus.RESUMED;

    private OnPauseResumeStopClickedListener clickedListener;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    /**
     * Display size in pixels, refreshed on configuration change and read only by the quadrant test
     * in updateLayoutForPosition.
     */
    private int screenWidth;
    private int screenHeight;

    private View contentView;
    ImageButton pauseResumeButton;
    ImageButton stopButton;

    /**
     * Replaced by createAnimators on every layout update.
     */
    private AnimatorSet moveToEdgeAnimator;
    private AnimatorSet moveFromEdgeAnimator;

    private ViewStatus status;
    private ButtonStatus buttonStatus;

    /**
     * 同一个窗口的内部控件间的边距
     */
    private int innerMargin;
    /**
     * 放大情况下的按钮大小(非收缩状态下的尺寸)
     */
    private int buttonSize;

    /**
     * Order matters: window params must exist before initViews adds the view to the window
     * manager, and the buttons must be found before an icon is set. Since buttonStatus starts
     * null, setPauseResumeButtonStatus always applies the initial icon.
     */
    public PauseResumeStopFloatingView(Context context) {
        super(context);

        initWindowParams();
        initViews();
        setPauseResumeButtonStatus(initialButtonStatus);
        setStatus(ViewStatus.HIDED);

        setVisibility(GONE);
    }

    public PauseResumeStopFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PauseResumeStopFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PauseResumeStopFloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initWindowParams();
        initViews();
        setPauseResumeButtonStatus(initialButtonStatus);
        setStatus(ViewStatus.HIDED);

        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the stored size changes; the window position and animators stay as they are until the
     * next updateLayoutForPosition, which then uses the new width and height.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize();
    }

    @Override
    public void onClick(View v) {
        // Matched by view id. This branch reads buttonStatus but never changes it, so the icon
        // flips only when the caller calls setPauseResumeButtonStatus.
        if (pauseResumeButton.getId() == v.getId()) {
            if (ButtonStatus.PAUSED == getPauseResumeButtonStatus()) {
                if (null != getOnPauseResumeStopClickedListener()) {
                    getOnPauseResumeStopClickedListener().onResumeClicked();
                }
            } else if (ButtonStatus.RESUMED == getPauseResumeButtonStatus()) {
                if (null != getOnPauseResumeStopClickedListener()) {
                    getOnPauseResumeStopClickedListener().onPauseClicked();
                }
            }
        } else if (stopButton.getId() == v.getId()) {
            if (null != getOnPauseResumeStopClickedListener()) {
                getOnPauseResumeStopClickedListener().onStopClicked();
            }
        } else {
            if (null != getOnPauseResumeStopClickedListener()) {
                getOnPauseResumeStopClickedListener().onContainerClicked();
            }
        }
    }

    /**
     * With immediately set, any shown or moving buttons reach HIDED at once; then the listener is
     * dropped and the window detached. Afterwards updateLayoutForPosition would throw, because
     * updateViewLayout needs the view still added.
     */
    public void hide() {
        this.startMoveToEdge(true);
        setOnPauseResumeStopClickedListener(null);
        windowManager.removeView(this);
    }

    /**
     * The arguments describe the companion view's window. With innerMargin 40 and buttonSize 80, a
     * 100×100 view gives a 220×220 content area, leaving an 80-pixel button strip on two sides.
     */
    public void updateLayoutForPosition(int x, int y, int width, int height) {
        int floatViewHalfWidth = width / 2;
        int floatViewHalfHeight = height / 2;

        int floatViewCenterX = x + floatViewHalfWidth;
        int floatViewCenterY = y + floatViewHalfHeight;

        int screenHalfWidth = screenWidth / 2;
        int screenHalfHeight = screenHeight / 2;

        contentView.getLayoutParams().width = width + innerMargin + buttonSize;
        contentView.getLayoutParams().height = height + innerMargin + buttonSize;
        contentView.requestLayout();

        // A center exactly on a half line counts as right or bottom. On a 1080×1920 screen, x 900,
        // y 100 and size 100 give center (950, 150), so right-top.
        if (floatViewCenterX < screenHalfWidth) {
            if (floatViewCenterY < screenHalfHeight) {//左上
                layoutToLeftTop(x, y, width, height);
            } else {//左下
                layoutToLeftBottom(x, y, width, height);
            }
        } else {
            if (floatViewCenterY < screenHalfHeight) {//右上
                layoutToRightTop(x, y, width, height);
            } else {//右下
                layoutToRightBottom(x, y, width, height);
            }
        }
    }

    /**
     * Does nothing while ANIMATING; call startMoveToEdge or startMoveFromEdge directly to redirect
     * a running slide.
     */
    public void toggleAnimation(boolean immediately) {
        if (ViewStatus.SHOWED == getStatus()) {
            startMoveToEdge(immediately);
        } else if (ViewStatus.HIDED == getStatus()) {
            startMoveFromEdge(immediately);
        }
    }

    /**
     * A running move-to-edge is finished at once only when immediately is set, otherwise left to
     * run. A running move-from-edge is ended, which briefly sets SHOWED, and the reverse starts.
     * start() and end() fire the listeners synchronously, which is how immediately lands straight
     * on HIDED. HIDED does nothing.
     */
    public void startMoveToEdge(boolean immediately) {
        if (ViewStatus.ANIMATING == getStatus()) {
            if (moveToEdgeAnimator.isStarted() && immediately) {
                moveToEdgeAnimator.end();
            } else if (moveFromEdgeAnimator.isStarted()) {
                moveFromEdgeAnimator.end();
                moveToEdgeAnimator.start();

                if (immediately) {
                    moveToEdgeAnimator.end();
                }
            }
        } else if (ViewStatus.SHOWED == getStatus()) {
            moveToEdgeAnimator.start();

            if (immediately) {
                moveToEdgeAnimator.end();
            }
        }
    }

    /**
     * Mirror of startMoveToEdge: from HIDED it starts the slide-out, a running move-to-edge is
     * ended and reversed, and a running move-from-edge is hurried only when immediately is set;
     * SHOWED does nothing.
     */
    public void startMoveFromEdge(boolean immediately) {
        if (ViewStatus.ANIMATING == getStatus()) {
            if (moveToEdgeAnimator.isStarted()) {
                moveToEdgeAnimator.end();
                moveFromEdgeAnimator.start();

                if (immediately) {
                    moveFromEdgeAnimator.end();
                }
            } else if (moveFromEdgeAnimator.isStarted() && immediately) {
                moveFromEdgeAnimator.end();
            }
        } else if (ViewStatus.HIDED == getStatus()) {
            moveFromEdgeAnimator.start();

            if (immediately) {
                moveFromEdgeAnimator.end();
            }
        }
    }

    public ViewStatus getStatus() {
        return status;
    }

    public ButtonStatus getPauseResumeButtonStatus() {
        return buttonStatus;
    }

    /**
     * Null and the current value are ignored, so the image is reloaded only on a real change.
     */
    public void setPauseResumeButtonStatus(ButtonStatus status) {
        if (status != null && this.buttonStatus != status) {
            this.buttonStatus = status;
            this.pauseResumeButton.setImageResource(this.buttonStatus.getIconRes());
        }
    }

    public void setOnPauseResumeStopClickedListener(OnPauseResumeStopClickedListener listener) {
        this.clickedListener = listener;
    }

    /**
     * The window type comes from ScreenUtils.getOverlayWindowType. FLAG_NOT_FOCUSABLE keeps key
     * input with the window behind. START|TOP makes x and y offsets from the top-left, which
     * matches the coordinates given to updateLayoutForPosition.
     */
    private void initWindowParams() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        windowLayoutParams = new WindowManager.LayoutParams();

        windowLayoutParams.type = ScreenUtils.getOverlayWindowType();

        windowLayoutParams.format = PixelFormat.RGBA_8888;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowLayoutParams.gravity = Gravity.START | Gravity.TOP;

        windowLayoutParams.width = LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = LayoutParams.WRAP_CONTENT;

        updateScreenSize();

        // applyDimension multiplies dp by the display density and the cast truncates: at density
        // 2.625, 20 dp gives 52 px and 40 dp gives 105 px.
        innerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getResources().getDisplayMetrics());
        buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, getResources().getDisplayMetrics());
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflating against this parent without attaching gives the root FrameLayout params, which
        // updateLayoutForPosition later resizes in place.
        contentView = inflater.inflate(R.layout.pause_resume_floating_view, this, false);
        addView(contentView);
        // The overlay window is added during construction; hide() is the matching removal.
        windowManager.addView(this, windowLayoutParams);

        pauseResumeButton = (ImageButton) findViewById(R.id.imageButtonPauseResume);
        stopButton = (ImageButton) findViewById(R.id.imageButtonStop);

        contentView.setOnClickListener(this);

        pauseResumeButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    private void updateScreenSize() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Logger.info(TAG, "mScreenWidth = " + screenWidth);
        Logger.info(TAG, "mScreenHeight = " + screenHeight);
    }

    final void setStatus(ViewStatus status) {
        this.status = status;
    }

    private OnPauseResumeStopClickedListener getOnPauseResumeStopClickedListener() {
        return clickedListener;
    }

    /**
     * The companion sits at the content's top-left, so the window keeps x and y. Pause goes to its
     * right and stop below it, and both slide toward 0: with 220×220 content and buttonSize 80,
     * pause x and stop y run from 140 to 0.
     */
    private void layoutToLeftTop(int x, int y, int width, int height) {
        Logger.info(TAG, "updateLayoutToLeftTop(" + x + ", " + y + ", " + width + ", " + height + ")");

        FrameLayout.LayoutParams pauseLayoutParams = (FrameLayout.LayoutParams) pauseResumeButton.getLayoutParams();
        pauseLayoutParams.gravity = Gravity.TOP | Gravity.END;

        FrameLayout.LayoutParams stopLayoutParams = (FrameLayout.LayoutParams) stopButton.getLayoutParams();
        stopLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;

        applyLayoutParams(pauseLayoutParams, stopLayoutParams, x, y);

        createAnimators("x", contentView.getLayoutParams().width - buttonSize, 0,
                "y", contentView.getLayoutParams().height - buttonSize, 0);
    }

    /**
     * The companion sits at the right, so the window moves left by innerMargin plus buttonSize (x
     * 900 becomes 780 with 40 and 80). Pause starts at the left and slides right; stop sits below
     * and slides up.
     */
    private void layoutToRightTop(int x, int y, int width, int height) {
        Logger.info(TAG, "updateLayoutToRightTop(" + x + ", " + y + ", " + width + ", " + height + ")");

        FrameLayout.LayoutParams pauseLayoutParams = (FrameLayout.LayoutParams) pauseResumeButton.getLayoutParams();
        pauseLayoutParams.gravity = Gravity.TOP | Gravity.START;

        FrameLayout.LayoutParams stopLayoutParams = (FrameLayout.LayoutParams) stopButton.getLayoutParams();
        stopLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;

        applyLayoutParams(pauseLayoutParams, stopLayoutParams, x - innerMargin - buttonSize, y);

        createAnimators("x", 0, contentView.getLayoutParams().width - buttonSize,
                "y", contentView.getLayoutParams().height - buttonSize, 0);
    }

    /**
     * The companion sits at the bottom-left, so the window moves up by innerMargin plus
     * buttonSize. Pause sits above it and slides down; stop sits to its right and slides left.
     */
    private void layoutToLeftBottom(int x, int y, int width, int height) {
        Logger.info(TAG, "updateLayoutToLeftBottom(" + x + ", " + y + ", " + width + ", " + height + ")");

        FrameLayout.LayoutParams pauseLayoutParams = (FrameLayout.LayoutParams) pauseResumeButton.getLayoutParams();
        pauseLayoutParams.gravity = Gravity.TOP | Gravity.START;

        FrameLayout.LayoutParams stopLayoutParams = (FrameLayout.LayoutParams) stopButton.getLayoutParams();
        stopLayoutParams.gravity = Gravity.BOTTOM | Gravity.END;

        applyLayoutParams(pauseLayoutParams, stopLayoutParams, x, y - innerMargin - buttonSize);

        createAnimators("y", 0, contentView.getLayoutParams().height - buttonSize,
                "x", contentView.getLayoutParams().width - buttonSize, 0);
    }

    /**
     * The companion sits at the bottom-right, so the window moves left and up by innerMargin plus
     * buttonSize. Pause sits above it and slides down; stop sits to its left and slides right.
     */
    private void layoutToRightBottom(int x, int y, int width, int height) {
        Logger.info(TAG, "updateLayoutToRightBottom(" + x + ", " + y + ", " + width + ", " + height + ")");

        FrameLayout.LayoutParams pauseLayoutParams = (FrameLayout.LayoutParams) pauseResumeButton.getLayoutParams();
        pauseLayoutParams.gravity = Gravity.TOP | Gravity.END;

        FrameLayout.LayoutParams stopLayoutParams = (FrameLayout.LayoutParams) stopButton.getLayoutParams();
        stopLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;

        applyLayoutParams(pauseLayoutParams, stopLayoutParams, x - innerMargin - buttonSize, y - innerMargin - buttonSize);

        createAnimators("y", 0, contentView.getLayoutParams().height - buttonSize,
                "x", 0, contentView.getLayoutParams().width - buttonSize);
    }

    /**
     * Setting the button params again makes the new gravity take effect before the window moves.
     */
    private void applyLayoutParams(FrameLayout.LayoutParams pauseLayoutParams, FrameLayout.LayoutParams stopLayoutParams, int x, int y) {
        pauseResumeButton.setLayoutParams(pauseLayoutParams);

        stopButton.setLayoutParams(stopLayoutParams);

        windowLayoutParams.x = x;
        windowLayoutParams.y = y;
        windowManager.updateViewLayout(PauseResumeStopFloatingView.this, windowLayoutParams);
    }

    /**
     * The pause arguments drive the pause/resume button and the stop arguments the stop button;
     * from is the button's resting place and to is the point beside the companion view.
     */
    private void createAnimators(String pausePropertyName, float pauseFromValue, float pauseToValue,
                                 String stopPropertyName, float stopFromValue, float stopToValue) {
        Logger.info(TAG, "updateAnimatorSet(" + pausePropertyName + ", " + pauseFromValue + ", " + pauseToValue + ", "
                + stopPropertyName + ", " + stopFromValue + ", " + stopToValue + ")");

        moveToEdgeAnimator = new AnimatorSet();
        // Position runs from, to, then back to from, while alpha runs 1, 0, 0. Each button slides
        // in as it fades, then snaps back to its resting place already invisible.
        moveToEdgeAnimator.playTogether(ObjectAnimator.ofFloat(pauseResumeButton, pausePropertyName, pauseFromValue, pauseToValue, pauseFromValue),
                ObjectAnimator.ofFloat(stopButton, stopPropertyName, stopFromValue, stopToValue, stopFromValue),
                ObjectAnimator.ofFloat(pauseResumeButton, "alpha", 1.0f, 0.0f, 0.0f),
                ObjectAnimator.ofFloat(stopButton, "alpha", 1.0f, 0.0f, 0.0f));
        moveToEdgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                PauseResumeStopFloatingView.this.setStatus(ViewStatus.ANIMATING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PauseResumeStopFloatingView.this.setStatus(ViewStatus.HIDED);
            }
        });

        moveFromEdgeAnimator = new AnimatorSet();
        // Two keyframes only: each button appears beside the companion and slides back to its
        // resting place while fading in.
        moveFromEdgeAnimator.playTogether(ObjectAnimator.ofFloat(pauseResumeButton, pausePropertyName, pauseToValue, pauseFromValue),
                ObjectAnimator.ofFloat(stopButton, stopPropertyName, stopToValue, stopFromValue),
                ObjectAnimator.ofFloat(pauseResumeButton, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(stopButton, "alpha", 0.0f, 1.0f));
        moveFromEdgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                PauseResumeStopFloatingView.this.setStatus(ViewStatus.ANIMATING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PauseResumeStopFloatingView.this.setStatus(ViewStatus.SHOWED);
            }
        });
    }
}
