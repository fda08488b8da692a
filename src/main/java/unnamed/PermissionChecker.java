package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Reads the mode of an app-op for this app.
 */
public class PermissionChecker {

    /**
     * 0 when the op is allowed, 1 when it is ignored, and any other value when it is refused
     * or cannot be read.
     */
    public static int checkPermission(Context context, int op) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return AppOpsManager.MODE_ERRORED;
        }
    }
}
