// Stand-in for Google Play Billing's billing flow params: what the purchase flow is launched with.
// The constructor's argument is the library's builder kind; nothing reads it.
package R0;

import java.util.ArrayList;
import java.util.List;

import F2.ProductDetailsBuilder;

public final class BillingFlowParams {
    public boolean hasPackageName;
    public ProductDetailsBuilder subscriptionUpdateParams;
    public ArrayList<Object> skuDetailsParamsList;
    public List<ProductDetailsParams> productDetailsParamsList;

    public BillingFlowParams(int kind) {
    }
}
