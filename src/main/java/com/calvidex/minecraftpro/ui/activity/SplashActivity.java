package com.calvidex.minecraftpro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import com.calvidex.minecraftpro.R;
import com.calvidex.minecraftpro.billing.IabHelper;
import com.calvidex.minecraftpro.billing.IabResult;
import com.calvidex.minecraftpro.billing.Inventory;

import java.util.List;

/**
 * Launch screen that sets the "easter_egg_1" preference before MainActivity starts. Without
 * billing it launches MainActivity from onCreate; otherwise it launches from
 * onQueryInventoryFinished.
 */
public class SplashActivity extends Activity implements IabHelper.OnIabSetupFinishedListener,
                                                             IabHelper.QueryInventoryFinishedListener {

    private IabHelper mHelper;
    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final String SKU_UNLOCK = "unlock";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_splash);

        // Billing is probed before any IabHelper is built. With no billing service the flag is
        // forced to false and MainActivity starts at once.
        if(isBillingAvailable(this)){
            //initialize IAB helper
            mHelper = new IabHelper(this, getKey());

            //start setup
            mHelper.startSetup(this);
        }
        else{
            // commit() writes synchronously, so the stored value is already in place when
            // MainActivity reads it.
            Intent launchIntent = new Intent(this, MainActivity.class);

            //set default easter egg to be off
            PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("easter_egg_1", false)
                    .commit();

            //start the activity
            startActivity(launchIntent);

            //finish this activity since we want it gone after this
            finish();
        }
    }

    /**
     * mHelper stays null when billing was unavailable, hence the null check before dispose.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //dispose of the IAB helper
        if(mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Log.i(TAG, "IAB Setup finished.");

        // The inventory query runs only after a successful setup.
        if(result.isSuccess()){
            mHelper.queryInventoryAsync(this);
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {

        //launch the main activity, this applies regardless of billing because
        //if it's not available then there is no possibility the user has paid
        Intent launchIntent = new Intent(this, MainActivity.class);

        // A failed query writes nothing, so "easter_egg_1" keeps its previously stored value.
        // MainActivity is still launched.
        if(result.isSuccess()){

            //check for the unlock
            if(inv.hasPurchase(SKU_UNLOCK)){
                //we have the purchase
                Log.i(TAG, "User has purchased the unlock");

                //save the value to SharedPreferences
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean("easter_egg_1", true)
                        .commit();

            }
            else{
                // A missing purchase actively resets the flag, so an unlock that is no longer
                // owned turns off on the next start.
                Log.i(TAG, "User doesn't have the unlock purchase");

                //turn the option off in shared preferences
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean("easter_egg_1", false)
                        .commit();
            }
        }

        //start the activity
        startActivity(launchIntent);

        //finish this activity since we want it gone after this
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Results from purchase flows started through mHelper arrive here. Anything it does not
        // handle goes to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }else{
            Log.i(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * The eight pieces are concatenated in this order into one Base64 string for IabHelper, so
     * reordering them changes the key.
     */
    static String getKey(){
        //assemble the billing public key from its parts
        StringBuilder key = new StringBuilder();

        key.append("YOUR_BASE64_PUBLIC_KEY_PART_1");
        key.append("YOUR_BASE64_PUBLIC_KEY_PART_2");
        key.append("YOUR_BASE64_PUBLIC_KEY_PART_3");
        key.append("YOUR_BASE64_PUBLIC_KEY_PART_4");
        key.append("YOUR_BASE64_PUBLIC_KEY_PART_5");
        key.append("YOUR_BASE64_PUBLIC_KEY_PART_6");
        key.append("YOUR_BASE64_PUBLIC_KEY_PART_7");
        key.append("YOUR_BASE64_PUBLIC_KEY_PART_8");

        return key.toString();
    }

    /**
     * Billing counts as available when at least one service answers the billing bind action. An
     * empty list means it is not available.
     */
    static boolean isBillingAvailable(Context context){
        //see if services are available

        //initialize boolean to be returned as result
        boolean billingAvailable = false;

        //retrieve package manager
        PackageManager manager = context.getPackageManager();

        //create Intent to check for InAppBillingService
        Intent checker = new Intent("com.android.vending.billing.InAppBillingService.BIND");

        //retrieve list of matching services
        List<ResolveInfo> list = manager.queryIntentServices(checker, 0);

        //if there are services, billing is available
        if(list.size() > 0) billingAvailable = true;

        //log the availability
        Log.i(TAG, "Billing is " + (billingAvailable ? "available." : "not available."));

        return billingAvailable;
    }
}
