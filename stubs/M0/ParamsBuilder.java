// Stand-in for Google Play Billing's product details params builder: the product details and offer token to buy.
// The constructor's argument is the library's builder kind; nothing reads it.
package M0;

import R0.ProductDetails;

public final class ParamsBuilder {
    public ProductDetails productDetails;
    public String offerToken;

    public ParamsBuilder(int kind) {
    }
}
