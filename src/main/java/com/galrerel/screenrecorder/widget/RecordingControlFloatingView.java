/*
 * Shows a draggable overlay bubble that a recording service adds to the window manager, and keeps
 * the service's foreground notification in step with what the bubble shows. setStatus picks one of
 * five states: hidden, waiting, ready to start, recording, or recording with pause and resume. It
 * hides the other states' views, shows the chosen one and moves the window back to its saved spot;
 * every hide or show also stops or starts the notification through the owning ServiceRecorder. A
 * drag moves the window through clamped layout params, and release either settles it at an edge,
 * where the end of the animation saves the position, or closes it when the trash view has pulled
 * it in. Two main-looper Handler timers refresh the time label, the file size and the
 * notification, and preference changes reapply size, style and avatar.
 */
package com.galrerel.screenrecorder.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.ui.service.ServiceRecorder;

import java.io.File;

import unnamed.AppSettings;
import unnamed.AvatarTransformation;
import unnamed.FileSizeFormatter;
import unnamed.Logger;
import unnamed.RecordStats;
import unnamed.ScreenUtils;

/**
 * Registers itself as the listener for its own animators, the default preferences, clicks on the
 * three root layouts, the pause/resume/stop panel and the trash view, so all of those call back
 * into this one object. It can only be built with a ServiceRecorder context, and building it
 * already adds it to the window manager.
 */
