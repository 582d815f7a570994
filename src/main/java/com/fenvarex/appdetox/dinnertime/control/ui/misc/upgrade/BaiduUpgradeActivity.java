/*
 * Shows a family pack upgrade screen whose purchase button opens a contact-us intent that carries
 * the saved user id. Each time the screen resumes it asks UserDataManagerImpl whether the pack is
 * bought. Once it is, the button is made unclickable and relabelled with a thank-you text.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.misc.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvarex.appdetox.dinnertime.control.logic.model.user.UserDataManagerImpl;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.CrashLogger;
import unnamed.FeedbackIntents;

public class BaiduUpgradeActivity extends AppCompatActivity {

    private final static String TAG = BaiduUpgradeActivity.class.getSimpleName();

    private Button purchaseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_pack_upgrade_baidu);

        setupActionBar();

        setTitle(R.string.family_pack_upgrade_title);

        purchaseButton = (Button) findViewById(R.id.purchase_button);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any failure while building or starting the intent, including having no app to
                // handle it, is logged through CrashLogger instead of crashing the screen.
                try {
                    UserDataManagerImpl userManager = new UserDataManagerImpl();
                    long userId = userManager.getSavedUserId();

                    // The user id is passed as text; a saved id of 42 becomes "42".
                    Intent contactMeIntent = FeedbackIntents.createContactUsIntent(BaiduUpgradeActivity.this, "3.7", String.valueOf(userId));
                    startActivity(contactMeIntent);

                } catch (Throwable e) {
                    CrashLogger.logError(TAG, e);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up is handled as Back.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updatePurchaseState() {
        // Called from onResume, so a purchase recorded while the screen was away shows on return;
        // if nothing is bought, the button is left unchanged.
        if ((new UserDataManagerImpl()).isUserPurchasedFamilyPack()) {
            purchaseButton.setClickable(false);
            purchaseButton.setText(R.string.thank_you);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePurchaseState();
    }

    public void setupActionBar() {
        setupActionBarTitle(null);
    }

    /**
     * Enables the Up arrow when the theme provides an action bar. The title is set only when one
     * is given, so a null title keeps the one from setTitle.
     */
    public void setupActionBarTitle(String title) {
        final ActionBar bar = getSupportActionBar();

        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
            bar.setHomeButtonEnabled(true);

            if (title != null)
                bar.setTitle(title);
        }
    }
}
