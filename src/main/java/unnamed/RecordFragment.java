/*
 * Screen that lists recordable apps and drives a recording through a bound recorder service.
 * Tapping an app stores it in the static selectedApp and asks for screen capture (request 1000).
 * That result prepares the recorder, brings the chosen app forward and starts the service. The
 * service reports events through a ResultReceiver, which onResult posts to the UI thread as
 * RecordEventRunnable; that runnable calls startRecordingWithOrientation or stopScreenRecorder.
 * recorderService stays null until onServiceConnected, so callers check it before use.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrerel.screenrecorder.R;
import com.galrerel.screenrecorder.model.AppInfo;
import com.galrerel.screenrecorder.model.Column;
import com.galrerel.screenrecorder.ui.adapter.AdapterCanRecord;
import com.galrerel.screenrecorder.ui.receiver.ResultReceiverRecorder;
import com.galrerel.screenrecorder.ui.service.ServiceRecorder;
import com.galrerel.screenrecorder.widget.AppDragGrid;
import com.galrerel.screenrecorder.widget.ViewFinder;

import java.util.ArrayList;

public class RecordFragment extends BaseFragment implements
        ServiceConnection,
        View.OnClickListener,
        ResultReceiverRecorder.OnResultListener {

    final static String TAG = RecordFragment.class.getSimpleName();

    // 点击后选中的应用
    static AppInfo selectedApp;
    private AppDragGrid appGrid;
    // app数据表
    private AppInfoDao appStore;
    private AdapterCanRecord adapter;
    private Column column;

    // service
    RecordStopListener recordStopListener;
    /**
     * Null until onServiceConnected assigns the binder; each caller in this package checks it for
     * null first.
     */
    RecorderBinder recorderService;
    MediaProjectionManager projectionManager;
    private ResultReceiverRecorder resultReceiver;

    public RecordFragment() {

    }

    public static RecordFragment newInstance(Column column) {
        RecordFragment f = new RecordFragment();
        Bundle b = new Bundle();
        b.putParcelable("arg_column", column);
        f.setArguments(b);
        return f;
    }

    @Override
    protected String getPageName() {
        return RecordFragment.class.getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity)context;
        }

        // The host must implement RecordStopListener, or this cast throws ClassCastException.
        // RecordEventRunnable calls it when recording ends.
        recordStopListener = (RecordStopListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            column = getArguments().getParcelable("arg_column");
        } else {
            column = null;
        }

        // Needs activity from onAttach, which is set only for an AppCompatActivity host. Binding,
        // the projection manager and the dialog all use it.
        bindRecorderService();

        // 获取录屏管理器
        initProjectionManager();

        DialogUtils.showSdcardUnavailable(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        findViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupAppGrid();
    }

    private void findViews() {
        // 可录屏app列表
        appGrid = ViewFinder.findView(rootView, R.id.man_can_record_gv);
    }

    // 可录屏app列表
    private void setupAppGrid() {

        // 数据获取
        appStore = new AppInfoDao(activity);
        ArrayList<AppInfo> records = appStore.getAppInfoList();

        // 适配器
        adapter = new AdapterCanRecord(activity, records);

        // GridView
        appGrid.setAdapter(adapter);
        appGrid.setNumColumns(4);
        appGrid.setOnItemClickListener(new AppItemClickListener(this));
    }

    private void initProjectionManager() {
        projectionManager = (MediaProjectionManager)activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1000 is the capture consent started by StartRecordRunnable or CaptureCallback.
        // Result code and data reach the recorder before the app launch and the service start;
        // with no bound service, only the preparation is skipped.
        if (requestCode == 1000) {

            if (recorderService != null) {
                recorderService.prepareRecorder(data, resultCode);
            }

            // 启动应用
            launchSelectedApp();

            startRecordingService();
        }

        // Request 1001 returns the edited list from the app-management screen. It is saved, then
        // re-read from the store, so the grid shows the stored list. A result with no data changes
        // nothing.
        if (requestCode == 1001) {
            if (data != null) {

                ArrayList<AppInfo> appInfos = data.getParcelableArrayListExtra("arg_app_infos");

                appStore.saveAppInfos(appInfos);

                appInfos = appStore.getAppInfoList();
                // 数据，显示
                adapter.setAppInfoList(appInfos);
            }
        }
    }

    // service --------------------------------

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        recorderService = (RecorderBinder)service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {}

    @Override
    public void onResult(int eventType, Bundle bundle) {

        if (bundle != null) {
            // Events are handed to the UI thread because the runnables show toasts and dialogs and
            // call into the service; events with no bundle are dropped.
            activity.runOnUiThread(new RecordEventRunnable(this, eventType, bundle));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // The recorder is released only if the service ever connected; unbinding needs the
        // activity captured in onAttach.
        unbindRecorderService();

        super.onDestroy();
    }

    private void bindRecorderService() {
        // new Handler() takes the Looper of the thread running onCreate, so receiver results are
        // delivered on that thread.
        resultReceiver = new ResultReceiverRecorder(new Handler());
        resultReceiver.setListener(this);

        Intent intent = new Intent(activity, ServiceRecorder.class);
        intent.putExtra("extra_result_receiver_recorder", resultReceiver);
        // Starting as well as binding keeps the service running after unbindService in onDestroy.
        // BIND_AUTO_CREATE creates it if needed.
        activity.startService(intent);
        activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    // 停止service
    private void unbindRecorderService() {

        if (recorderService != null) {
            recorderService.release();
        }

        if (activity != null) {
            activity.unbindService(this);
        }
    }

    // 启动选中的某个 应用（切换/唤起）
    private void launchSelectedApp() {
        // Nothing is posted without a selection, so LaunchAppRunnable reads a non-null
        // selectedApp.
        if (selectedApp != null) {
            // 启动需要录制的应用app
            activity.runOnUiThread(new LaunchAppRunnable(this));
        }
    }

    // 获取录屏码
    final void startRecording() {

        activity.runOnUiThread(new StartRecordRunnable(this));
    }

    private void startRecordingService() {

        // The posted runnable calls startService on the binder only when the service is connected.
        activity.runOnUiThread(new StopRecordRunnable(this));
    }

    // 录屏前的准备工作
    void startRecordingWithOrientation(final int orientation, final boolean restart) {

        if (recorderService != null) {
            if (selectedApp != null) {
                // 进行录制前的一些判断
                final boolean micAvailable = RecorderUtils.canRecordAudio();

                if (micAvailable) {
                    Logger.info(TAG, "mic available");
                } else {
                    Logger.info(TAG, "mic unavailable");
                }

                // Orientation 1 passes the configured width, then height; orientation 2 swaps
                // them. With width 720 and height 1280, case 1 asks for 720 x 1280 and case 2 for
                // 1280 x 720. Any other value skips startRecorder and goes straight to
                // startRecording.
                switch (orientation) {
                    case 1:

                        // 屏幕旋转录制
                        recorderService.startRecorder(
                                selectedApp,
                                AppSettings.getResolutionWidth(activity),
                                AppSettings.getResolutionHeight(activity),
                                activity.getWindowManager().getDefaultDisplay().getRotation(),
                                micAvailable
                        );

                        // A restart does not report again. Case 1 reports 0 and case 2 reports 1,
                        // each with the configured bit rate.
                        if (!restart) {
                            RecordStats.reportOrientation(
                                    activity,
                                    selectedApp.getPackageName(),
                                    0,
                                    AppSettings.getVideoBitRate(activity)
                            );
                        }
                        break;
                    case 2:

                        recorderService.startRecorder(
                                selectedApp,
                                AppSettings.getResolutionHeight(activity),
                                AppSettings.getResolutionWidth(activity),
                                activity.getWindowManager().getDefaultDisplay().getRotation(),
                                micAvailable
                        );

                        if (!restart) {
                            RecordStats.reportOrientation(
                                    activity,
                                    selectedApp.getPackageName(),
                                    1,
                                    AppSettings.getVideoBitRate(activity)
                            );
                        }
                        break;
                }

                if (selectedApp.getOrientation() == 1) {
                }

                if (selectedApp.getOrientation() == 0) {
                }
                // A failure here is appended to error_log.txt and ends in stopAndExit, which stops
                // the recorder and shows the exception dialog.
                try {
                    recorderService.startRecording(restart);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    FileSizeFormatter.write(ex.toString().getBytes(), "error_log.txt", true);
                    stopAndExit();
                }
            } else {
                // 录屏服务不存在，退出
                ToastUtils.showShort(activity, R.string.recording_service_killed);
                // The service is bound but no app is selected, so the recorder is stopped with
                // true, the same argument stopAndExit uses.
                recorderService.stopRecorder(true);
            }
        } else {
            ToastUtils.showShort(activity, R.string.recording_service_killed);
        }
    }

    // 停止录屏器
    final void stopScreenRecorder() {

        Logger.info(TAG, "stopScreenRecorder");

        if (recorderService != null) {
            // Reached from event 101; stops with false, unlike the exit path, and does nothing
            // while the service is not connected.
            recorderService.stopRecorder(false);
        }
    }

    // 退出
    private void stopAndExit() {

        activity.runOnUiThread(new StopAndExitRunnable(this));
    }

    // --------------------------------

    // 接口
    public interface RecordStopListener {

        /**
         * Implemented by the host activity. toVideoList defaults to true and delayedTime to 0 when
         * the event bundle lacks them.
         */
        void onRecordStopped(boolean toVideoList, int delayedTime);
    }
}
