/*
 * Adds only its own CallBack name; because that interface extends the base one, its instances go
 * straight to setCallBack.
 */
package nortetec.secretappplockk.LockView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pattern view of the lock screens.
 */
public class Lock9View1 extends Lock9View {

    public interface CallBack extends Lock9View.CallBack {
    }

    public Lock9View1(Context context) {
        super(context);
    }

    public Lock9View1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
