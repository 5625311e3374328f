// Stand-in for Google Play Billing's check of billing flow params: each one must carry product details.
package R0;

import java.util.function.Consumer;

public final class DetailsValidator implements Consumer<ProductDetailsParams> {
    @Override
    public void accept(ProductDetailsParams params) {
        if (params.getProductDetails() == null) {
            throw new IllegalArgumentException("ProductDetailsParams must have product details.");
        }
    }
}
