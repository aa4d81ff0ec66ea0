/*
 * Shows a pattern-lock screen in front of a guarded app and compares each drawn pattern with the
 * stored "pin" preference. On a match it either finishes with RESULT_OK or, when launched with the
 * "from_app" flag, opens StartActivity and finishes once that returns. onCreate builds the
 * UsageChecker and then calls initViews, which sets up the background, icon, popup menu, banner
 * link and pattern callback. A wrong pattern calls IntruderCamera.capture with the guarded package
 * and shakes the icon. The "Lock" preference is set to "True" on unlock and reset to "False" in
 * onStop unless the unlocked flag was set since onStart.
 */
package nortetec.secretappplockk.Activity.PatternLock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import nortetec.secretappplockk.AppLock.StartActivity;
import nortetec.secretappplockk.LockView.Lock9View1;
import nortetec.secretappplockk.R;

import unnamed.DialogBox;
import unnamed.IntruderCamera;
import unnamed.UsageChecker;
import unnamed.PrefUtils;
import unnamed.UnlockState;

public class PatternLockActivity extends FragmentActivity {
    LinearLayout rootLayout;
    Lock9View1 patternView;
    TextView messageText, appNameText, descriptionText;
    Drawable appIcon;
    ImageView dotImage;
    ImageView popupButton;
    ImageView appIconView;
    String storePackageId, lockedPackage;
    RelativeLayout bannerLayout;
    private String storedPin = null;
    /**
     * Only the popup button is given this listener, in initViews, so any other view id falls
     * through the switch and does nothing.
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ivpopup:
                    showPopupMenu(v);
                    break;

            }
        }
    };
    int backPressCount = 0;
    Boolean unlocked = false;
    Boolean lockEnabled = false;
    int wrongAttempts = 0;
    boolean fromApp;
    UsageChecker usageChecker;
    private SurfaceView pictureSurface;
    private IntruderCamera intruderCamera;
    /**
     * Posted once from initViews with a 100 ms delay; its body is empty, so running it has no
     * effect.
     */
    private Runnable noOpTask = new Runnable() {
        public void run() {
        }
    };

