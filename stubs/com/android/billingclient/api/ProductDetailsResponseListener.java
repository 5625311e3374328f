// Stand-in for Google Play Billing's product details listener: hears the answer to a product query.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, ArrayList<?> productDetailsList);
}
