// Stand-in for Google Play Billing's product details: a one-time product with one offer; no subscription offers.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        private final String offerToken;

        OneTimePurchaseOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }

    private final String productId;
    private final String productType;

    public ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails("offer-" + productId);
    }

    // Null: the stand-in has one-time ("inapp") products only.
    public List<Object> getSubscriptionOfferDetails() {
        return null;
    }

    public JSONObject getJsonObject() {
        return new JSONObject(Map.of("productId", productId, "type", productType));
    }
}
