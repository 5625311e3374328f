// Stand-in for the Mobile Ads SDK's initialisation listener.
package m1;

public interface InitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
