// Stand-in for Google Play Billing's query product: a one-time ("inapp") product with the id from its builder.
package R0;

public final class j_2 {
    private final String productId;
    private final String productType;

    public j_2(K3.u_2 builder) {
        this.productId = builder.b;
        this.productType = "inapp";
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
