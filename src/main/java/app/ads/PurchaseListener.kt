/*
 * Receives billing results for a BillingManager. A successful acknowledgement runs the manager's
 * success callback, and each purchase from a purchases query goes back to the manager's
 * handlePurchase. Failures are only logged.
 */
package app.ads

import android.util.Log
import com.android.billingclient.api.Purchase
import org.obvotia.batterycharge.BillingManager
import com.android.billingclient.api.BillingResult

class PurchaseListener(val manager: BillingManager) {

    fun onAcknowledgeResult(billingResult: BillingResult) {
        // Response code 0 is the billing library's OK code. The manager's callback must be a
        // PurchaseSuccessCallback, or the cast throws.
        if (billingResult.responseCode == 0) {
            (manager.callback as PurchaseSuccessCallback).invoke()
            Log.d("billingManager", "Compra reconocida y aplicada")
        } else {
            Log.e("billingManager", "Error al reconocer la compra: " + billingResult.debugMessage)
        }
    }

    fun onQueryPurchasesResult(billingResult: BillingResult, purchasesList: MutableList<Purchase>) {
        if (billingResult.responseCode == 0) {
            for (purchase in purchasesList) {
                // Purchases are handled in list order, and an empty list does nothing.
                manager.handlePurchase(purchase)
            }
        } else {
            Log.e("billingManager", "Error al consultar compras: " + billingResult.debugMessage)
        }
    }

}
