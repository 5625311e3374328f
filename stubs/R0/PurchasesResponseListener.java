// Stand-in for Google Play Billing's purchases listener: hears the answer to a query for owned purchases.
package R0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
