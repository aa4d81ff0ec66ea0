/*
 * Only its Callback differs: the default onUnlocked dismisses the dialog, so an empty Callback
 * implementation is enough to close it when the right pattern is drawn.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The lock dialog drawn as a full overlay; by default unlocking just dismisses it.
 */
public class OverlayLockDialog extends LockDialog {

    public interface Callback extends LockDialog.Callback {
        default void onUnlocked(Dialog dialog) {
            dialog.dismiss();
        }
    }

    public OverlayLockDialog(Context context, Callback callback, String packageName) {
        super(context, callback, packageName);
    }
}
