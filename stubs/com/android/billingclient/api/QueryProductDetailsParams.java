// Stand-in for Google Play Billing's product details query params: the list of products asked for.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public List<?> productList;

    // Holds the product list. The constructor's arguments are the library's builder kind and flag; nothing reads them.
    public static final class Builder {
        public List<Product> productList;

        public Builder(int kind, boolean flag) {
        }
    }

    // A one-time ("inapp") product with the id from its builder.
    public static final class Product {
        private final String productId;
        private final String productType;

        public Product(Builder builder) {
            this.productId = builder.productId;
            this.productType = "inapp";
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        // Holds the product id.
        public static final class Builder {
            public String productId;
        }
    }
}
