/*
 * Runs on the UI thread after capture is granted: brings the selected app forward, or goes home
 * when the selection is this app.
 */
package unnamed;

class LaunchAppRunnable implements Runnable {

    final RecordFragment owner;

    LaunchAppRunnable(RecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 如果选中的是app本身，不进行启动
        if (owner.activity.getPackageName().equalsIgnoreCase(RecordFragment.selectedApp.getPackageName())) {
            AppUtils.goHome(owner.activity);
        } else {
            AppUtils.launchApp(owner.activity, RecordFragment.selectedApp.getPackageName());
        }
    }
}
