// Stand-in for Google Play Billing's subscription update params of a billing flow (none here: one-time products only).
// The constructor's argument is the library's builder kind; nothing reads it.
package F2;

public final class ProductDetailsBuilder {
    public ProductDetailsBuilder(int kind) {
    }
}
