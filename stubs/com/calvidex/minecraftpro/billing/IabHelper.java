package com.calvidex.minecraftpro.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper, which talks to the store's billing service; neither is
 * rebuilt here. It answers unpaid: setup succeeds, the inventory holds no purchase, and a purchase
 * flow never completes. Only a test's own call to setPurchased puts a SKU in the inventory.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final Set<String> sOwnedSkus = new HashSet<String>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The key is taken as given; this stand-in checks no signature with it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the store reports this SKU as bought, or as not bought, from now on.
     */
    public static void setPurchased(String sku, boolean owned) {
        if (owned) {
            sOwnedSkus.add(sku);
        } else {
            sOwnedSkus.remove(sku);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory(sOwnedSkus));
    }

    /**
     * No store screen is shown, so the flow ends at once as cancelled, with no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase did not complete."), null);
    }

    /**
     * No purchase flow is ever left waiting for a result, so none is handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        // Nothing is bound, so there is nothing to release.
    }
}
