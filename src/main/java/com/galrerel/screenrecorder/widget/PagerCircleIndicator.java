/*
 * Draws one dot per ViewPager page in a centered horizontal row and marks the current page with a
 * selected drawable and an animation. setViewPager builds the dots and subscribes to page changes
 * and adapter data changes. Page selection swaps the backgrounds of the old and new dots, running
 * the out animator on the new dot and the in animator on the old one. A change in adapter count
 * rebuilds every dot. XML attributes supply sizes, drawables and animators, with -1 or 0 meaning
 * unset; applyDefaults fills those in. pageIndex is the shared state naming the dot currently
 * marked, where -1 means none.
 */
package com.galrerel.screenrecorder.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.galrerel.screenrecorder.R;

public class PagerCircleIndicator extends LinearLayout {

  /**
   * -1 means unset; applyDefaults replaces it with a dp-based default.
   */
  private int indicatorMargin = -1;

  private int indicatorWidth = -1;

  private int indicatorHeight = -1;

  private int animatorResId = R.animator.pci_scale_with_alpha;

  /**
   * 0 means the in animation is the out animator played backwards.
   */
  private int animatorInResId = 0;

  ViewPager viewPager;
  /**
   * Each animated effect has a zero-duration twin, used while rebuilding so dots jump straight to
   * their end state without visible motion.
   */
  Animator animatorOut;
  private Animator immediateAnimatorOut;
  Animator animatorIn;
  private Animator immediateAnimatorIn;

  int selectedDrawableResId = R.drawable.pci_white_radius;
  int unselectedDrawableResId = R.drawable.pci_white_radius;

  public PagerCircleIndicator(Context context) {
    super(context);
    init(context, null);
  }

