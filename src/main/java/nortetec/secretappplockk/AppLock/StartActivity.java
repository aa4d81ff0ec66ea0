/*
 * Builds the home list from every launcher activity on the device, one row per package, skipping
 * this app and any package already seen. Row position i stands for packages.get(i), so the
 * packages and the adapter labels must stay in the same order. Check marks come from
 * LockedAppStore, and a tap writes the row's new checked state back. Creating the screen also
 * starts AppCheckServices and opens usage access settings when UsageChecker reports access off.
 */
package nortetec.secretappplockk.AppLock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LockedAppStore;
import unnamed.UsageChecker;

/**
 * The app's home: the launchable apps, each checked when locked; a tap locks or unlocks it.
 * Starts the lock service and asks for usage access where it is off.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * Indexed together with SCREEN_TITLES, and a menu item's id is its index here, so both arrays
     * must keep the same length and order.
     */
    private static final Class<?>[] SCREENS = {AppIconHideActivity.class, AppUninstallPreventActivity.class, ChangeEmailActivity.class};
    private static final String[] SCREEN_TITLES = {"Hide icon", "Uninstall prevention", "Security question"};

    final List<String> packages = new ArrayList<String>();
    final LockedAppStore lockedAppStore = new LockedAppStore();
    ListView appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> labels = new ArrayList<String>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities appears once: two matches for one package
            // add a single row.
            if (!packageName.equals(getPackageName()) && !packages.contains(packageName)) {
                packages.add(packageName);
                labels.add(info.loadLabel(pm).toString());
            }
        }
        appList = new ListView(this);
        appList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        appList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        List<String> locked = lockedAppStore.getLockedApps(this);
        for (int i = 0; i < packages.size(); i++) {
            // Position i matches packages.get(i) because rows and packages were added in the same
            // loop.
            appList.setItemChecked(i, locked.contains(packages.get(i)));
        }
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multiple-choice mode the list has already toggled the row when this runs, so
                // isItemChecked gives the new state; a tap on a checked row unlocks that app.
                lockedAppStore.setLocked(StartActivity.this, packages.get(position), appList.isItemChecked(position));
            }
        });
        setContentView(appList);

        startService(new Intent(this, AppCheckServices.class));
        if (!new UsageChecker(this).isEnabled()) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < SCREENS.length; i++) {
            menu.add(Menu.NONE, i, i, SCREEN_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, SCREENS[item.getItemId()]));
        return true;
    }
}
