// Stand-in for the Mobile Ads SDK's ad request builder.
package adbuilder;

public final class AdRequestBuilder {
    public final int kind;

    public AdRequestBuilder(int kind) {
        this.kind = kind;
    }
}
