/*
 * Runs the purchase of the unlock in three steps. onCreate starts the billing helper's setup, and
 * onIabSetupFinished launches the purchase flow. The purchase result then comes back through
 * onActivityResult to the helper and from there to onIabPurchaseFinished. A failure at any step
 * only changes the status text; the flag written on success is the one the navigation drawer reads
 * to enable remote control.
 */
package com.calvidex.minecraftpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.billing.IabHelper;
import com.calvidex.minecraftpro.billing.IabResult;
import com.calvidex.minecraftpro.billing.Purchase;

/**
 * Buys the premium unlock (SKU "unlock") through the billing helper. Only a completed purchase
 * sets "easter_egg_1"; otherwise the user is told and nothing changes.
 */
public class Unlock extends Activity implements IabHelper.OnIabSetupFinishedListener,
                                                IabHelper.OnIabPurchaseFinishedListener {

    private static final String TAG = Unlock.class.getSimpleName();
    private static final String SKU_UNLOCK = "unlock";
    /**
     * Request code passed to launchPurchaseFlow, so the result later handed to
     * handleActivityResult can be matched to this purchase.
     */
    private static final int REQUEST_PURCHASE = 10001;

    private IabHelper mHelper;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        mStatus = (TextView) findViewById(R.id.text_view_status);

        // Billing is probed the same way as on the splash screen
        if (SplashActivity.isBillingAvailable(this)) {
            mHelper = new IabHelper(this, SplashActivity.getKey());
            mHelper.startSetup(this);
        } else {
            mStatus.setText("Billing is not available on this device. Nothing was unlocked.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHelper != null) mHelper.dispose();
        // Nulling the helper sends a late activity result to the default handling.
        mHelper = null;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            mHelper.launchPurchaseFlow(this, SKU_UNLOCK, REQUEST_PURCHASE, this);
        } else {
            mStatus.setText("Billing could not be set up: " + result.getMessage());
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // The SKU is checked as well as the result, so a success for any other product unlocks
        // nothing.
        if (result.isSuccess() && purchase != null && SKU_UNLOCK.equals(purchase.getSku())) {
            Log.i(TAG, "User has purchased the unlock");
            // commit writes the flag synchronously, so it is stored before the status text
            // changes. The drawer reads the flag only when its view is made again.
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("easter_egg_1", true)
                    .commit();
            mStatus.setText("Premium unlocked. Thank you!");
        } else {
            mStatus.setText("The purchase did not complete. Nothing was unlocked.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper does not claim, and any that arrive with no helper, go to the default
        // handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
