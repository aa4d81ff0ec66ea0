/*
 * Settings screen that hides or shows the app's launcher entry. The hidden state lives in the
 * "ishide" boolean of the "pref" SharedPreferences, and the switch image mirrors it. Hiding asks
 * for confirmation first. It then runs HideIconHelper, disables the ".AppLock.FirstActivity"
 * component and restarts each home app. Showing re-enables that component at once. setupViews also
 * asks for READ_PHONE_STATE on Android M and later.
 */
package nortetec.secretappplockk.AppLock;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nortetec.secretappplockk.R;

import unnamed.BaseActivity;
import unnamed.HideIconHelper;

public class AppIconHideActivity extends BaseActivity
{
    Toolbar toolbar;
    TextView urlText;
    TextView codeText;
    TextView titleText;
    TextView subtitleText;
    ImageView toggleSwitch;

    private Boolean getBooleanPref(String prefName)
    {
        // A missing key reads as false, so the icon counts as visible until a hide is confirmed.
        SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedpreferences.getBoolean(prefName, false);
    }

    private void setBooleanPref(String prefName, Boolean val)
    {
        SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(prefName, val);
        // commit writes to disk synchronously, so the flag is saved before the component changes
        // that follow it.
        editor.commit();
    }

    public void setupViews() {

        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportBar().setHomeAsUpEnabled(true);
        getSupportBar().setShowHomeEnabled(true);
        getSupportBar().setTitle("Hide " + getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = findViewById(R.id.tvTitle);
        subtitleText = findViewById(R.id.tvTitle1);
        urlText = findViewById(R.id.tvUrlText);
        codeText = findViewById(R.id.tvCodeText);
        toggleSwitch = findViewById(R.id.ivSwitch);

        titleText.setText(getResources().getString(R.string.app_name));
        subtitleText.setText(getResources().getString(R.string.app_name)+" icon hide from home");
        urlText.setText("Visit this url in your browser to open "+getResources().getString(R.string.app_name));
       codeText.setText("Enter the pincode in your dialpad then tap call button to open "+getResources().getString(R.string.app_name));
        // The return value is not used here. When the permission is missing, the system request is
        // shown with request code 1.
        checkPhonePermission();





        // Switch convention: selected means the icon is visible and a tap will hide it; unselected
        // with sound_on means the icon is hidden.
        if (getBooleanPref("ishide")) {
            toggleSwitch.setSelected(false);
            toggleSwitch.setImageResource(R.drawable.sound_on);
        } else {
            toggleSwitch.setSelected(true);
            toggleSwitch.setImageResource(R.drawable.sound_off);
        }
        toggleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hiding goes through a confirmation dialog; un-hiding runs straight away further
                // below.
                if (toggleSwitch.isSelected()) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    new HideIconHelper(AppIconHideActivity.this).start();
                                    toggleSwitch.setSelected(false);
                                    toggleSwitch.setImageResource(R.drawable.sound_on);
                                    setBooleanPref("ishide", true);
                                    PackageManager packageManager = getPackageManager();
                                    // DONT_KILL_APP keeps this process running while its launcher
                                    // component is turned off.
                                    packageManager.setComponentEnabledSetting(new ComponentName(getPackageName(), getPackageName() + ".AppLock.FirstActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                                    packageManager.clearPackagePreferredActivities(getPackageName());
                                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                    Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
                                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                                    // Every activity answering MAIN/HOME is a launcher. Each one's
                                    // package is restarted, and the first exception stops the
                                    // loop, so any launchers after it are left alone.
                                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(homeIntent, 0);

                                    for (int i = 0; i < resolveInfos.size(); i++) {
                                        try {
                                            am.restartPackage(resolveInfos.get(i).activityInfo.packageName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            break;
                                        }
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(AppIconHideActivity.this).setMessage("This will hide " + getResources().getString(R.string.app_name) + " icon from launcher screen. And you can start app by dialing *#*#5555#*#*  from dial pad. Are you sure you want to hide app icon?")

                            .setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();
                    // Returning here keeps the un-hide path below from running while the dialog is
                    // still open.
                    return;
                }
                toggleSwitch.setSelected(true);
                toggleSwitch.setImageResource(R.drawable.sound_off);
                setBooleanPref("ishide", false);
                PackageManager packageManager = getPackageManager();
                // The component name is built the same way as in the hide path, so the activity
                // that was disabled is the one enabled again.
                packageManager.setComponentEnabledSetting(new ComponentName(getPackageName(), getPackageName() + ".AppLock.FirstActivity"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true below M, where permissions are granted at install, or when already granted.
     * Otherwise it requests the permission and returns false; the user's answer arrives later
     * through the permission callback.
     */
    public boolean checkPhonePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("sdcard","Permission is granted");
            return true;
        }

        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("sdcard","Permission is granted");
            return true;
        } else {

            Log.v("sdcard","Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hideapp);
        setupViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }



}
