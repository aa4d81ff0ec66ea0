/*
 * Builds its layout in code: the locked package's icon above a 280 dp square pattern view. A
 * drawing equal to the stored "pin" calls back onUnlocked with this dialog, so the callback
 * decides whether to dismiss it. Any other drawing shows a toast and leaves the dialog up.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import nortetec.secretappplockk.LockView.Lock9View1;
import nortetec.secretappplockk.R;

/**
 * The lock shown over a locked app: its icon and the pattern view. The stored pattern calls
 * back onUnlocked.
 */
public class LockDialog extends Dialog {

    public interface Callback {
        void onUnlocked(Dialog dialog);
    }

    private final Callback callback;
    private final String packageName;

    public LockDialog(Context context, Callback callback, String packageName) {
        super(context);
        this.callback = callback;
        this.packageName = packageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        try {
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
        } catch (Exception e) {
            // Any failure to get the locked package's icon, such as an unknown package name, shows
            // this app's own icon instead.
            icon.setImageDrawable(getContext().getApplicationInfo().loadIcon(getContext().getPackageManager()));
        }
        layout.addView(icon);
        Lock9View1 patternView = new Lock9View1(getContext());
        // The fixed id lets code that holds only the dialog find the view with
        // findViewById(R.id.lock_9_view).
        patternView.setId(R.id.lock_9_view);
        int size = (int) (280 * getContext().getResources().getDisplayMetrics().density);
        layout.addView(patternView, new LinearLayout.LayoutParams(size, size));
        patternView.setCallBack(new Lock9View1.CallBack() {
            public void onFinish(String pattern) {
                // The stored pattern is read at each attempt, so a pattern changed while the
                // dialog is open applies to the next drawing.
                if (pattern.equals(PrefUtils.getString(getContext(), "pin"))) {
                    callback.onUnlocked(LockDialog.this);
                } else {
                    Toast.makeText(getContext(), "Wrong pattern, try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        setContentView(layout);
    }
}
