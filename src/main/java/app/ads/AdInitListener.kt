/*
 * Handles the end of MobileAds initialization, with the behaviour chosen by kind. Kind 0 logs each
 * adapter's class name and initialization state, and kind 2 logs the whole status object. Kind 1
 * and any other value do nothing.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdInitListener(val kind: Int) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        when (kind) {
            0 -> {
                status.adapterStatusMap.let {
                    it.forEach { (adapterClass, adapterStatus) ->
                        Log.d("AdInitialization", "Adapter: $adapterClass, Status: ${adapterStatus.initializationState}")
                    }
                }
            }
            // nothing to report for this caller
            1 -> {}
            2 -> {
                Log.d("MobileAds", "Inicialización completa: $status")
            }
            else -> {}
        }
    }
}
