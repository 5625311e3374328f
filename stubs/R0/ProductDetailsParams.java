// Stand-in for Google Play Billing's product details params of a billing flow: the product details to buy.
package R0;

import M0.ParamsBuilder;

public final class ProductDetailsParams {
    private final ProductDetails productDetails;

    public ProductDetailsParams(ParamsBuilder builder) {
        this.productDetails = builder.productDetails;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }
}