    /**
     * The themed context wrapper styles the popup; only menu_keyword is handled, and other items
     * return false so their click is not consumed.
     */
    private void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_pattern, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(android.view.MenuItem item) {
                boolean result = true;
                int id = item.getItemId();
                switch (id) {

                    case R.id.menu_keyword:
                        onForgotPassword();
                        break;

                    default:
                        result = false;
                }

                return result;
            }
        });
        popup.show();
    }

    /**
     * Writes to the private "pref" file with commit(), which writes synchronously, so the value is
     * stored before the caller goes on to finish or returns from onStop.
     */
    private void savePreference(String key, String value) {

        SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString(key, value);
        editor.commit();

    }

    public void initViews() {
        pictureSurface = findViewById(R.id.picSurfaceView);
        intruderCamera  = new IntruderCamera(getApplicationContext(), pictureSurface);
        patternView = findViewById(R.id.lock_9_view);
        bannerLayout = findViewById(R.id.lay_banner);
        appNameText=findViewById(R.id.tvappname);
        descriptionText=findViewById(R.id.tvdesc);
        appIconView = findViewById(R.id.app_icon);
        bannerLayout.setVisibility(View.VISIBLE);
        rootLayout = findViewById(R.id.rootview);

        // If the stored theme_type differs from this app's package name, the stored pattern_bg
        // drawable is applied even when it is null; only for the app's own theme does a null
        // pattern_bg fall back to applock_1.
        if(!PrefUtils.getThemeString(getApplicationContext(), "theme_type").equals(getPackageName())) {
            rootLayout.setBackground(PrefUtils.getDrawable(getApplicationContext(),"pattern_bg"));
        }

        else {

            if(PrefUtils.getDrawable(getApplicationContext(), "pattern_bg") == null)
                rootLayout.setBackgroundResource(R.drawable.applock_1);
            else {
                rootLayout.setBackground(PrefUtils.getDrawable(getApplicationContext(),"pattern_bg"));
            }
        }
        messageText = findViewById(R.id.pl_message_text);
        popupButton = findViewById(R.id.ivpopup);
        dotImage = findViewById(R.id.img_dot);
        popupButton.setOnClickListener(popupClickListener);
        messageText.setText(R.string.pl_draw_pattern_to_unlock);

        // "Packagename" names the guarded app and "from_app" picks the path taken after a correct
        // pattern; with no extras they keep their defaults, null and false.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                lockedPackage = extras.getString("Packagename");
                fromApp = getIntent().getBooleanExtra("from_app", false);
            }


            // Uses the guarded app's icon, or this app's icon when no package was passed; if the
            // package is not found, appIcon stays null and dotImage is given no drawable.
            try {
                if (lockedPackage != null)
                    appIcon = getPackageManager().getApplicationIcon(lockedPackage);
                else
                    appIcon = getPackageManager().getApplicationIcon(getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            dotImage.setImageDrawable(appIcon);
        } catch (Exception e) {
        }

        new Handler().postDelayed(noOpTask, 100);
        storePackageId = getPackageName();
        setBannerLink();
        // set pattern call back listener
        patternView.setCallBack(new Lock9View1.CallBack() {
            // The stored pin is read again on every attempt, so a pattern saved through the reset
            // flow applies at once; if no pin is stored, a drawn pattern does nothing.
            public void onFinish(String pattern) {

                try {
                    storedPin = PrefUtils.getString(getApplicationContext(), "pin");

                    if (storedPin != null) {
                        if (!pattern.equals(storedPin)) {
                            wrongAttempts++;
                            // The counter is set back to 0 right after being raised to 1, so every
                            // wrong pattern triggers a capture and the count never builds up.
                            if (wrongAttempts >= 1) {
                                wrongAttempts = 0;
                                if(intruderCamera != null)
                                    intruderCamera.capture(lockedPackage);

                            }
                            dotImage.startAnimation(AnimationUtils.loadAnimation(PatternLockActivity.this, R.anim.shake));

                        } else if (fromApp) {

                            // Request code 58; onActivityResult finishes this screen with
                            // RESULT_OK whatever StartActivity returns.
                            startActivityForResult(new Intent(
                                    PatternLockActivity.this, StartActivity.class), 58);


                        } else {
                            // On API 22 the unlock is recorded through UnlockState and the
                            // unlocked flag stays false, so onStop still writes "False"; on other
                            // versions "Lock" becomes "True" and the flag stops onStop from
                            // overwriting it.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                                new UnlockState(getApplicationContext()).setUnlocked(true);
                                setResult(RESULT_OK);
                                finish();
                            } else {

                                savePreference("Lock", "True");
                                unlocked = true;
                                setResult(RESULT_OK);
                                finish();
                            }

                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Opens the Play Store listing for storePackageId, which initViews sets to this app's own
     * package name before calling this method.
     */
    protected void setBannerLink() {
        bannerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + storePackageId)));

            }
        });
    }

    protected void onForgotPassword() {
        showForgotPasswordDialog();
    }

    /**
     * Shows the stored security question; OK compares the typed answer exactly, case included,
     * with security_answer. On a match it starts SavePatternLockActivty with request code 2 and
     * dismisses the dialog; on a mismatch it only shows a toast. setCancelable(false) keeps back
     * and outside taps from closing it.
     */
    public void showForgotPasswordDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.edittext_forgotpassword_layout, null);
        DialogBox.Builder builder = new DialogBox.Builder(this);
        builder.setView(view);
        final EditText editText = view.findViewById(R.id.editAnswer);
        TextView textView = view.findViewById(R.id.textQuestion);
        textView.setText(PrefUtils.getString(getApplicationContext(), "security_question"));
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "helvetica_normal.ttf"));

        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        if (editText.getText().toString().equals(PrefUtils.getString(getApplicationContext(), "security_answer"))) {
                            startActivityForResult(new Intent(PatternLockActivity.this, SavePatternLockActivty.class), 2);
                            dialog.dismiss();
                        } else
                            Toast.makeText(getApplicationContext(), "Answer miss matched...", Toast.LENGTH_SHORT).show();


                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        DialogBox alert = builder.create();
        alert.show();
    }

    /**
     * Only the reset flow (request 2) can leave this screen open, and only when it did not return
     * RESULT_OK; any other request code, including 58, finishes with RESULT_OK whatever the result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onactivity result", "true");
        if (requestCode == 2 && resultCode != RESULT_OK) {
            return;
        }
        setResult(RESULT_OK);
        finish();

    }

    /**
     * The counter is never reset, so only the first press shows the toast; every later press sends
     * the user to the home screen with NEW_TASK and leaves this activity unfinished.
     */
    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount < 2) {
            Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patternlock_activity);

        Log.e("newactvitiy", "newactivity" + new Random().nextInt(3));

        usageChecker = new UsageChecker(this);
        lockEnabled = usageChecker.isEnabled();
        initViews();
    }

    @Override
    protected void onPause() {
        Log.e("onpause", "true");
        super.onPause();
    }

    /**
     * Clears the flag each time the screen becomes visible, so every visit needs a fresh correct
     * pattern before onStop will skip resetting "Lock".
     */
    @Override
    protected void onStart() {
        super.onStart();
        unlocked = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving without a correct pattern in this visit marks "Lock" as "False".
        if (!unlocked) {
            savePreference("Lock", "False");

        }
    }

}
