/*
 * Screen that turns uninstall protection on and off by making the DeviceAdmin receiver an active
 * device administrator. onCreate obtains DevicePolicyManager and the admin component before
 * setupViews, which reads them right away. A tap on an active switch removes the admin at once. A
 * tap on an inactive switch asks for confirmation and then opens the system activation screen.
 * onStart re-reads isAdminActive, so the switch shows the result after returning from that screen.
 */
package nortetec.secretappplockk.AppLock;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nortetec.secretappplockk.R;
import nortetec.secretappplockk.ServiceReceiver.DeviceAdmin;

import unnamed.BaseActivity;

public class AppUninstallPreventActivity extends BaseActivity
{
    /**
     * Both are set in onCreate before setupViews runs; the click handler and onStart depend on
     * them being non-null.
     */
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;
    Toolbar toolbar;
    ImageView toggleSwitch;
    TextView titleText;
    TextView subtitleText;
    TextView administratorText;
    TextView adminText;

    public void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        getSupportBar().setHomeAsUpEnabled(true);
        getSupportBar().setShowHomeEnabled(true);
        getSupportBar().setTitle("Uninstall Prevention");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = findViewById(R.id.tvTitle);
        subtitleText = findViewById(R.id.tvTitle1);
        administratorText = findViewById(R.id.tvadministratorText);
        adminText = findViewById(R.id.tvadminText);
        toggleSwitch = findViewById(R.id.ivSwitch);

        titleText.setText(getResources().getString(R.string.app_name));
        subtitleText.setText("Click switch to enable Applock");
        administratorText.setText("If you want to prevent uninstall, Please go to left sidebar -> applock -> settings -> Advanced setting");
        adminText.setText("Protect your privacy immediately and prevent incorrectly uninstalling app");
        // Switch convention: selected with sound_off means admin is inactive and a tap starts
        // activation; unselected with sound_on means admin is active.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            toggleSwitch.setSelected(false);
            toggleSwitch.setImageResource(R.drawable.sound_on);
        } else {
            toggleSwitch.setSelected(true);
            toggleSwitch.setImageResource(R.drawable.sound_off);
        }

        toggleSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning protection off needs no confirmation, while turning it on goes through
                // the dialog and the system screen.
                if (devicePolicyManager.isAdminActive(adminComponent)) {
                    devicePolicyManager.removeActiveAdmin(adminComponent);
                    toggleSwitch.setSelected(true);
                    toggleSwitch.setImageResource(R.drawable.sound_off);
                } else {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:

                                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Click on Activate button to not allow others to uninstall your application and set app as device admin.");
                                    // The switch is not updated here, because the user can still
                                    // decline on the system screen. onStart refreshes it when this
                                    // activity comes back to the front.
                                    startActivityForResult(intent, 17);

                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    new AlertDialog.Builder(AppUninstallPreventActivity.this).setMessage("Enabling this feature other users can't unistall " + getResources().getString(R.string.app_name) + ". When you want to unistall the app turn off this.").setPositiveButton("Yes", listener).setNegativeButton("No", listener).show();

                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstallprevent);
        this.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = new ComponentName(this, DeviceAdmin.class);
        setupViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Running the check in onStart also catches changes made outside this screen, such as the
        // admin being removed in system settings.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            toggleSwitch.setSelected(false);
            toggleSwitch.setImageResource(R.drawable.sound_on);
        } else {
            toggleSwitch.setSelected(true);
            toggleSwitch.setImageResource(R.drawable.sound_off);
        }


    }



}
