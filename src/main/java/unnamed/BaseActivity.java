/*
 * Lets settings screens use a toolbar as their action bar and reach it through SupportBar, which
 * forwards each call to the support ActionBar.
 */
package unnamed;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * The settings screens' base: their toolbar is the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public SupportBar getSupportBar() {
        // Wraps whatever getSupportActionBar returns at the time of the call, so setToolbar must
        // come first. Without an action bar, the wrapped value is null and every SupportBar call
        // throws.
        return new SupportBar(getSupportActionBar());
    }

    public static class SupportBar {
        private final ActionBar actionBar;

        SupportBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setHomeAsUpEnabled(boolean enabled) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }

        public void setShowHomeEnabled(boolean enabled) {
            actionBar.setDisplayShowHomeEnabled(enabled);
        }

        public void setTitle(CharSequence title) {
            actionBar.setTitle(title);
        }
    }
}
