/*
 * A ResultReceiver that hands each result to an optional listener. Results run on the
 * constructor's Handler, or on the sending thread when the handler is null, and are dropped while
 * no listener is set.
 */
package com.galrerel.screenrecorder.ui.receiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

@SuppressLint("ParcelCreator")
public class ResultReceiverRecorder extends ResultReceiver {

    private OnResultListener listener;

    public ResultReceiverRecorder(Handler handler) {
        super(handler);
    }

    /**
     * Can be replaced at any time, or cleared with null.
     */
    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if(listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }

    public interface OnResultListener {
        void onResult(int resultCode, Bundle resultData);
    }
}
