// Stand-in for the Mobile Ads SDK's ad request, built from a builder.
package adrequest;

import adbuilder.AdRequestBuilder;

public final class AdRequestData {
    public final AdRequestBuilder builder;

    public AdRequestData(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
