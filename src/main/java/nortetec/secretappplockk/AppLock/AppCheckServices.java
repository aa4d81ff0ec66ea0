/*
 * Runs in the background as a lock service: a Timer task wakes every 500 ms, reloads the locked
 * package list from LockedAppStore and asks isLockedAppForeground which package is in front. Work
 * that touches windows is posted through the hidden overlayView to the main thread, where a lock
 * screen is shown once per entry into a locked app and any lock dialog is dismissed otherwise. The
 * static lastPackageName and currentPackageName carry that state between ticks and are read by the
 * lock UI. onCreate must add the overlay view before ticks can post anything, and onDestroy tears
 * the overlay, timer and dialog down in reverse.
 */
package nortetec.secretappplockk.AppLock;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import nortetec.secretappplockk.Activity.PatternLock.PatternLockActivity;

import unnamed.LockDialog;
import unnamed.LockedAppStore;
import unnamed.OverlayLockDialog;
import unnamed.PrefUtils;

public class AppCheckServices extends Service
{
    /**
     * Package that last triggered a lock. The poll task compares it with currentPackageName so a
     * lock fires only once per entry, and dismissLockDialog resets it to "" so the next entry
     * locks again.
     */
    public static String lastPackageName = "";
    /**
     * Written by isLockedAppForeground only on a hit, so after the user leaves a locked app it
     * still names that app. It is handed to the dialogs and to the pattern activity.
     */
    public static String currentPackageName = "";
    /**
     * Gates only the pattern-lock launch. showLockScreen sets it back to true after every call.
     */
    public static boolean launchAllowed = true;
    private Context appContext = null;
    ImageView overlayView;
    private Timer pollTimer;
    /**
     * Runs on the Timer's own thread, so nothing here touches windows directly; UI work is posted
     * through overlayView to the main thread.
     */
    private TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            // Reloaded on every tick, so a change to the stored locked list takes effect within
            // about one 500 ms period.
            if (lockedAppRepository != null) {
                lockedApps = lockedAppRepository.getLockedApps(AppCheckServices.this);
            }

