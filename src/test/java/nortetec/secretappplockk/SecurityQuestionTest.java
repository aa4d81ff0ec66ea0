/*
 * Covers saving a security question on ChangeEmailActivity and using it to recover a forgotten
 * pattern on PatternLockActivity. The first test picks spinner entry 2, types an answer and taps
 * done. It checks both preferences, that the screen finishes, and that a new instance preselects
 * entry 2. The answer helper opens the lock screen's popup menu, picks the forgotten-pattern item,
 * fills the dialog and presses its positive button. A wrong answer gives a toast and starts
 * nothing, and the right one starts SavePatternLockActivty.
 */
package nortetec.secretappplockk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;
import nortetec.secretappplockk.Activity.PatternLock.SavePatternLockActivty;
import nortetec.secretappplockk.AppLock.ChangeEmailActivity;
import unnamed.PrefUtils;

/** Saving the security question, and answering it when the pattern is forgotten. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void doneSavesTheQuestionThatOpensPreselected() {
        ChangeEmailActivity screen = Robolectric.setupActivity(ChangeEmailActivity.class);
        ((Spinner) screen.findViewById(R.id.spinner_question)).setSelection(2);
        ((EditText) screen.findViewById(R.id.etAnswer)).setText("Lisbon");
        screen.findViewById(R.id.ivDone).performClick();

        // The question is saved as its text rather than its index, and the reopen check below
        // expects position 2 to be selected again from that text.
        String question = app.getResources().getStringArray(R.array.array_question)[2];
        assertEquals(question, PrefUtils.getString(app, "security_question"));
        assertEquals("Lisbon", PrefUtils.getString(app, "security_answer"));
        assertTrue(screen.isFinishing());
        // A new instance is built after the first has finished, so it can only see the choice
        // through the saved preferences.
        screen = Robolectric.setupActivity(ChangeEmailActivity.class);
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinner_question)).getSelectedItemPosition());
    }

    /** Forgot pattern from the lock screen's menu, then answers the question shown. */
    private Intent answer(PatternLockActivity lock, String text) {
        lock.findViewById(R.id.ivpopup).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item is handed straight to the click listener registered on the popup instead
        // of being tapped.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_keyword));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must show the question text stored in preferences.
        assertEquals("What city were you born in?", ((TextView) dialog.findViewById(R.id.textQuestion)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editAnswer)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click queued on the main thread, so the toast or started intent
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(lock).getNextStartedActivity();
    }

    @Test
    public void forgotPatternAsksTheQuestionAndTheAnswerSetsANewPattern() {
        // The question and answer are stored before the lock screen is created; no pattern is
        // stored in this test.
        PrefUtils.putString(app, "security_question", "What city were you born in?");
        PrefUtils.putString(app, "security_answer", "Lisbon");
        PatternLockActivity lock = Robolectric.setupActivity(PatternLockActivity.class);
        // "Porto" does not match the stored answer, so nothing starts and the toast carries the
        // mismatch text shown.
        assertNull(answer(lock, "Porto"));
        assertEquals("Answer miss matched...", ShadowToast.getTextOfLatestToast());
        // The same activity is reused; this second round opens a fresh popup and dialog, and the
        // matching answer starts the save screen.
        assertEquals(SavePatternLockActivty.class.getName(), answer(lock, "Lisbon").getComponent().getClassName());
    }
}
