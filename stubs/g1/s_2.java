// Stand-in for the Mobile Ads SDK's request configuration: the test device ids.
package g1;

import java.util.List;

public final class s_2 {
    public final List<String> testDeviceIds;

    public s_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }
}
