package app.ads

import android.util.Log

class AdInitListener(val kind: Int) : m1.InitializationListener {
    override fun onInitializationComplete(status: m1.InitializationStatus) {
        // Kind 0 logs each adapter's state, kind 2 logs the whole status, and other kinds log
        // nothing.
        when (kind) {
            0 -> {
                status.adapterStatusMap.let {
                    it.forEach { (adapterClass, adapterStatus) ->
                        Log.d("AdInitialization", "Adapter: $adapterClass, Status: ${(adapterStatus as m1.AdapterStatus).initializationState}")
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
