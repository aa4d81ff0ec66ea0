/*
 * Sends the launch on by whether a pattern is stored. An empty "pin" (PrefUtils gives "" when none
 * is saved) opens pattern setup; otherwise the lock screen opens with "from_app" set. The activity
 * finishes at once, so it never stays in the back stack.
 */
package nortetec.secretappplockk.AppLock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;
import nortetec.secretappplockk.Activity.PatternLock.SavePatternLockActivty;

import unnamed.PrefUtils;

/**
 * The launcher entry: sets a pattern on first run, else asks for the stored one.
 */
public class FirstActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefUtils.getString(this, "pin").equals("")) {
            startActivity(new Intent(this, SavePatternLockActivty.class));
        } else {
            startActivity(new Intent(this, PatternLockActivity.class).putExtra("from_app", true));
        }
        finish();
    }
}
