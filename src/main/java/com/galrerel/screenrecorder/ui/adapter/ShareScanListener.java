package com.galrerel.screenrecorder.ui.adapter;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.galrerel.screenrecorder.R;

class ShareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final ShareClickListener shareListener;

    ShareScanListener(ShareClickListener shareClickListener) {
        this.shareListener = shareClickListener;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // Starting the activity throws when no app can handle the intent, and that exception
            // is what reaches the catch below.
            shareListener.adapter.recyclerView.getContext().startActivity(intent);
        } catch (Exception e) {
            // The scanner calls back on its own thread; a toast is shown on the main thread.
            shareListener.adapter.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(shareListener.adapter.recyclerView.getContext(), R.string.can_not_found_share_app, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
