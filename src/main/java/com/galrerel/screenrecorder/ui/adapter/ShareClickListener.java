/*
 * Handles the share button of a video row. It looks up the item at the clicked position, reports a
 * click statistic, and then hands the file to the media scanner, with ShareScanListener receiving
 * the result. If the lookup or the report throws, no path is kept and a "cannot share" toast
 * appears instead.
 */
package com.galrerel.screenrecorder.ui.adapter;

import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrerel.screenrecorder.R;

import unnamed.RecordStats;

class ShareClickListener implements VideoListAdapter.VideoItem.VideoItemViewHolder.OnShareClickListener {
    final VideoListAdapter adapter;

    ShareClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onShareClick(int position) {
        String absolutePath = null;
        try {
            VideoListAdapter.VideoItem item = (VideoListAdapter.VideoItem) adapter.getItem(position);
            absolutePath = item.getVideo().getAbsolutePath();
            // Duration is reported in whole seconds, so 65,400 ms becomes 65. An exception here
            // also discards the path already read, and the video is not shared.
            RecordStats.reportVideoClick(adapter.recyclerView.getContext(), 2, item.getVideo().getParentFile().getName(), (item.getDuration() / 1000), item.getSize(), item.getDate());
        } catch (Exception e) {
            absolutePath = null;
        }
        if (TextUtils.isEmpty(absolutePath)) {
            Toast.makeText(adapter.recyclerView.getContext(), R.string.can_not_share_this_video, Toast.LENGTH_LONG).show();
        } else {
            // The scan produces the content Uri that the share intent carries.
            MediaScannerConnection.scanFile(adapter.recyclerView.getContext(), new String[]{absolutePath}, null, new ShareScanListener(this));
        }
    }
}
