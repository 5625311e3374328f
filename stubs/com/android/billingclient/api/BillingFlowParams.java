// Stand-in for Google Play Billing's billing flow params: what the purchase flow is launched with.
// The constructors' argument is the library's builder kind; nothing reads it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    public boolean hasPackageName;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public ArrayList<Object> skuDetailsParamsList;
    public List<ProductDetailsParams> productDetailsParamsList;

    public BillingFlowParams(int kind) {
    }

    // The product details to buy.
    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;

        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
        }

        public ProductDetails getProductDetails() {
            return productDetails;
        }

        // The product details and offer token to buy.
        public static final class Builder {
            public ProductDetails productDetails;
            public String offerToken;

            public Builder(int kind) {
            }
        }
    }

    // None here: one-time products only.
    public static final class SubscriptionUpdateParams {
        public SubscriptionUpdateParams(int kind) {
        }
    }
}
