// Stand-in for Google Play Billing's acknowledge listener: hears the answer to acknowledging a purchase.
package R0;

public interface AcknowledgeResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