  public PagerCircleIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * Attributes must be read first, because applyDefaults only fills values still left unset.
   */
  private void init(Context context, AttributeSet attrs) {
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    readAttributes(context, attrs);
    applyDefaults(context);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray typedArray =
          context.obtainStyledAttributes(attrs, R.styleable.PagerCircleIndicator);
      // The unselected drawable falls back to the selected one.
      indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.PagerCircleIndicator_pci_width, -1);
      indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PagerCircleIndicator_pci_height, -1);
      indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.PagerCircleIndicator_pci_margin, -1);
      animatorResId = typedArray.getResourceId(R.styleable.PagerCircleIndicator_pci_animator,
          R.animator.pci_scale_with_alpha);
      animatorInResId = typedArray.getResourceId(R.styleable.PagerCircleIndicator_pci_animator_reverse, 0);
      selectedDrawableResId = typedArray.getResourceId(R.styleable.PagerCircleIndicator_pci_drawable,
          R.drawable.pci_white_radius);
      unselectedDrawableResId = typedArray.getResourceId(
          R.styleable.PagerCircleIndicator_pci_drawable_unselected, selectedDrawableResId);
      typedArray.recycle();
    }
  }

  private void applyDefaults(Context context) {
    // Example: the 5 dp default at density 3.0 becomes 15 px.
    indicatorWidth = (indicatorWidth < 0) ? dpToPx(DEFAULT_INDICATOR_WIDTH) : indicatorWidth;
    indicatorHeight = (indicatorHeight < 0) ? dpToPx(DEFAULT_INDICATOR_HEIGHT) : indicatorHeight;
    indicatorMargin = (indicatorMargin < 0) ? dpToPx(DEFAULT_INDICATOR_MARGIN) : indicatorMargin;
    animatorResId = (animatorResId == 0) ? R.animator.pci_scale_with_alpha : animatorResId;

    animatorOut = loadOutAnimator(context);
    // A separate instance is loaded because an Animator has one target at a time and the immediate
    // copy is retargeted for each dot.
    immediateAnimatorOut = loadOutAnimator(context);
    immediateAnimatorOut.setDuration(0);

    animatorIn = loadInAnimator(context);
    immediateAnimatorIn = loadInAnimator(context);
    immediateAnimatorIn.setDuration(0);

    selectedDrawableResId =
        (selectedDrawableResId == 0) ? R.drawable.pci_white_radius : selectedDrawableResId;
    unselectedDrawableResId =
        (unselectedDrawableResId == 0) ? selectedDrawableResId : unselectedDrawableResId;
  }

  private Animator loadOutAnimator(Context context) {
    return AnimatorInflater.loadAnimator(context, animatorResId);
  }

  private Animator loadInAnimator(Context context) {
    Animator animatorIn;
    if (animatorInResId == 0) {
      animatorIn = AnimatorInflater.loadAnimator(context, animatorResId);
      // Maps progress t to 1 - t, so 0.25 samples the animation at 0.75 and the out effect runs
      // end-to-start.
      animatorIn.setInterpolator(new ReverseInterpolator());
    } else {
      animatorIn = AnimatorInflater.loadAnimator(context, animatorInResId);
    }
    return animatorIn;
  }

  /**
   * DataSetObserver helps monitor pagerAdapter change and reconfigure indicator
   */
  private DataSetObserver dataSetObserver = new DataSetObserver() {
    @Override public void onChanged() {
      super.onChanged();
      if (viewPager == null) {
        return;
      }
      // Compares getCount() with the current child count, and equal values skip the rebuild. pageIndex
      // takes the pager's current item only while the old pageIndex is below the new value;
      // otherwise it becomes -1.
      int newCount = viewPager.getAdapter().getCount();
      int currentCount = getChildCount();
      if (newCount == currentCount) {
        // No change
        return;
      } else if (pageIndex < newCount) {
        pageIndex = (viewPager.getCurrentItem());
      } else {
        pageIndex = -1;
      }
      rebuildIndicators();
    }
  };

  /**
   * attach PagerCircleIndicator to ViewPager
   *
   * @param viewpager the working viewpager
   */
  public void setViewPager(ViewPager viewpager) {
    this.viewPager = viewpager;
    // Both a pager and an adapter are required; otherwise the pager is stored but no dots,
    // listeners or observer are set up.
    if (null != this.viewPager && viewpager.getAdapter() != null) {
      rebuildIndicators();
      // Removing before adding stops the listener from being registered twice when the same pager
      // is set again.
      this.viewPager.removeOnPageChangeListener(pageChangeListener);
      this.viewPager.addOnPageChangeListener(pageChangeListener);
      try {
        this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
      } catch (IllegalStateException alreadyRegistered) {
        // A pager with the same adapter was set before; the adapter already reports here.
      }
      // Syncs pageIndex with the pager: starting at -1 with current item 2, dot 2 receives the
      // selected drawable and out animation, and the step for the previous dot is skipped because
      // getChildAt(-1) is null.
      pageChangeListener.onPageSelected(viewpager.getCurrentItem());
    }
  }

  /**
   * Removes the given listener from the attached ViewPager if present, then adds it again.
   * {@link #setViewPager} must be called first.
   *
   * @param listener listener to use
   */
  @Deprecated public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    if (this.viewPager == null) {
      throw new NullPointerException("can not find Viewpager , setViewPager first");
    }
    viewPager.removeOnPageChangeListener(listener);
    viewPager.addOnPageChangeListener(listener);
  }

  /**
   * recreate the indicator, one view per adapter page
   */
  final void rebuildIndicators() {
    // The child count after this loop is what the data-set observer compares against the adapter
    // count.
    removeAllViews();
    int count = viewPager.getAdapter().getCount();
    // An adapter with no pages leaves the row empty.
    if (count <= 0) {
      return;
    }
    int currentItem = viewPager.getCurrentItem();
    for (int i = 0; i < count; i++) {
      // The current page's dot is set to the end state of the out animation and every other dot to
      // the end state of the in animation.
      if (currentItem == i) {
        addIndicator(selectedDrawableResId, immediateAnimatorOut);
      } else {
        addIndicator(unselectedDrawableResId, immediateAnimatorIn);
      }
    }
  }

  private void addIndicator(int backgroundDrawableId, Animator animator) {
    // The same immediate animator is reused for every dot in the loop, so any run still in
    // progress is ended before it is pointed at the new view.
    if (animator.isRunning()) {
      animator.end();
      animator.cancel();
    }
    View indicator = new View(getContext());
    indicator.setBackgroundResource(backgroundDrawableId);
    // Adding with explicit width and height gives the child LinearLayout.LayoutParams, which makes
    // the cast below valid.
    addView(indicator, indicatorWidth, indicatorHeight);
    LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
    lp.leftMargin = indicatorMargin;
    lp.rightMargin = indicatorMargin;
    indicator.setLayoutParams(lp);

    animator.setTarget(indicator);
    animator.start();
  }

  private class ReverseInterpolator implements Interpolator {

    ReverseInterpolator() {

    }

    @Override public float getInterpolation(float input) {
      return Math.abs(1.0f - input);
    }
  }

  public int dpToPx(float dp) {
    float density = getResources().getDisplayMetrics().density;
    // Adds 0.5 before truncating to round to the nearest pixel: 5 dp at density 2.625 is 13.125,
    // giving 13.
    return (int) (dp * density + 0.5f);
  }

  // default indicator properties
  private static final float DEFAULT_INDICATOR_WIDTH = 5;

  private static final float DEFAULT_INDICATOR_HEIGHT = DEFAULT_INDICATOR_WIDTH;

  private static final float DEFAULT_INDICATOR_MARGIN = DEFAULT_INDICATOR_WIDTH;

  int pageIndex = -1;

  private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // Reselecting the already-marked page does nothing, which avoids restarting its animation.
      if (position == pageIndex) {
        return;
      }
      // Null checks skip positions with no dot, such as -1 or an index beyond the current child
      // count.
      if (getChildAt(position) != null) {
        getChildAt(position).setBackgroundResource(selectedDrawableResId);
        animatorOut.setTarget(getChildAt(position));
        animatorOut.start();
      }
      if (getChildAt(pageIndex) != null) {
        getChildAt(pageIndex).setBackgroundResource(unselectedDrawableResId);
        animatorIn.setTarget(getChildAt(pageIndex));
        animatorIn.start();
      }
      pageIndex = position;
    }

    @Override public void onPageScrollStateChanged(int state) {

    }
  };
}
