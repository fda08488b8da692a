/*
 * Provides a drop target for dragged floating views in a full-screen overlay that lets touches
 * pass through. During a drag, updateMagnetism slides the target into view and checks whether the
 * dragged view lies wholly inside a zone around it. On a hit it enlarges the target, vibrates and
 * reports the target's bounds to the magnetism listener; otherwise it shrinks the target back.
 * onDragFinished slides the target away, and dismiss also removes the window.
 */
package com.galrerel.screenrecorder.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galrerel.screenrecorder.R;

import unnamed.ScreenUtils;

public class TrashFloatingView extends FrameLayout {
    static final String TAG = TrashFloatingView.class.getSimpleName();

    /**
     * True between enlarge() and shrink(), so each scale animation runs only when the state flips,
     * not on every drag update.
     */
    private boolean enlarged = false;

    private WindowManager.LayoutParams windowLayoutParams;
    private WindowManager windowManager;

    private Vibrator vibrator;

    private OnApplyMagnetismListener magnetismListener;

    /**
     * Receives the target's left, top, width and height in this window's coordinates.
     */
    public interface OnApplyMagnetismListener {
        void onApplyMagnetism(int left, int top, int width, int height);
    }

    /**
     * The trash layout that slides and scales inside the full-screen window.
     */
    View contentView;

    public TrashFloatingView(Context context) {
        super(context);

        initWindowParams();
        addToWindow();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrashFloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initWindowParams();
        addToWindow();
    }

    public TrashFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrashFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * hide() only starts the 100 ms slide; the window is removed straight after, and the listener
     * is cleared last.
     */
    public void dismiss() {
        hide();
        windowManager.removeView(this);
        setOnApplyMagnetismListener(null);
    }

    public OnApplyMagnetismListener getOnApplyMagnetismListener() {
        return magnetismListener;
    }

    public void setOnApplyMagnetismListener(OnApplyMagnetismListener listener) {
        this.magnetismListener = listener;
    }

    /**
     * Meant for each drag update; x and y are the dragged view's top-left in the same coordinates
     * as the target's left and top.
     */
    public void updateMagnetism(View view, int x, int y) {
        show();

        if (isOverTrash(view, x, y)) {
            enlarge();
            vibrate();

            if (null != getOnApplyMagnetismListener()) {
                // Passes the target's own box, not the wider zone; measured size ignores the scale
                // animation.
                getOnApplyMagnetismListener().onApplyMagnetism(contentView.getLeft(), contentView.getTop(), contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            }
        } else {
            shrink();
        }
    }

    /**
     * The view and position are not used; the target simply slides away.
     */
    public void onDragFinished(View view, int x, int y) {
        hide();
    }

    private boolean isOverTrash(View view, int x, int y) {
        boolean overTrash = false;

        if (isTrashVisible()) {
            int trashWidth = contentView.getMeasuredWidth();
            int trashHeight = contentView.getMeasuredHeight();

            // The zone is the target's box grown by half its size on each side. With left 500 and
            // width 100 it spans x 450 to 650, so a 150-wide view at x 470 fits (ends at 620) but
            // at x 520 does not (ends at 670).
            int trashAreaXFrom = contentView.getLeft() - trashWidth / 2;
            int trashAreaXTo = contentView.getLeft() + trashWidth + trashWidth / 2;
            int trashAreaYFrom = contentView.getTop() - trashHeight / 2;
            int trashAreaYTo = contentView.getTop() + trashHeight + trashHeight / 2;

            int viewXTo = x + view.getMeasuredWidth();
            int viewYTo = y + view.getMeasuredHeight();

            // The whole dragged view must fit, so a view more than twice the target's width or
            // height never counts.
            if (x >= trashAreaXFrom
                    && viewXTo <= trashAreaXTo
                    && y >= trashAreaYFrom
                    && viewYTo <= trashAreaYTo) {
                overTrash = true;
            }
        }

        return overTrash;
    }

    public void enlarge() {
        if (!enlarged) {
            enlarged = true;

            playAnimation(R.anim.object_animator_scale_xy_10_to_13);
        }
    }

    public void shrink() {
        if (enlarged) {
            enlarged = false;

            playAnimation(R.anim.object_animator_scale_xy_13_to_10);
        }
    }

    /**
     * A 70 ms vibration, run from updateMagnetism on each update that finds a hit.
     */
    public void vibrate() {
        vibrator.vibrate(70);
    }

    @SuppressWarnings("deprecation")
    private void initWindowParams () {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowLayoutParams = new WindowManager.LayoutParams();

        windowLayoutParams.type = ScreenUtils.getOverlayWindowType();

        windowLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCHABLE passes every touch below, so the full-screen window never blocks the
        // drag it serves.
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowLayoutParams.gravity = Gravity.START | Gravity.TOP;

        windowLayoutParams.width = LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = LayoutParams.MATCH_PARENT;

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void addToWindow() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        contentView = inflater.inflate(R.layout.trash_floating_view, this, false);
        addView(contentView);

        windowManager.addView(this, windowLayoutParams);

        setVisibility(GONE);
        // Starts hidden, with the content 500 px below its laid-out place so show() can slide it
        // up.
        contentView.setTranslationY(500.0f);
    }

    /**
     * Visibility becomes VISIBLE before the slide so the motion is seen; calls made while already
     * VISIBLE do nothing.
     */
    private void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);

            contentView.animate()
                    .translationY(0)
                    .setDuration(100L)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).withEndAction(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * GONE is set only in the end action, so the target stays VISIBLE and can still register hits
     * while it slides away.
     */
    private void hide() {
        if (GONE != getVisibility()) {
            contentView.animate()
                    .translationY(500.0f)
                    .setDuration(100L)
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            });
        }
    }

    private boolean isTrashVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Skipped in the layout editor preview; each call inflates a fresh animator aimed at the
     * content view.
     */
    private void playAnimation(int animatorRes) {
        if (!isInEditMode()) {
            Animator animator = AnimatorInflater.loadAnimator(getContext(), animatorRes);
            animator.setTarget(contentView);
            animator.start();
        }
    }
}
