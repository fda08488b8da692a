/*
 * Reads free system memory in MB and, when game boost is on, runs CleanTask on a new thread.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

	public static long getAvailableMemoryMb(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Integer division by 1048576 (2^20), e.g. 3,221,225,472 bytes gives 3072.
		return memoryInfo.availMem / 1048576L;
	}

	public static void cleanMemory(Context context) {
		if(context != null && AppSettings.isGameBoost(context)) {
			(new Thread(new CleanTask(context))).start();
		}
	}
}