public class RecordingControlFloatingView extends FrameLayout
        implements Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener,
        PauseResumeStopFloatingView.OnPauseResumeStopClickedListener,
        TrashFloatingView.OnApplyMagnetismListener {
    /**
     * Also names the private preferences file that holds the saved X/Y position and the hint-shown
     * flag (see initWindow).
     */
    private static final String TAG = RecordingControlFloatingView.class.getSimpleName();

    /**
     * Every value except HIDE maps to one root layout. STOP runs the plain elapsed timer, and
     * STOP_ADV runs the pausable timer together with the pause/resume/stop panel.
     */
    public enum Status {HIDE, PROGRESS, START, STOP, STOP_ADV}

    /**
     * Both timer handlers read its length on every tick; a null or missing file shows as size 0.
     */
    private File videoFile;

    private OnRecordingClickListener recordingClickListener;

    /**
     * Both handlers run on the main looper, so their handleMessage may touch views directly.
     */
    private ElapsedTimeHandler elapsedTimeHandler;
    private PausableElapsedTimeHandler pausableTimerHandler;

    /**
     * Written only by setStatus.
     */
    private Status status;

    private WindowManager windowManager;
    /**
     * With START|TOP gravity, x and y are the window's top-left corner in screen pixels. Every
     * move writes them here and then pushes them with updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private View contentView;

    /**
     * The same two animators are reused for every settle, and their update callbacks move the
     * window one axis at a time through onAnimationUpdate.
     */
    private ValueAnimator xAnimator, yAnimator;
    /**
     * Rebuilt on each settle with this object as its listener, so onAnimationEnd runs once per
     * settle and saves the position.
     */
    private AnimatorSet settleAnimatorSet;
    /**
     * positionPrefs holds the keys X, Y and HintWindowShowed. defaultPrefs holds the app settings
     * this view watches for changes.
     */
    private SharedPreferences positionPrefs, defaultPrefs;
    private VelocityTracker velocityTracker;
    /**
     * The full display size in pixels, refreshed on configuration change; only its right edge,
     * height and horizontal center are read.
     */
    private Rect screenBounds;
    /**
     * Pixels per dp, e.g. 2.75, from which toPx derives button sizes.
     */
    private float density;
    /**
     * Built once in initViews; each notification refresh rewrites their text and then builds a new
     * Notification around them.
     */
    private RemoteViews stopNotificationViews, resumedNotificationViews, pausedNotificationViews;
    private ServiceRecorder recorderService;
    private String recordAppName;
    private TrashFloatingView trashView;
    PauseResumeStopFloatingView pauseResumeStopView;

    private OnClosedByMagnetismListener closedByMagnetismListener;

    /**
     * Captured on ACTION_DOWN in onInterceptTouchEvent. A drag then places the window at the
     * initial position plus the finger's raw-coordinate offset, so the window's own motion under
     * the finger does not feed back into the delta.
     */
    private float touchStartRawX, touchStartRawY;
    private int initialWindowX, initialWindowY;
    /**
     * Range of allowed top-left positions, from (0, 0) to (screen width minus view width, screen
     * height minus view height); e.g. a 1080 px screen and a 150 px view allow x from 0 to 930.
     */
    private Rect magnetBounds;
    /**
     * Set by the trash view's onApplyMagnetism during a drag and read on release; each move in
     * START clears it again first.
     */
    private boolean magnetized = false;

    /**
     * views
     */
    private LinearLayout progressRoot;
    private FrameLayout progressDefaultContainer;
    private FrameLayout progressPictureContainer;
    private LinearLayout startRoot;
    private LinearLayout startFloatingView;
    private LinearLayout stopRoot;
    LinearLayout stopDefaultContainer;
    private FrameLayout stopPictureContainer;
    private LinearLayout stopAdvRoot;
    LinearLayout stopAdvDefaultContainer;
    private FrameLayout stopAdvPictureContainer;
    private ImageView progressAvatar;
    private ImageView stopPictureAvatar;
    private TextView stopDefaultTime;
    private TextView stopPictureTime;
    private ImageView stopAdvPictureAvatar;
    private TextView stopAdvDefaultTime;
    private TextView stopAdvPictureTime;

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop on, hence the target API
     * note.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecordingControlFloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        checkContextAndInitialize(context);
    }

    public RecordingControlFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RecordingControlFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does not chain to the other constructors, so it runs the initializer itself.
     */
    public RecordingControlFloatingView(Context context) {
        super(context);
        checkContextAndInitialize(context);
    }

    /**
     * The order matters. initWindow creates the window manager, layout params, handlers and
     * preferences that the later steps use. initSubViews creates pauseResumeStopView before
     * setStatus(HIDE) reaches hideStopAdv, which touches it. getWidth and getHeight are still 0
     * here, so magnetBounds first spans the whole screen until onSizeChanged narrows it.
     */
    private void checkContextAndInitialize(Context context) {
        if (!(context instanceof ServiceRecorder)) {
            throw new IllegalArgumentException("This view can only be used in ServiceRecorder!");
        }

        initWindow((ServiceRecorder) context);
        initSubViews();
        initViews();

        updateScreenBounds(context);
        updateMagnetBounds(getWidth(), getHeight());
        setStatus(Status.HIDE);
    }

    /**
     * Must be the last call on this view. It nulls the trash view, the panel and the service
     * reference that nearly every other path uses.
     */
    public void release() {
        // Runs first, while recorderService is still set, so the timers stop and the foreground
        // notification is dropped before the reference is cleared.
        setStatus(Status.HIDE);

        defaultPrefs.unregisterOnSharedPreferenceChangeListener(this);

        setOnRecordingClickListener(null);
        setOnClosedByApplyingMagnetismListener(null);

        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }

        // Ending a running set fires onAnimationEnd, which saves the current position; only after
        // that are the listeners removed.
        if (settleAnimatorSet != null) {
            if (settleAnimatorSet.isStarted()) {
                settleAnimatorSet.end();
            }
            settleAnimatorSet.removeAllListeners();
            settleAnimatorSet = null;
        }

        if (trashView != null) {
            trashView.dismiss();
            trashView = null;
        }
        if (pauseResumeStopView != null) {
            pauseResumeStopView.hide();
            pauseResumeStopView = null;
        }

        // Undoes the addView made in initViews.
        windowManager.removeView(this);
        recorderService = null;
    }

    /*

       *************************************************************************************

            Listener

       *************************************************************************************

     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Called when this view's or an ancestor's visibility changes.
        super.onVisibilityChanged(changedView, visibility);

        // Keeps the side panel aligned with the bubble's current window position and measured
        // size.
        if (Status.STOP_ADV == getStatus()) {
            pauseResumeStopView.updateLayoutForPosition(
                    layoutParams.x,
                    layoutParams.y,
                    getMeasuredWidth(),
                    getMeasuredHeight());
        }

        // Each time the window becomes visible it settles to the nearer side with zero velocity,
        // e.g. after showContainer turns it on for a new state.
        if (visibility == View.VISIBLE) {
            animateToEdge(0, 0);
        }

    }

    /**
     * Clicks are told apart by the id of each state's root layout.
     */
    @Override
    public void onClick(View v) {
        if (startRoot.getId() == v.getId()) {
            if (getOnRecordingClickListener() != null) {
                getOnRecordingClickListener().onStartClicked();
            }
        } else if (stopRoot.getId() == v.getId()) {
            // The stop click reports the recorded length in whole seconds, e.g. 65400 ms becomes
            // 65, before asking the listener to stop.
            RecordStats.reportFloatWindow(getContext(), true, (int) (elapsedTimeHandler.getElapsedMillis() / 1000));
            if (getOnRecordingClickListener() != null) {
                getOnRecordingClickListener().onStopRequested();
            }
        } else if (stopAdvRoot.getId() == v.getId()) {
            // In STOP_ADV a click does not stop the recording; it only toggles the
            // pause/resume/stop panel.
            RecordStats.reportFloatWindow(getContext(), true, (int) (pausableTimerHandler.getElapsedMillis() / 1000));
            pauseResumeStopView.toggleAnimation(false);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(TAG, "onConfigurationChanged............");
        updateScreenBounds(getContext());
        updateMagnetBounds(getWidth(), getHeight());
        if (Status.STOP_ADV == getStatus()) {
            pauseResumeStopView.updateLayoutForPosition(
                    layoutParams.x,
                    layoutParams.y,
                    getMeasuredWidth(),
                    getMeasuredHeight());
        }
        // A hidden bubble is not moved, but its clamped position is refreshed on the next
        // restorePosition or drag.
        if (Status.HIDE != getStatus()) {
            animateToEdge(0, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMagnetBounds(w, h);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.debug(TAG, "onSharedPreferenceChanged().......");
        Logger.debug(TAG, "key = " + key);
        // Keys are compared literally, and a change is applied only to the state currently on
        // screen. A button type change shows no bubble while the bubble is turned off.
        if ("setting_stop_record_position".equals(key)) {
            if (Status.STOP == getStatus()) {
                if (AppSettings.isStopRecordPosition(getContext())) {
                    // A button type of 1 selects the plain default container; any other value
                    // selects the picture container with the avatar.
                    if (AppSettings.getRecordButtonType(getContext()) == 1) {
                        hideStopPicture();
                        showStopDefault();
                    } else {
                        hideStopDefault();
                        showStopPicture();
                    }
                } else {
                    hideStopPicture();
                    hideStopDefault();
                }
            } else if (Status.STOP_ADV == getStatus()) {
                if (AppSettings.isStopRecordPosition(getContext())) {
                    if (AppSettings.getRecordButtonType(getContext()) == 1) {
                        hideStopAdvPicture();
                        showStopAdvDefault();
                    } else {
                        hideStopAdvDefault();
                        showStopAdvPicture();
                    }
                } else {
                    hideStopAdvDefault();
                    hideStopAdvPicture();
                }
            }
        } else if ("record_button_type".equals(key) && AppSettings.isStopRecordPosition(getContext())) {
            if (AppSettings.getRecordButtonType(getContext()) == 1) {
                if (Status.PROGRESS == getStatus()) {
                    hideProgressPicture();
                    showProgressDefault();
                } else if (Status.STOP == getStatus()) {
                    hideStopPicture();
                    showStopDefault();
                } else if (Status.STOP_ADV == getStatus()) {
                    hideStopAdvPicture();
                    showStopAdvDefault();
                }
            } else {
                if (Status.PROGRESS == getStatus()) {
                    hideProgressDefault();
                    showProgressPicture();
                } else if (Status.STOP == getStatus()) {
                    hideStopDefault();
                    showStopPicture();
                } else if (Status.STOP_ADV == getStatus()) {
                    hideStopAdvDefault();
                    showStopAdvPicture();
                }
            }
        } else if ("record_button_size".equals(key)) {
            // The stored size is in dp; setSize converts it with toPx.
            int size = AppSettings.getRecordButtonSize(getContext());
            setSize(size);
        } else if ("avatar_changed_flag".equals(key)) {
            // The value of the flag key itself is never read; a change to it only triggers a
            // reload of the avatar from the stored path.
            String url = AppSettings.getAvatarPath(getContext());
            loadAvatars(url);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (android.support.v4.view.MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                // Brings params left out of range, e.g. by a rotation, back inside before they
                // become the drag anchor; only the params change, and the window is updated on the
                // next move.
                clampCurrentPosition();
                // fadeInViews brings both default containers to full alpha and passes the delay to
                // their end actions; a held finger passes the largest long, while lifting passes
                // 1000 ms.
                fadeInViews(Long.MAX_VALUE);
                initialWindowX = layoutParams.x;
                initialWindowY = layoutParams.y;
                touchStartRawX = ev.getRawX();
                touchStartRawY = ev.getRawY();

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                fadeInViews(1000L);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // If last action was considered a drag, not a click, then drag this object
                if (Math.abs(touchStartRawX - ev.getRawX()) > 5.0f || Math.abs(touchStartRawY - ev.getRawY()) > 5.0f) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        addVelocityMovement(event);
        switch (android.support.v4.view.MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                fadeInViews(1000L);
                // Computed in pixels per second (units of 1000 ms), the scale that animateToEdge's
                // 5000 threshold expects.
                computeVelocity();
                // The trash view gets the drop position before onRelease reads the magnetized
                // flag.
                trashView.onDragFinished(this, layoutParams.x, layoutParams.y);
                if (Status.STOP_ADV == getStatus()) {
                    pauseResumeStopView.updateLayoutForPosition(
                            layoutParams.x,
                            layoutParams.y,
                            getMeasuredWidth(),
                            getMeasuredHeight());
                }
                onRelease(getXVelocity(), getYVelocity());
                // Clearing keeps this gesture's samples out of the next fling's velocity.
                clearVelocity();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // E.g. an anchor of (930, 1200) and a finger moved by (-200.4, 50.9) gives
                // moveTo(730, 1250) after truncation, and moveTo then clamps it.
                final float dx = event.getRawX() - touchStartRawX;
                final float dy = event.getRawY() - touchStartRawY;
                moveTo(initialWindowX + (int) dx, initialWindowY + (int) dy);
                Logger.debug(TAG, "onTouchEvent()  " + layoutParams.x + "   " + layoutParams.y);

                // The trash view is consulted only in START. magnetized is cleared before each
                // check, so it stays true only while the trash view keeps applying magnetism.
                if (Status.START == getStatus()) {
                    magnetized = false;
                    trashView.updateMagnetism(this, layoutParams.x, layoutParams.y);
                }
                if (Status.STOP_ADV == getStatus()) {
                    pauseResumeStopView.startMoveToEdge(true);
                }
                break;
            }
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /*

       *************************************************************************************

            public

       *************************************************************************************

     */

    public void setStatus(Status status) {
        if (Status.HIDE == status) {
            this.status = Status.HIDE;

            hideProgress();
            hideStart();
            hideStop();
            hideStopAdv();
        } else if (Status.PROGRESS == status) {
            this.status = Status.PROGRESS;

            hideStart();
            hideStop();
            hideStopAdv();
            showProgress(getContext());
        } else if (Status.START == status) {
            this.status = Status.START;

            hideProgress();
            hideStop();
            hideStopAdv();
            showStart(getContext());
        } else if (Status.STOP == status) {
            this.status = Status.STOP;

            hideProgress();
            hideStart();
            hideStopAdv();
            showStop(getContext());
        } else if (Status.STOP_ADV == status) {
            this.status = Status.STOP_ADV;

            hideProgress();
            hideStart();
            hideStop();
            showStopAdv(getContext());
        }

        // The defaults apply only when no position is saved: the right edge at three quarters of
        // the allowed height, e.g. a bottom of 1700 gives y = 1275.
        restorePosition(magnetBounds.right, (int) (magnetBounds.bottom * 0.75));
        Logger.debug(TAG, "setStatus(" + status + ")");
    }

    public Status getStatus() {
        return this.status;
    }

    /**
     * Null and empty both become "", so the notification and toast strings never format the word
     * null into the app name.
     */
    public void setRecordAppName(String recordAppName) {
        if (TextUtils.isEmpty(recordAppName)) {
            this.recordAppName = "";
        } else {
            this.recordAppName = recordAppName;
        }
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    /**
     * The path must not be null; new File(null) throws a NullPointerException.
     */
    public void setVideoFile(String videoFile) {
        this.videoFile = new File(videoFile);
    }

    public void setOnRecordingClickListener(OnRecordingClickListener recordingClickListener) {
        this.recordingClickListener = recordingClickListener;
    }

    public void setOnClosedByApplyingMagnetismListener(OnClosedByMagnetismListener closedByApplyingMagnetismListener) {
        this.closedByMagnetismListener = closedByApplyingMagnetismListener;
    }

    /*

       *************************************************************************************

            Setting

       *************************************************************************************

     */

    private OnClosedByMagnetismListener getOnClosedByApplyingMagnetismListener() {
        return closedByMagnetismListener;
    }

    private OnRecordingClickListener getOnRecordingClickListener() {
        return recordingClickListener;
    }

    /**
     * Sets up a non-focusable overlay, so key input keeps going to the app underneath. It is
     * wrap-content sized and anchored top-left, so layoutParams.x and y are absolute offsets. Both
     * timers run on the main looper.
     */
    private void initWindow(ServiceRecorder context) {
        recorderService = context;

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        elapsedTimeHandler = new ElapsedTimeHandler(Looper.getMainLooper());
        pausableTimerHandler = new PausableElapsedTimeHandler(Looper.getMainLooper());
        // Registration is undone only in release.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        defaultPrefs.registerOnSharedPreferenceChangeListener(this);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = ScreenUtils.getOverlayWindowType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // TypedValue turns 1 dp into pixels, giving the density factor used by toPx.
        density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getContext().getResources().getDisplayMetrics());
        screenBounds = new Rect();
        magnetBounds = new Rect();
        positionPrefs = getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);

        // Obtained once and recycled in release; each gesture clears it after use.
        velocityTracker = VelocityTracker.obtain();
        xAnimator = new ValueAnimator();
        yAnimator = new ValueAnimator();

        xAnimator.addUpdateListener(this);
        yAnimator.addUpdateListener(this);
    }

    /**
     * Adds the view to the window before looking up the children. It then applies the current size
     * and avatar through the same methods the preference listener uses, and prepares the three
     * notification layouts with icons and service intents behind their buttons.
     */
    private void initViews() {
        // Inflated with attachToRoot false and then added, so the layout's root params are applied
        // to the child.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.recording_control_floating_view, this, false);
        addView(contentView);
        windowManager.addView(this, layoutParams);

        progressRoot = (LinearLayout) findViewById(R.id.linearLayoutProgressRoot);
        progressDefaultContainer = (FrameLayout) findViewById(R.id.frameLayoutProgressFloatingViewDefault);
        progressPictureContainer = (FrameLayout) findViewById(R.id.frameLayoutProgressFloatingViewPicture);

        startRoot = (LinearLayout) findViewById(R.id.linearLayoutStartRoot);
        startFloatingView = (LinearLayout) findViewById(R.id.linearLayoutStartFloatingView);

        stopRoot = (LinearLayout) findViewById(R.id.linearLayoutStopRoot);
        stopDefaultContainer = (LinearLayout) findViewById(R.id.linearLayoutStopFloatingViewDefault);
        stopPictureContainer = (FrameLayout) findViewById(R.id.frameLayoutStopFloatingViewPicture);

        stopAdvRoot = (LinearLayout) findViewById(R.id.linearLayoutStopAdvRoot);
        stopAdvDefaultContainer = (LinearLayout) findViewById(R.id.linearLayoutStopAdvFloatingViewDefault);
        stopAdvPictureContainer = (FrameLayout) findViewById(R.id.frameLayoutStopAdvFloatingViewPicture);

        progressAvatar = (ImageView) findViewById(R.id.imageViewProgressFloatingViewPictureAvatar);
        stopPictureAvatar = (ImageView) findViewById(R.id.imageViewStopFloatingViewPictureAvatar);
        stopDefaultTime = (TextView) findViewById(R.id.textViewStopFloatingViewDefaultTime);
        stopPictureTime = (TextView) findViewById(R.id.textViewStopFloatingViewPictureTime);

        stopAdvPictureAvatar = (ImageView) findViewById(R.id.imageViewStopAdvFloatingViewPictureAvatar);
        stopAdvDefaultTime = (TextView) findViewById(R.id.textViewStopAdvFloatingViewDefaultTime);
        stopAdvPictureTime = (TextView) findViewById(R.id.textViewStopAdvFloatingViewPictureTime);

        int size = AppSettings.getRecordButtonSize(getContext());
        setSize(size);

        String url = AppSettings.getAvatarPath(getContext());
        loadAvatars(url);

        startRoot.setOnClickListener(this);
        stopRoot.setOnClickListener(this);
        stopAdvRoot.setOnClickListener(this);

        stopNotificationViews = new RemoteViews(getContext().getPackageName(), R.layout.notification_stop_recording);
        resumedNotificationViews = new RemoteViews(getContext().getPackageName(), R.layout.notification_stop_adv_recording_resumed);
        pausedNotificationViews = new RemoteViews(getContext().getPackageName(), R.layout.notification_stop_adv_recording_paused);

        stopNotificationViews.setImageViewResource(R.id.imageViewSmallIcon, R.mipmap.ic_launcher);
        stopNotificationViews.setImageViewResource(R.id.imageButtonStop, R.mipmap.ic_stop_recording);
        // The buttons fire service intents through PendingIntent.getService, so a tap reaches
        // ServiceRecorder even while the notification is the only thing visible.
        stopNotificationViews.setOnClickPendingIntent(R.id.imageButtonStop, PendingIntent.getService(getContext(), 1, ServiceRecorder.createStopIntent(getContext()), PendingIntent.FLAG_UPDATE_CURRENT));

        resumedNotificationViews.setImageViewResource(R.id.imageViewSmallIcon, R.mipmap.ic_launcher);
        resumedNotificationViews.setImageViewResource(R.id.imageButtonPause, R.mipmap.ic_pause_recording);
        resumedNotificationViews.setImageViewResource(R.id.imageButtonStop, R.mipmap.ic_stop_recording);
        resumedNotificationViews.setOnClickPendingIntent(R.id.imageButtonPause, PendingIntent.getService(getContext(), 1, ServiceRecorder.createPauseIntent(getContext()), PendingIntent.FLAG_UPDATE_CURRENT));
        resumedNotificationViews.setOnClickPendingIntent(R.id.imageButtonStop, PendingIntent.getService(getContext(), 1, ServiceRecorder.createStopIntent(getContext()), PendingIntent.FLAG_UPDATE_CURRENT));

        pausedNotificationViews.setImageViewResource(R.id.imageViewSmallIcon, R.mipmap.ic_launcher);
        pausedNotificationViews.setImageViewResource(R.id.imageButtonResume, R.mipmap.ic_resume_recording);
        pausedNotificationViews.setImageViewResource(R.id.imageButtonStop, R.mipmap.ic_stop_recording);
        pausedNotificationViews.setOnClickPendingIntent(R.id.imageButtonResume, PendingIntent.getService(getContext(), 1, ServiceRecorder.createResumeIntent(getContext()), PendingIntent.FLAG_UPDATE_CURRENT));
        pausedNotificationViews.setOnClickPendingIntent(R.id.imageButtonStop, PendingIntent.getService(getContext(), 1, ServiceRecorder.createStopIntent(getContext()), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Runs before initViews, so both helpers exist before setStatus(HIDE) or any touch reaches
     * them; each calls back through the listener interface set here.
     */
    private void initSubViews() {
        trashView = new TrashFloatingView(getContext());
        trashView.setOnApplyMagnetismListener(this);

        pauseResumeStopView = new PauseResumeStopFloatingView(getContext());
        pauseResumeStopView.setOnPauseResumeStopClickedListener(this);
    }

    private void updateScreenBounds(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenBounds.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Takes the view's own size, so the bubble can reach each edge without leaving the screen;
     * e.g. 1080x1920 with a 150x150 view gives (0, 0, 930, 1770).
     */
    private void updateMagnetBounds(int width, int height) {
        magnetBounds.set(0, 0, screenBounds.right - width, screenBounds.height() - height);
    }

    /**
     * Resizes only the three picture containers; the default containers and the start view keep
     * their layout sizes. E.g. 56 dp at a density of 2.75 gives 154 px for width and height.
     */
    private void setSize(int size) {
        progressPictureContainer.getLayoutParams().width = toPx(size);
        progressPictureContainer.getLayoutParams().height = toPx(size);

        stopPictureContainer.getLayoutParams().width = toPx(size);
        stopPictureContainer.getLayoutParams().height = toPx(size);

        stopAdvPictureContainer.getLayoutParams().width = toPx(size);
        stopAdvPictureContainer.getLayoutParams().height = toPx(size);

        progressPictureContainer.requestLayout();
        stopPictureContainer.requestLayout();
        stopAdvPictureContainer.requestLayout();
    }

    /**
     * Loads the same image into the picture avatar of each state. Disk and memory caches are off,
     * so a new image saved under the same path shows up on the next change. The placeholder shows
     * until the load completes.
     */
    private void loadAvatars(String url) {
        Glide.with(getContext())
                .load(url)
                .bitmapTransform(new AvatarTransformation(getContext()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.mipmap.ic_record_avatar)
                .into(progressAvatar);

        Glide.with(getContext())
                .load(url)
                .bitmapTransform(new AvatarTransformation(getContext()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.mipmap.ic_record_avatar)
                .into(stopPictureAvatar);

        Glide.with(getContext())
                .load(url)
                .bitmapTransform(new AvatarTransformation(getContext()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.mipmap.ic_record_avatar)
                .into(stopAdvPictureAvatar);
    }

    /**
     * apply() writes in the background, so the UI thread is not blocked at the end of each settle
     * animation.
     */
    private void savePosition() {
        positionPrefs.edit()
                .putInt("X", layoutParams.x)
                .putInt("Y", layoutParams.y)
                .apply();
    }

    /**
     * Saved coordinates win over the given defaults. moveTo clamps them, so a spot saved in
     * another orientation is pulled back inside the current bounds.
     */
    private void restorePosition(int x, int y) {
        moveTo(
                positionPrefs.getInt("X", x),
                positionPrefs.getInt("Y", y)
        );
    }

    /*

       *************************************************************************************

            HIDE

       *************************************************************************************

     */

    private void hideProgress() {
        // Both variants go, then stopForeground(true) also removes the notification.
        hideProgressDefault();
        hideProgressPicture();
        stopProgressForeground();
    }

    /*

       *************************************************************************************

            PROGRESS

       *************************************************************************************

     */

    private void showProgress(Context context) {
        // The foreground notification starts before the views are chosen, so it appears even when
        // the bubble setting is off and nothing is drawn.
        startProgressForeground(context);

        // With the setting off both variants are GONE, and hideContainer then hides the whole
        // window.
        if (AppSettings.isStopRecordPosition(context)) {
            if (AppSettings.getRecordButtonType(context) == 1) {
                hideProgressPicture();
                showProgressDefault();
            } else {
                hideProgressDefault();
                showProgressPicture();
            }
        } else {
            hideProgressDefault();
            hideProgressPicture();
        }
    }

    /*

       *************************************************************************************

            START

       *************************************************************************************

     */

    private void hideStart() {
        // START has a single view, shown whether or not the bubble setting is on.
        hideStartFloatingView();
        stopStartForeground();
    }

    private void showStart(Context context) {
        startStartForeground(context);
        showStartFloatingView();
    }

    /*

        *************************************************************************************

           STOP

        *************************************************************************************

      */

    private void hideStop() {
        // Stopping the timer first removes any queued tick; otherwise a tick could call
        // startForeground again after the notification was dropped.
        elapsedTimeHandler.stop();

        hideStopDefault();
        hideStopPicture();
        stopStopDefaultForeground();
        stopStopPictureForeground();
    }

    private void showStop(Context context) {
        if (AppSettings.isStopRecordPosition(context)) {
            if (AppSettings.getRecordButtonType(context) == 1) {
                hideStopPicture();
                showStopDefault();
            } else {
                hideStopDefault();
                showStopPicture();
            }
        } else {
            hideStopDefault();
            hideStopPicture();
        }

        // The first tick runs at once, filling in the time text and posting the recording
        // notification.
        elapsedTimeHandler.start();
    }

    /*

        *************************************************************************************

           STOP_ADV

        *************************************************************************************

     */

    private void hideStopAdv() {
        // Clears queued ticks and sets the state to 0, so getElapsedMillis reads 0 until the next
        // start.
        pausableTimerHandler.reset();
        // The panel is hidden no matter which setting was in effect.
        pauseResumeStopView.setVisibility(View.GONE);

        hideStopAdvDefault();
        hideStopAdvPicture();
        stopAdvDefaultForeground();
        stopAdvPictureForeground();
    }

    private void showStopAdv(Context context) {
        if (AppSettings.isStopRecordPosition(context)) {
            if (AppSettings.getRecordButtonType(context) == 1) {
                hideStopAdvPicture();
                showStopAdvDefault();
            } else {
                hideStopAdvDefault();
                showStopAdvPicture();
            }
            // The panel with pause, resume and stop opens from this bubble.
            pauseResumeStopView.setVisibility(View.VISIBLE);
        } else {
            hideStopAdvDefault();
            hideStopAdvPicture();
        }

        // Every entry into STOP_ADV starts in the resumed state.
        pauseResumeStopView.setPauseResumeButtonStatus(PauseResumeStopFloatingView.ButtonStatus.RESUMED);

        // start() also zeroes the time accumulated before a pause, so a new STOP_ADV session
        // counts from zero.
        pausableTimerHandler.start();
    }

    private void hideProgressDefault() {
        // The visibility is written only when it differs. hideContainer then re-checks whether any
        // state view is still visible before hiding the window.
        if (View.GONE != progressDefaultContainer.getVisibility()) {
            progressDefaultContainer.setVisibility(View.GONE);
        }
        hideContainer();
    }

    private void showProgressDefault() {
        if (View.VISIBLE != progressDefaultContainer.getVisibility()) {
            progressDefaultContainer.setVisibility(View.VISIBLE);
        }
        showContainer();
    }

    private void hideProgressPicture() {
        if (View.GONE != progressPictureContainer.getVisibility()) {
            progressPictureContainer.setVisibility(View.GONE);
        }
        hideContainer();
    }

    private void showProgressPicture() {
        if (View.VISIBLE != progressPictureContainer.getVisibility()) {
            progressPictureContainer.setVisibility(View.VISIBLE);
        }
        showContainer();
    }

    private void stopProgressForeground() {
        recorderService.stopForeground(true);
    }

    private void startProgressForeground(Context context) {
        // Every startForeground call here uses the same id, so each one replaces the notification
        // the previous state or tick posted.
        recorderService.startForeground(459832, buildWaitNotification(context));
    }

    private void hideStartFloatingView() {
        if (View.GONE != startFloatingView.getVisibility()) {
            startFloatingView.setVisibility(View.GONE);
        }
        hideContainer();
    }

    private void showStartFloatingView() {
        if (View.VISIBLE != startFloatingView.getVisibility()) {
            startFloatingView.setVisibility(View.VISIBLE);
        }
        showContainer();
    }

    private void stopStartForeground() {
        recorderService.stopForeground(true);
    }

    private void startStartForeground(Context context) {
        recorderService.startForeground(459832, buildReadyNotification(context));
    }

    private void hideStopDefault() {
        if (View.GONE != stopDefaultContainer.getVisibility()) {
            stopDefaultContainer.setVisibility(View.GONE);
        }
        hideContainer();
    }

    private void showStopDefault() {
        if (View.VISIBLE != stopDefaultContainer.getVisibility()) {
            stopDefaultContainer.setVisibility(View.VISIBLE);
            // The fade-in runs only when the container actually turns visible, not on repeated
            // shows.
            fadeInViews(1000L);
        }
        showContainer();
    }

    private void hideStopPicture() {
        if (View.GONE != stopPictureContainer.getVisibility()) {
            stopPictureContainer.setVisibility(View.GONE);
        }
        hideContainer();
    }

    private void showStopPicture() {
        if (View.VISIBLE != stopPictureContainer.getVisibility()) {
            stopPictureContainer.setVisibility(View.VISIBLE);
        }
        showContainer();
    }

    private void stopStopDefaultForeground() {
        recorderService.stopForeground(true);
    }

    /**
     * Called from the plain timer every second while the bubble setting is on.
     */
    private void startStopPictureForeground(Context context) {
        recorderService.startForeground(459832, buildRecordingNotification(context));
    }

    private void stopStopPictureForeground() {
        recorderService.stopForeground(true);
    }

    /**
     * On the first call ever, the hint view is shown and the flag is saved, so later ticks skip
     * it. The custom notification carries the elapsed time as its title and the file size as its
     * second line.
     */
    private void startForegroundWithTitle(Context context, String title, String details) {
        if (!positionPrefs.getBoolean("HintWindowShowed", false)) {
            new NotificationNotisFloatingView(context).show();
            positionPrefs.edit().putBoolean("HintWindowShowed", true).apply();
        }
        recorderService.startForeground(459832, buildStopNotification(context, title, details));
    }

    private void hideStopAdvDefault() {
        if (View.GONE != stopAdvDefaultContainer.getVisibility()) {
            stopAdvDefaultContainer.setVisibility(View.GONE);
            // The panel gets startMoveToEdge(true) only when this container actually goes from
            // shown to GONE.
            pauseResumeStopView.startMoveToEdge(true);
        }
        hideContainer();
    }

    private void showStopAdvDefault() {
        if (View.VISIBLE != stopAdvDefaultContainer.getVisibility()) {
            stopAdvDefaultContainer.setVisibility(View.VISIBLE);
            fadeInViews(1000L);
        }
        showContainer();
    }

    private void hideStopAdvPicture() {
        if (View.GONE != stopAdvPictureContainer.getVisibility()) {
            stopAdvPictureContainer.setVisibility(View.GONE);
            // Same as for the default container: the panel is notified only on a real change.
            pauseResumeStopView.startMoveToEdge(true);
        }
        hideContainer();
    }

    private void showStopAdvPicture() {
        if (View.VISIBLE != stopAdvPictureContainer.getVisibility()) {
            stopAdvPictureContainer.setVisibility(View.VISIBLE);
        }
        showContainer();
    }

    private void stopAdvDefaultForeground() {
        recorderService.stopForeground(true);
    }

    /**
     * paused picks the paused or the running text.
     */
    private void startPausableForeground(Context context, boolean paused) {
        recorderService.startForeground(459832, buildPausableNotification(context, paused));
    }

    private void stopAdvPictureForeground() {
        recorderService.stopForeground(true);
    }

    /**
     * paused picks the paused or resumed layout, and hide blanks the text lines so the
     * notification blinks with the paused timer.
     */
    private void startAdvForeground(Context context, boolean paused, boolean hide, String textTitle, String textLine2) {
        if (!positionPrefs.getBoolean("HintWindowShowed", false)) {
            new NotificationNotisFloatingView(context).show();
            positionPrefs.edit().putBoolean("HintWindowShowed", true).apply();
        }
        recorderService.startForeground(459832, buildStopAdvNotification(context, paused, hide, textTitle, textLine2));
    }

    /**
     * The whole window goes GONE only when none of the seven state views is VISIBLE, so hiding one
     * variant while another is still shown keeps the window up.
     */
    private void hideContainer() {
        if (View.VISIBLE != progressDefaultContainer.getVisibility()
                && View.VISIBLE != progressPictureContainer.getVisibility()
                && View.VISIBLE != startFloatingView.getVisibility()
                && View.VISIBLE != stopDefaultContainer.getVisibility()
                && View.VISIBLE != stopPictureContainer.getVisibility()
                && View.VISIBLE != stopAdvDefaultContainer.getVisibility()
                && View.VISIBLE != stopAdvPictureContainer.getVisibility()) {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Turning the window VISIBLE triggers onVisibilityChanged, which settles it at an edge.
     */
    private void showContainer() {
        if (View.VISIBLE == progressDefaultContainer.getVisibility()
                || View.VISIBLE == progressPictureContainer.getVisibility()
                || View.VISIBLE == startFloatingView.getVisibility()
                || View.VISIBLE == stopDefaultContainer.getVisibility()
                || View.VISIBLE == stopPictureContainer.getVisibility()
                || View.VISIBLE == stopAdvDefaultContainer.getVisibility()
                || View.VISIBLE == stopAdvPictureContainer.getVisibility()) {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the two default containers fade; setStartDelay(0) cancels any delay left by an earlier
     * call. Each end action gets this view and the delay.
     */
    private void fadeInViews(long delay) {
        stopDefaultContainer.animate().alpha(1.0f).setStartDelay(0).withEndAction(new StopDefaultFadeAction(this, delay));
        stopAdvDefaultContainer.animate().alpha(1.0f).setStartDelay(0).withEndAction(new StopAdvFadeAction(this, delay));
    }

    /**
     * Public, and the same builder as the wait notification apart from the message resource.
     */
    public Notification buildReadyNotification(Context context) {
        return buildNotificationFromResources(context, R.string.app_name, R.string.recording_ready);
    }

    private Notification buildWaitNotification(Context context) {
        return buildNotificationFromResources(context, R.string.app_name, R.string.wait);
    }

    private Notification buildRecordingNotification(Context context) {
        return buildNotification(
                context,
                context.getString(R.string.app_name),
                context.getString(R.string.recording_app, recordAppName));
    }

    /**
     * Writes into the shared RemoteViews and then wraps them in a new notification with a custom
     * layout at top priority.
     */
    private Notification buildStopNotification(Context context, String textTitle, String textLine2) {
        stopNotificationViews.setTextViewText(R.id.textViewTitle, textTitle);
        stopNotificationViews.setTextViewText(R.id.textViewLine2, textLine2);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_noti_small)
                .setContent(stopNotificationViews)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
    }

    /**
     * Both branches insert recordAppName into the message, which is "" when no name was set.
     */
    private Notification buildPausableNotification(Context context, boolean paused) {
        return paused ? buildNotification(
                context,
                context.getString(R.string.app_name),
                context.getString(R.string.recording_is_paused, recordAppName))
                : buildNotification(
                context,
                context.getString(R.string.app_name),
                context.getString(R.string.recording_app, recordAppName));
    }

    /**
     * INVISIBLE rather than GONE keeps the lines' space, so the layout does not jump while the
     * text blinks.
     */
    private Notification buildStopAdvNotification(Context context, boolean paused, boolean hide, String textTitle, String textLine2) {
        RemoteViews views;
        if (paused) {
            views = pausedNotificationViews;
        } else {
            views = resumedNotificationViews;
        }
        views.setTextViewText(R.id.textViewTitle, textTitle);
        views.setTextViewText(R.id.textViewLine2, textLine2);

        views.setViewVisibility(R.id.textViewTitle, hide ? View.INVISIBLE : View.VISIBLE);
        views.setViewVisibility(R.id.textViewLine2, hide ? View.INVISIBLE : View.VISIBLE);
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_noti_small)
                .setContent(views)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
    }

    /**
     * Tapping the notification broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, the platform action that
     * closes system dialogs such as the notification shade.
     */
    private Notification buildNotification(Context context, CharSequence title, CharSequence message) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(R.mipmap.ic_noti_small)
                .setColor(context.getResources().getColor(R.color.color_primary))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .build();
    }

    /**
     * Same as buildNotification, but both texts are string resource ids.
     */
    private Notification buildNotificationFromResources(Context context, int textTitle, int message) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(textTitle))
                .setContentText(context.getString(message))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(R.mipmap.ic_noti_small)
                .setColor(context.getResources().getColor(R.color.color_primary))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .build();
    }

    /**
     * Truncates toward zero: 50 dp at 2.625 is 131.25, which gives 131.
     */
    private int toPx(int dp) {
        return (int) (dp * density);
    }

    /*

       *************************************************************************************

            Movement

       *************************************************************************************

     */

    private void onRelease(float velocityX, float velocityY) {
        Logger.info(TAG, "onRelease(" + velocityX + ", " + velocityY + ")" + "mIsMagnetism = " + magnetized);
        // If the trash view pulled the bubble in during this drag, the release closes it: HIDE
        // stops the timers and the notification, the flag is cleared so the next show starts
        // clean, and then the listener is told.
        if (magnetized) {
            setStatus(Status.HIDE);
            magnetized = false;
            if (getOnClosedByApplyingMagnetismListener() != null) {
                getOnClosedByApplyingMagnetismListener().onClosedByMagnetism();
            }
        } else {
            // Otherwise the bubble settles with the fling velocity measured at release.
            animateToEdge(velocityX, velocityY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info(TAG, "onDetachedFromWindow()...");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info(TAG, "onAttachedToWindow()...");
    }

    /**
     * Picks a target from the release velocity, with 5000 px/s as the fling threshold on each
     * axis. Both axes fast: the bubble flies to the corner in that direction, both axes at once.
     * Only vertical fast: it goes to the top or bottom first and then to the nearer side. Only
     * horizontal fast: it goes to that side and keeps its y. Slow: it goes to the nearer side,
     * e.g. x 400 with width 150 has center 475, left of 540 on a 1080 px screen, so it goes to x =
     * 0.
     */
    private void animateToEdge(float velocityX, float velocityY) {
        // Ending a running settle fires its onAnimationEnd, saving where it stopped before the new
        // targets start from the current params.
        if (settleAnimatorSet != null && settleAnimatorSet.isStarted()) {
            settleAnimatorSet.end();
        }

        if (Math.abs(velocityX) > 5000f && Math.abs(velocityY) > 5000f) {
            if (velocityX > 0) {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.right);
            } else {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.left);
            }

            if (velocityY > 0) {
                yAnimator.setIntValues(layoutParams.y, magnetBounds.bottom);
            } else {
                yAnimator.setIntValues(layoutParams.y, magnetBounds.top);
            }

            // A fresh set is needed for each settle because the two shared animators are regrouped
            // differently in each case.
            settleAnimatorSet = new AnimatorSet();
            settleAnimatorSet.addListener(this);
            settleAnimatorSet.playTogether(xAnimator, yAnimator);
        } else if (Math.abs(velocityY) > 5000f) {
            if (velocityY > 0) {
                yAnimator.setIntValues(layoutParams.y, magnetBounds.bottom);
            } else {
                yAnimator.setIntValues(layoutParams.y, magnetBounds.top);
            }

            if (layoutParams.x + getWidth() / 2 < screenBounds.centerX()) {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.left);
            } else {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.right);
            }

            settleAnimatorSet = new AnimatorSet();
            settleAnimatorSet.addListener(this);
            // Sequential play lets the vertical fling finish before the sideways snap begins.
            settleAnimatorSet.playSequentially(yAnimator, xAnimator);
        } else if (Math.abs(velocityX) > 5000f) {
            if (velocityX > 0) {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.right);
            } else {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.left);
            }

            settleAnimatorSet = new AnimatorSet();
            settleAnimatorSet.addListener(this);
            settleAnimatorSet.playTogether(xAnimator);
        } else {
            if (layoutParams.x + getWidth() / 2 < screenBounds.centerX()) {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.left);
            } else {
                xAnimator.setIntValues(layoutParams.x, magnetBounds.right);
            }

            settleAnimatorSet = new AnimatorSet();
            settleAnimatorSet.addListener(this);
            settleAnimatorSet.playTogether(xAnimator);
        }
        settleAnimatorSet.start();

    }

    /**
     * Clamps both axes and sends one window update.
     */
    private void moveTo(int x, int y) {
        layoutParams.x = clampX(x);
        layoutParams.y = clampY(y);

        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * The per-axis forms used by the animators, which each drive one coordinate.
     */
    private void moveToX(int x) {
        layoutParams.x = clampX(x);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private void moveToY(int y) {
        layoutParams.y = clampY(y);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Changes only the params, with no window update; the next moveTo pushes them.
     */
    private void clampCurrentPosition() {
        layoutParams.x = clampX(layoutParams.x);
        layoutParams.y = clampY(layoutParams.y);
    }

    /**
     * E.g. with a range of 0 to 930, -20 becomes 0, 1000 becomes 930, and 500 stays.
     */
    private int clampX(int x) {
        if (x < magnetBounds.left) {
            x = magnetBounds.left;
        } else if (x > magnetBounds.right) {
            x = magnetBounds.right;
        }
        return x;
    }

    private int clampY(int y) {
        if (y < magnetBounds.top) {
            y = magnetBounds.top;
        } else if (y > magnetBounds.bottom) {
            y = magnetBounds.bottom;
        }
        return y;
    }

    private void addVelocityMovement(MotionEvent event) {
        // The copy is moved to raw screen coordinates, so the tracker measures the finger on
        // screen and not relative to the window moving under it. The original event is left as it
        // was and the copy is recycled.
        MotionEvent e = MotionEvent.obtain(event);
        e.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(e);
        e.recycle();
    }

    private void computeVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
    }

    private float getXVelocity() {
        return velocityTracker.getXVelocity();
    }

    private float getYVelocity() {
        return velocityTracker.getYVelocity();
    }

    private void clearVelocity() {
        velocityTracker.clear();
    }

    /*

       *************************************************************************************

            TrashFloatingView.OnApplyMagnetismListener

       *************************************************************************************

     */

    @Override
    public void onApplyMagnetism(int trashX, int trashY, int trashWidth, int trashHeight) {
        // Centers the bubble on the trash target and writes the params without clamping, so it can
        // sit over the trash even near the edge. E.g. a 150x150 trash at (465, 1600) has its
        // center at (540, 1675), which puts a 120x120 bubble at (480, 1615).
        magnetized = true;
        int centerX = trashX + trashWidth / 2;
        int centerY = trashY + trashHeight / 2;
        int x = centerX - getMeasuredWidth() / 2;
        int y = centerY - getMeasuredHeight() / 2;

        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
        Logger.debug(TAG, "onIsInRange()..." + x + "   " + y);
    }

    /*

       *************************************************************************************

            PauseResumeStopFloatingView.OnPauseResumeStopClickedListener

       *************************************************************************************

     */

    @Override
    public void onPauseClicked() {
        // Updates the panel and starts the paused blinking before showing the toast and telling
        // the listener.
        pauseResumeStopView.setPauseResumeButtonStatus(PauseResumeStopFloatingView.ButtonStatus.PAUSED);
        pauseResumeStopView.startMoveToEdge(false);
        pausableTimerHandler.pause();
        Toast.makeText(getContext(), getContext().getString(R.string.recording_is_paused, recordAppName), Toast.LENGTH_LONG).show();
        if (getOnRecordingClickListener() != null) {
            getOnRecordingClickListener().onPauseRequested();
        }
    }

    @Override
    public void onResumeClicked() {
        pauseResumeStopView.setPauseResumeButtonStatus(PauseResumeStopFloatingView.ButtonStatus.RESUMED);
        pauseResumeStopView.startMoveToEdge(false);
        // Counting goes on from the time accumulated at the pause.
        pausableTimerHandler.resume();
        if (getOnRecordingClickListener() != null) {
            getOnRecordingClickListener().onResumeRequested();
        }
    }

    @Override
    public void onStopClicked() {
        // The status is not changed here; only the listener is told to stop.
        pauseResumeStopView.startMoveToEdge(false);
        if (getOnRecordingClickListener() != null) {
            getOnRecordingClickListener().onStopRequested();
        }
    }

    @Override
    public void onContainerClicked() {
        pauseResumeStopView.startMoveToEdge(false);
    }

    /*

       *************************************************************************************

            ValueAnimatorUpdate

       *************************************************************************************

     */

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Values are Integers because both animators are set with setIntValues; each animator
        // moves only its own axis.
        if (xAnimator.equals(animation)) {
            Object object = animation.getAnimatedValue();
            if (object != null) {
                moveToX((Integer) object);
            }
        } else if (yAnimator.equals(animation)) {
            Object object = animation.getAnimatedValue();
            if (object != null) {
                moveToY((Integer) object);
            }
        }
    }

    /*

       *************************************************************************************

            AnimatorListener

       *************************************************************************************

     */

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (Status.STOP_ADV == getStatus()) {
            pauseResumeStopView.updateLayoutForPosition(
                    layoutParams.x,
                    layoutParams.y,
                    getMeasuredWidth(),
                    getMeasuredHeight());
        }
        savePosition();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }


    /*

       *************************************************************************************

            inner class

       *************************************************************************************

     */

    private class ElapsedTimeHandler extends Handler {
        /**
         * 0 means stopped and 1 means running.
         */
        private int state;
        private long startTimeMillis;

        public ElapsedTimeHandler(Looper looper) {
            super(looper);
            this.startTimeMillis = 0L;
            this.state = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            // E.g. 3725000 ms gives 3725 s, formatted as "1:02:05"; 65 s gives "01:05".
            String elapsedTime = DateUtils.formatElapsedTime(getElapsedMillis() / 1000);
            String fileSize = FileSizeFormatter.format(getFileSize(videoFile));
            // Both the default and picture labels are updated even when hidden, so switching style
            // shows the current time straight away.
            if (msg.what == 0) {
                stopDefaultTime.setText(elapsedTime);
                stopPictureTime.setText(elapsedTime);

                if (AppSettings.isStopRecordPosition(getContext())) {
                    startStopPictureForeground(getContext());
                } else {
                    startForegroundWithTitle(getContext(), elapsedTime, fileSize);
                }
                // Each tick re-posts itself, so the loop runs until stop() removes it. A late tick
                // does not drift the text, because the time is read from the wall clock.
                sendEmptyMessageDelayed(0, 1000L);
            }
        }

        public void start() {
            // Clears any pending tick first, so a restart does not run two loops.
            stop();
            startTimeMillis = System.currentTimeMillis();
            state = 1;
            sendEmptyMessage(0);
        }

        public void stop() {
            removeCallbacksAndMessages(null);
            state = 0;
        }

        public long getElapsedMillis() {
            // Reads 0 whenever stopped.
            if (state == 0) {
            } else if (1 == state) {
                return System.currentTimeMillis() - startTimeMillis;
            }
            return 0L;
        }

        /**
         * A null file throws inside the try and gives 0; File.length() also returns 0 for a file
         * that does not exist yet.
         */
        private long getFileSize(File videoFile) {
            long fileSize = 0L;
            try {
                fileSize = videoFile.length();
            } catch (Exception ignored) {
            }
            return fileSize;
        }
    }

    private class PausableElapsedTimeHandler extends Handler {
        /**
         * Start of the current running stretch.
         */
        private long startTimeMillis;
        /**
         * Sum of the running stretches that ended at a pause.
         */
        private long accumulatedMillis;
        /**
         * 0 means reset, 1 running, 2 paused.
         */
        private int state;
        /**
         * Counts the paused ticks so visibility can alternate.
         */
        private long blinkCounter;

        public PausableElapsedTimeHandler(android.os.Looper looper) {
            super(looper);
            this.startTimeMillis = 0L;
            this.accumulatedMillis = 0L;
            this.blinkCounter = 0L;
            this.state = 0;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            final String elapsedTime = DateUtils.formatElapsedTime(getElapsedMillis() / 1000);
            final String fileSize = FileSizeFormatter.format(getFileSize(videoFile));
            if (msg.what == 0) {
                stopAdvDefaultTime.setText(elapsedTime);
                stopAdvPictureTime.setText(elapsedTime);

                // Restores the labels in case a paused blink left them INVISIBLE.
                stopAdvDefaultTime.setVisibility(View.VISIBLE);
                stopAdvPictureTime.setVisibility(View.VISIBLE);

                if (AppSettings.isStopRecordPosition(getContext())) {
                    startPausableForeground(getContext(), false);
                } else {
                    startAdvForeground(getContext(), false, false, elapsedTime, fileSize);
                }
                sendEmptyMessageDelayed(0, 1000);
            } else if (1 == msg.what) {
                // Paused: the time blinks, hidden on every other tick
                final boolean hidden = blinkCounter++ % 2L == 0L;

                // pause() zeroes the counter, so the first paused tick hides the text and the next
                // shows it.
                stopAdvDefaultTime.setText(elapsedTime);
                stopAdvPictureTime.setText(elapsedTime);

                stopAdvDefaultTime.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                stopAdvPictureTime.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);

                if (AppSettings.isStopRecordPosition(getContext())) {
                    startPausableForeground(getContext(), true);
                } else {
                    startAdvForeground(getContext(), true, hidden, elapsedTime, fileSize);
                }
                // Two 500 ms ticks make one hide-and-show cycle per second.
                sendEmptyMessageDelayed(1, 500);
            }
        }

        public void start() {
            // Clears queued ticks before counting again from zero.
            reset();
            startTimeMillis = System.currentTimeMillis();
            accumulatedMillis = 0L;
            state = 1;
            sendEmptyMessage(0);
        }

        public void pause() {
            // Only has an effect while running. E.g. a stretch of 42.5 s adds 42500 ms to the
            // accumulated time, the state becomes paused, and the first blinking tick runs at
            // once.
            if (1 == state) {
                removeCallbacksAndMessages(null);
                accumulatedMillis += System.currentTimeMillis() - startTimeMillis;
                blinkCounter = 0L;
                state = 2;
                sendEmptyMessage(1);
            }
        }

        public void resume() {
            // Only has an effect while paused. It starts a new stretch and keeps the accumulated
            // time: 10 s after resuming, elapsed is 10000 + 42500 = 52500 ms, shown as "00:52".
            if (2 == state) {
                removeCallbacksAndMessages(null);
                state = 1;
                startTimeMillis = System.currentTimeMillis();
                sendEmptyMessage(0);
            }
        }

        public void reset() {
            // The accumulated time stays stored, but state 0 makes getElapsedMillis return 0 until
            // start() zeroes it.
            removeCallbacksAndMessages(null);
            state = 0;
        }

        public long getElapsedMillis() {
            if (state == 0) {
            } else if (1 == state) {
                // Running: the current stretch plus every earlier stretch.
                return System.currentTimeMillis() - startTimeMillis + accumulatedMillis;
            } else if (2 == state) {
                return accumulatedMillis;
            }
            return 0L;
        }

        private long getFileSize(File videoFile) {
            long fileSize = 0L;
            try {
                fileSize = videoFile.length();
            } catch (Exception ignored) {
            }
            return fileSize;
        }
    }

    /*

       *************************************************************************************

            Interface

       *************************************************************************************

     */

    public interface OnRecordingClickListener {
        /**
         * Start comes from the START root. Pause and resume come from the panel. Stop comes from
         * the STOP root click and from the panel's stop button.
         */
        void onStartClicked();

        void onPauseRequested();

        void onResumeRequested();

        void onStopRequested();
    }

    public interface OnClosedByMagnetismListener {
        /**
         * Called after the bubble has been hidden by dropping it on the trash target.
         */
        void onClosedByMagnetism();
    }
}
