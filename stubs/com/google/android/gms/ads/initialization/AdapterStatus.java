// Stand-in for the Mobile Ads SDK's adapter status: its state and a description.
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State initializationState;
    private final String description;

    public AdapterStatus(State initializationState, String description) {
        this.initializationState = initializationState;
        this.description = description;
    }

    public State getInitializationState() {
        return initializationState;
    }

    public String getDescription() {
        return description;
    }
}
