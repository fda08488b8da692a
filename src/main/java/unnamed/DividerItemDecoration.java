/*
 * Draws the theme's list divider between RecyclerView items in a vertical or horizontal list. The
 * constructor reads android.R.attr.listDivider from the context's theme and validates the
 * orientation. getItemOffsets reserves a gap below or to the right of each item, equal to the
 * divider's intrinsic size, and onDraw paints the divider into that gap for each attached child.
 * Both read the same orientation field, so setOrientation changes the offsets and the drawing
 * together.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int orientation;

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants pass, so the field holds VERTICAL or
        // HORIZONTAL and onDraw's else branch means horizontal.
        if(orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL){
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public DividerItemDecoration(Context context,int orientation){
        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        divider = ta.getDrawable(0);
        // The TypedArray is recycled once the drawable has been taken out; the drawable stays
        // usable.
        ta.recycle();

        setOrientation(orientation);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(orientation == LinearLayoutManager.VERTICAL){
            drawVertical(c,parent);
        }else{
            drawHorizontal(c,parent);
        }
    }

    public void drawVertical(Canvas c,RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for(int i = 0;i < childCount;i++){
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The divider starts below the child's bottom margin, shifted by the rounded
            // ViewCompat.getTranslationY value of the child. It spans the parent's width inside the padding.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            // With a child bottom of 200, a bottom margin of 8, a translation of 2.6 and a divider
            // 2 high, the bounds run from 211 to 213.
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left,top,right,bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c,RecyclerView parent){
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for(int i = 0;i < childCount;i++){
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Mirrors drawVertical along the right edge: it starts after the right margin, is
            // shifted by the rounded ViewCompat.getTranslationX value and spans the height inside the padding.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left,top,right,bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(orientation == LinearLayoutManager.VERTICAL){
            // Only the bottom or right edge gets an offset, matching where drawVertical and
            // drawHorizontal paint; the last item gets one too.
            outRect.set(0,0,0,divider.getIntrinsicHeight());
        }else{
            outRect.set(0,0,divider.getIntrinsicWidth(),0);
        }
    }
}
