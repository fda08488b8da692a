/*
 * Runnable that kills background processes of other packages, counts the distinct packages it
 * touched, and records them for later error reports. On Lollipop and newer it walks running
 * services. On older releases it walks running processes that are less important than visible
 * ones. Each package except the app's own is passed to killBackgroundProcesses. Afterwards it
 * stores the count and the comma-joined names in AppSettings and reports them, with available
 * memory in MB, through RecordStats.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

final class CleanTask implements Runnable {
	final Context context;

	CleanTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		int killedCount = 0;
		try {
			// Collects package names as "a,b," with a trailing comma.
			// RecordExceptionFeedbackListener later writes the stored copy to the error log.
			StringBuffer killedApps = new StringBuffer();
			Logger.info("clean before", "" + MemoryUtils.getAvailableMemoryMb(this.context));
			ActivityManager activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
				if(runningServices != null) {
					Logger.info("will kill count", "" + runningServices.size());

					for(int i = 0; i < runningServices.size(); ++i) {
						ActivityManager.RunningServiceInfo serviceInfo = runningServices.get(i);
						if(serviceInfo != null) {
							// Counts each package once. The match looks for the whole name between
							// commas in the comma-joined list.
							if(!("," + killedApps).contains("," + serviceInfo.service.getPackageName() + ",")) {
								killedApps.append(serviceInfo.service.getPackageName());
								killedApps.append(',');
								++killedCount;
							}

							Logger.info("kill2", serviceInfo.service.getPackageName());
							// The app's own package is logged and counted but never killed; the
							// names are compared ignoring case.
							if(!serviceInfo.service.getPackageName().equalsIgnoreCase(this.context.getPackageName())) {
								activityManager.killBackgroundProcesses(serviceInfo.service.getPackageName());
							}
						}
					}
				}
			} else {
				List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
				if(processes != null) {
					killedCount = 0;
					for(int i = 0; i < processes.size(); ++i) {
						ActivityManager.RunningAppProcessInfo processInfo = processes.get(i);
						String[] pkgList = processInfo.pkgList;
						// Importance above IMPORTANCE_VISIBLE limits this to processes less
						// important than visible ones.
						if(processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
							// Every package in a matching process is handled, since one process
							// can host several packages.
							for(int j = 0; j < pkgList.length; ++j) {
								if(!killedApps.toString().contains(pkgList[j])) {
									killedApps.append(pkgList[j]);
									killedApps.append(',');
									++killedCount;
								}

								Logger.info("kill", pkgList[j]);
								if(!pkgList[j].equalsIgnoreCase(this.context.getPackageName())) {
									activityManager.killBackgroundProcesses(pkgList[j]);
								}
							}
						}
					}
				}
			}

			// Reached only if no exception occurred before this point; otherwise nothing is saved
			// or reported.
			AppSettings.setMobileRunningAppNums(this.context, killedCount);
			AppSettings.setMobileRunningAppNames(this.context, killedApps.toString());
			RecordStats.reportRunningApp(this.context, killedApps.toString(), killedCount, (int)MemoryUtils.getAvailableMemoryMb(this.context));
			Logger.info("clean after", "" + MemoryUtils.getAvailableMemoryMb(this.context));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
