// Stand-in for the Mobile Ads SDK's response info: the ad unit and whether the load filled.
package o1;

public final class K0_2 {
    public final String adUnitId;
    public final boolean filled;

    public K0_2(String adUnitId, boolean filled) {
        this.adUnitId = adUnitId;
        this.filled = filled;
    }
}
