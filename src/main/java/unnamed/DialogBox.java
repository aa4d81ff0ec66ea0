/*
 * Builder gathers the view, cancelability and two buttons on a support AlertDialog.Builder, with
 * each setter returning itself for chaining. create wraps the built dialog in a DialogBox, whose
 * show displays it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A thin wrapper over the support library's AlertDialog.
 */
public class DialogBox {
    private final AlertDialog dialog;

    /**
     * Package-private, so callers outside unnamed get a DialogBox only from Builder.create.
     */
    DialogBox(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public DialogBox create() {
            // Each call builds a new AlertDialog from the builder's current settings.
            return new DialogBox(builder.create());
        }
    }
}
