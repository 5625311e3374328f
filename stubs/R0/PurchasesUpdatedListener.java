// Stand-in for Google Play Billing's purchases-updated listener: hears how a purchase flow ended.
package R0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
