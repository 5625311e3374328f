package app.ads

import android.util.Log

class AdInitListener(val kind: Int) : m1.d {
    override fun a(status: m1.c_2) {
        // Kind 0 logs each adapter's state, kind 2 logs the whole status, and other kinds log
        // nothing.
        when (kind) {
            0 -> {
                status.adapterStatusMap.let {
                    it.forEach { (adapterClass, adapterStatus) ->
                        Log.d("AdInitialization", "Adapter: $adapterClass, Status: ${(adapterStatus as m1.b_2).initializationState}")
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
