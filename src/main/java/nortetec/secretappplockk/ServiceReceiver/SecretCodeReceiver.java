/*
 * Answers any broadcast it receives by starting the lock screen with "from_app" set.
 * FLAG_ACTIVITY_NEW_TASK is needed because the context given to a receiver is not an activity.
 */
package nortetec.secretappplockk.ServiceReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;

/**
 * Opens the lock screen when *#*#5555#*#* is dialled; enabled once the icon is hidden.
 */
public class SecretCodeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(new Intent(context, PatternLockActivity.class)
                .putExtra("from_app", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
