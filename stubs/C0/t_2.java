// Stand-in for Google Play Billing's product details query params builder: holds the product list.
// The constructor's arguments are the library's builder kind and flag; nothing reads them.
package C0;

import java.util.List;

import R0.j_2;

public final class t_2 {
    public List<j_2> b;

    public t_2(int kind, boolean flag) {
    }
}
