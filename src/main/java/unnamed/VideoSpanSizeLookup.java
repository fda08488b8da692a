/*
 * Makes group header rows take two grid spans and every other row one. The span-index methods
 * defer to GridLayoutManager's default calculation.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;

import com.galrerel.screenrecorder.R;

class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final VideoListFragment owner;

    VideoSpanSizeLookup(VideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize = 1;
        // Reads owner.adapter on every call, so it follows the new adapter that showResult
        // installs after each load.
        switch (this.owner.adapter.getItemViewType(position)) {
            case R.layout.item_rv_video_group:
                spanSize = 2;
                break;
        }
        return spanSize;
    }

    @Override
    public int getSpanIndex(int pPosition, int pSpanCount) {
        return super.getSpanIndex(pPosition, pSpanCount);
    }

    @Override
    public int getSpanGroupIndex(int pAdapterPosition, int pSpanCount) {
        return super.getSpanGroupIndex(pAdapterPosition, pSpanCount);
    }
}
