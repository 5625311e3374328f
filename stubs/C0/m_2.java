// Stand-in for Google Play Billing's product details query params: the list of R0.j_2 products asked for.
package C0;

import java.util.List;

public final class m_2 {
    public List<?> a;
}
