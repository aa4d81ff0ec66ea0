/*
 * Lets the user draw a new pattern and hands it to ConfirmPatternLock for a second entry; nothing
 * is stored here. The confirm screen's result code is passed back unchanged to this activity's
 * caller, which then ends. initViews sets the background from a Base64 image stored under
 * "valid_background", or a default drawable, and makes the footer act as a cancel button. onCreate
 * adds a banner ad first, only when ads are enabled.
 */
package nortetec.secretappplockk.Activity.PatternLock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nortetec.secretappplockk.LockView.Lock9View;
import nortetec.secretappplockk.R;

import unnamed.PrefUtils;
import unnamed.AdConfig;
import unnamed.BannerRequest;
import unnamed.BannerSize;
import unnamed.BannerView;

public class SavePatternLockActivty extends FragmentActivity {
    LinearLayout footerLayout;
    RelativeLayout rootViewsLayout;
    Lock9View patternView;
    String pendingPin = null;
    TextView cancelText;


    /**
     * Decodes the Base64 text with default flags into bytes and then into a bitmap; bad Base64
     * throws and is caught, giving null, and bytes BitmapFactory cannot read also give null.
     */
    public static Bitmap decodeBitmap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] byteArray = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.getMessage();

        }

        return bitmap;
    }

    public void initViews() {
        try {
            rootViewsLayout = findViewById(R.id.rootviews);

            // An empty "valid_background" selects the default drawable and also stores "1" under
            // param_valid_doneimage. Any exception in this method is swallowed, so views after the
            // failing step stay unwired.
            if(PrefUtils.getString(this,"valid_background").equals("")) {
                PrefUtils.putString(getApplicationContext(), "param_valid_doneimage", "1");
                rootViewsLayout.setBackgroundResource(R.drawable.applock_1);
            }
            else
                rootViewsLayout.setBackgroundDrawable(new BitmapDrawable(decodeBitmap(PrefUtils.getString(getApplicationContext(), "valid_background"))));

            footerLayout = findViewById(R.id.footer);
            cancelText = findViewById(R.id.cancel);
            cancelText.setText("CANCEL");
            footerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }


            });
            patternView = findViewById(R.id.lock_9_view);

            // Each finished pattern goes to ConfirmPatternLock as the "pin" extra with request
            // code 1.
            patternView.setCallBack(new Lock9View.CallBack() {
                public void onFinish(String pattern) {
                    Intent pin_intent = new Intent(getApplicationContext(),
                            ConfirmPatternLock.class);
                    pin_intent.putExtra("pin", pattern);
                    startActivityForResult(pin_intent, 1);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Whatever code the confirm screen returned becomes this activity's result;
     * PatternLockActivity closes the lock screen only for RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode);
        finish();

    }


    @Override
    public void onBackPressed() {

        // finish() runs before the default back handling, so the caller gets the default
        // RESULT_CANCELED.
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pattern_lock_activty);
        if (AdConfig.isAdEnabled(this)) {
            BannerView adView = new BannerView(this);
            adView.setAdSize(BannerSize.DEFAULT);
            adView.setAdUnitId(AdConfig.bannerUnitId);
            RelativeLayout adContainer = findViewById(R.id.adView);
            adContainer.addView(adView);
            BannerRequest adRequest = new BannerRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        initViews();
    }

}