            System.out.println("First-" + lockedApps);
            if (isLockedAppForeground()) {

                // While overlayView is still null, the tick posts nothing and no lock is shown.
                if (overlayView != null) {

                    overlayView.post(new Runnable() {
                        @Override
                        public void run() {

                            // matches treats lastPackageName as a regex that must cover the whole
                            // string, so dots in a package name match any character. Example:
                            // after a dismiss sets it to "", entering com.a.b fails the match,
                            // locks and stores com.a.b; later ticks while com.a.b stays in front
                            // match and skip.
                            if (!currentPackageName.matches(lastPackageName)) {

                                triggerLock();
                                lastPackageName = currentPackageName;
                            }
                        }
                    });
                }
            } else {


                // Posted on every tick with no locked app in front, so a showing lock dialog
                // closes and lastPackageName is cleared as soon as the user moves away.
                if (overlayView != null) {
                    overlayView.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLockDialog();

                        }
                    });
                }
            }
            if (isServiceRunning(appContext)) {
                System.out.println("DD-START");
            }
        }
    };

    /**
     * Scans every running service entry for this class's name with a non-zero pid; a null list
     * yields false. Inside the poll task the result is only logged.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

        if(services != null) {
            for (int i = 0; i < services.size(); i++) {

                System.out.println("DD-DD-" + services);
                if (AppCheckServices.class.getName().equals(services.get(i).service
                        .getClassName()) && services.get(i).pid != 0) {
                    return true;
                }
            }
        }
        return false;

    }

    List<String> lockedApps;
    LockedAppStore lockedAppRepository;

    private WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        lockedAppRepository = new LockedAppStore();
        if(lockedAppRepository!=null) {
            lockedApps = lockedAppRepository.getLockedApps(appContext);
        }

        launchAllowed  = true;
        System.out.println("First-1"+ lockedApps);
        // Start the polling thread
        pollTimer = new Timer();
        // Timer.schedule with a period is fixed-delay: the first run comes after 500 ms, then each
        // run 500 ms after the previous one started.
        pollTimer.schedule(pollTask, 500, 500L);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view stays GONE and not focusable; the code here uses it only as a handle for post
        // onto the main thread, and it has to be removed again in onDestroy.
        overlayView = new ImageView(this);
        overlayView.setVisibility(View.GONE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // With TOP|CENTER_HORIZONTAL gravity these are offsets from that anchor, set to half the
        // display width and height.
        params.x = getApplicationContext().getResources().getDisplayMetrics().widthPixels/2;
        params.y = getApplicationContext().getResources().getDisplayMetrics().heightPixels/2;

        windowManager.addView(overlayView, params);
    }

    @Override
    public void onDestroy()
    {
        // Cleanup order: the overlay is removed, then the task and timer are cancelled so no later
        // tick posts to a removed view, then the tracked dialog is closed; the broadcast is sent
        // last.
        super.onDestroy();
        if(overlayView!=null) {
            windowManager.removeView(overlayView);
        }
        pollTask.cancel();
        pollTask = null;
        pollTimer.cancel();
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Toast.makeText(this, "Destroy CAll Ser", Toast.LENGTH_SHORT).show();

        final Intent restartService = new Intent("com.android.techtrainner");
        restartService.putExtra("yourvalue", "torestore");
        sendBroadcast(restartService);


    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    /**
     * Finds the foreground package, then searches lockedApps linearly. On a hit it stores the
     * package in currentPackageName and returns true; a null list or no match returns false.
     */
    public boolean isLockedAppForeground() {

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(5);
        // The first in the list of RunningTasks is always the foreground task.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Starting guess is the first running process name; it is replaced by the usage-stats
            // result unless queryUsageStats returns null.
            String foregroundPackage = am.getRunningAppProcesses().get(0).processName;
            UsageStatsManager usageStatsManager = (UsageStatsManager) appContext.getSystemService(Context.USAGE_STATS_SERVICE);

            // Take the most recently used package from the usage stats
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
            if(stats!=null) {
                // Keyed by last-used time, so lastKey is the most recent package. Entries with
                // equal times overwrite each other, keeping the later one. Example: A at 1000 and
                // B at 2000 give B.
                SortedMap<Long, UsageStats> statsByLastUse = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : stats) {
                    statsByLastUse.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (statsByLastUse.isEmpty()) {
                    Log.d("AppCheckServices", "isEmpty Yes");

                    // An empty result matches no locked package, so nothing gets locked on this
                    // tick.
                    foregroundPackage = "";
                } else {

                    foregroundPackage = statsByLastUse.get(statsByLastUse.lastKey()).getPackageName();

                    Log.d("AppCheckServices", "isEmpty No : " + foregroundPackage);
                }
            }

            for (int i = 0; lockedApps != null && i < lockedApps.size(); i++) {

                if (foregroundPackage.equals(lockedApps.get(i))) {

                    currentPackageName = lockedApps.get(i);
                    return true;
                }
            }
        }else{
            // Older releases use the top activity of the first task; an empty task list returns
            // false.
            if(taskInfo.size() > 0)
            {

                ComponentName componentInfo = taskInfo.get(0).topActivity;

                for (int i = 0; lockedApps != null && i < lockedApps.size(); i++) {

                    if (componentInfo.getPackageName().equals(lockedApps.get(i))) {

                        currentPackageName = lockedApps.get(i);
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * lastPackageName is cleared before the dialog is touched, so it is reset even if dismiss
     * throws; such exceptions are printed and swallowed.
     */
    void dismissLockDialog() {
        lastPackageName = "";
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Only the most recently shown lock dialog; each new dialog replaces the reference, and
     * dismissLockDialog and onDestroy close only this one.
     */
    private Dialog dialog;

    void showLockScreen() {
        if(appContext==null)
            appContext = getApplicationContext();

        // login_type 0 shows a dialog, 1 an overlay and 3 the pattern lock activity. Any other value
        // shows nothing.
        if(PrefUtils.getInt(AppCheckServices.this, "login_type")==0){
            showDialogLock();
        }
        else if(PrefUtils.getInt(AppCheckServices.this, "login_type")==1){
            showOverlayLock();
        }
        else if(PrefUtils.getInt(AppCheckServices.this, "login_type")==3){
            Intent launchIntent = new Intent(AppCheckServices.this, PatternLockActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("Packagename", currentPackageName);
            if(launchAllowed) {
                startActivity(launchIntent);
            }
        }
        launchAllowed  = true;

    }

    void triggerLock() {
        showLockScreen();
    }

    private void showOverlayLock() {
        // Built on the application context with a TYPE_PHONE window so it can appear without an
        // activity. requestWindowFeature has to come before show; the dialog fills the screen and
        // ignores back presses and outside touches.
        final OverlayLockDialog dialogLoc = new OverlayLockDialog(getApplicationContext(),new OverlayLockDialog.Callback(){
        },currentPackageName);
        dialogLoc.setCanceledOnTouchOutside(false);
        dialogLoc.setCancelable(false);
        dialogLoc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoc.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialogLoc.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogLoc.getWindow().setGravity(Gravity.CENTER);
        dialogLoc.show();
        dialog = dialogLoc;
    }

    private void showDialogLock() {

        // Set up the same way as the overlay lock; the callback closes the dialog when LockDialog
        // reports onUnlocked.
        final LockDialog dialogLoc = new LockDialog(getApplicationContext(),new LockDialog.Callback(){

            @Override
            public void onUnlocked(Dialog dialog) {
                dialog.dismiss();
            }
        },currentPackageName);
        dialogLoc.setCanceledOnTouchOutside(false);
        dialogLoc.setCancelable(false);
        dialogLoc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLoc.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        dialogLoc.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialogLoc.getWindow().setGravity(Gravity.CENTER);
        dialogLoc.show();
        dialog = dialogLoc;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Starts this service again when the app's task is removed, so polling continues.
        startService(new Intent(this, getClass()));
    }
}
