// Stand-in for Google Play Billing's check of billing flow params: each one must carry product details.
package com.android.billingclient.api;

import java.util.function.Consumer;

public final class DetailsValidator implements Consumer<BillingFlowParams.ProductDetailsParams> {
    @Override
    public void accept(BillingFlowParams.ProductDetailsParams params) {
        if (params.getProductDetails() == null) {
            throw new IllegalArgumentException("ProductDetailsParams must have product details.");
        }
    }
}
