package com.calvidex.minecraftpro.billing;

/**
 * Stand-in for a purchase record of the in-app billing helper: only its SKU.
 */
public class Purchase {

    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
