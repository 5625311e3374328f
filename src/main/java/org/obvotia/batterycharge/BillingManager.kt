package org.obvotia.batterycharge

import android.app.Activity
import com.android.billingclient.api.BillingClient
import app.ads.PurchaseListener
import com.android.billingclient.api.Purchase

/**
 * Holds the billing client of the rewards screen. Purchases the client reports as OK go to
 * handlePurchase, and on creation the owned purchases are asked for and handled the same way.
 */
class BillingManager(activity: Activity, val callback: Any) {

    val billingClient = BillingClient(activity) { billingResult, purchases ->
        if (billingResult.responseCode == 0) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        }
    }

    init {
        billingClient.queryPurchasesAsync { billingResult, purchases ->
            PurchaseListener(this).onQueryPurchasesResult(billingResult, purchases)
        }
    }

    // Only a paid purchase not yet acknowledged is acknowledged; the answer goes to PurchaseListener.
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(purchase.purchaseToken) { billingResult ->
                PurchaseListener(this).onAcknowledgeResult(billingResult)
            }
        }
    }
}
