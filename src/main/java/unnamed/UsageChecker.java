/*
 * Returns true below API 21 without checking. Otherwise it asks AppOpsManager about this app's uid
 * and package and counts only MODE_ALLOWED as access, so MODE_DEFAULT and MODE_IGNORED both count
 * as off.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * Tells whether the user has given this app usage access, which the lock service needs to see
 * the app in front.
 */
public class UsageChecker {
    private final Context context;

    public UsageChecker(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
