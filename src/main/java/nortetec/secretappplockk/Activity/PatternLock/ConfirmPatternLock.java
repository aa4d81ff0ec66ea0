/*
 * Checks a second drawing of the new pattern against the one passed in the "pin" extra, using the
 * inherited pattern view but replacing its callback. On a match the pattern is saved under "pin"
 * in preferences, the home screen opens, RESULT_OK is set and this screen closes. Otherwise a
 * toast asks again and the screen stays open.
 */
package nortetec.secretappplockk.Activity.PatternLock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import nortetec.secretappplockk.AppLock.StartActivity;
import nortetec.secretappplockk.LockView.Lock9View;

import unnamed.PrefUtils;

/**
 * Second step of setting a pattern, on the save screen's views: the pattern drawn here must
 * match the extra "pin"; then it is stored and the app's home opens.
 */
public class ConfirmPatternLock extends SavePatternLockActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen starts without the extra; then every drawing fails the equals test
        // below, because the drawn pattern is never null.
        final String pin = getIntent().getStringExtra("pin");
        patternView.setCallBack(new Lock9View.CallBack() {
            public void onFinish(String pattern) {
                if (pattern.equals(pin)) {
                    PrefUtils.putString(getApplicationContext(), "pin", pattern);
                    startActivity(new Intent(ConfirmPatternLock.this, StartActivity.class));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Patterns do not match, draw again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
