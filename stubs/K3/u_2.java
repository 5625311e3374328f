// Stand-in for Google Play Billing's product builder (of a product details query): holds the product id.
package K3;

public final class u_2 {
    public String b;
}
