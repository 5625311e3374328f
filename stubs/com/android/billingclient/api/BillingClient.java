// Stand-in for Google Play Billing's billing client; answers unpaid. No network: answers come at once, from memory.
// A purchase flow always ends with USER_CANCELED and no purchase; only a test's call to completePurchase makes a
// purchase PURCHASED. A test may set responseCode to make the query, acknowledge and purchase answers fail.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    public int responseCode = OK;
    public BillingFlowParams lastFlowParams;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final List<Purchase> ownedPurchases = new ArrayList<>();

    public BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    // Product details query: details for each product asked for, or an empty list on a failing response code.
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        ArrayList<ProductDetails> details = new ArrayList<>();
        if (responseCode == OK) {
            for (Object item : params.productList) {
                QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) item;
                details.add(new ProductDetails(product.getProductId(), product.getProductType()));
            }
        }
        listener.onProductDetailsResponse(result(responseCode), details);
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        lastFlowParams = params;
        int code = responseCode == OK ? USER_CANCELED : responseCode;
        purchasesUpdatedListener.onPurchasesUpdated(result(code), Collections.emptyList());
    }

    // Test-only: the one way a purchase becomes PURCHASED.
    public void completePurchase(String productId) {
        if (responseCode != OK) {
            purchasesUpdatedListener.onPurchasesUpdated(result(responseCode), Collections.emptyList());
            return;
        }
        Purchase purchase = new Purchase(List.of(productId), "token-" + (ownedPurchases.size() + 1), Purchase.PurchaseState.PURCHASED);
        ownedPurchases.add(purchase);
        purchasesUpdatedListener.onPurchasesUpdated(result(OK), List.of(purchase));
    }

    public void acknowledgePurchase(String purchaseToken, AcknowledgePurchaseResponseListener listener) {
        if (responseCode != OK) {
            listener.onAcknowledgePurchaseResponse(result(responseCode));
            return;
        }
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.setAcknowledged(true);
                listener.onAcknowledgePurchaseResponse(result(OK));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(result(ITEM_NOT_OWNED));
    }

    public void queryPurchasesAsync(PurchasesResponseListener listener) {
        if (responseCode != OK) {
            listener.onQueryPurchasesResponse(result(responseCode), Collections.emptyList());
            return;
        }
        listener.onQueryPurchasesResponse(result(OK), new ArrayList<>(ownedPurchases));
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == OK ? "" : "Billing stand-in: response code " + code);
    }
}
