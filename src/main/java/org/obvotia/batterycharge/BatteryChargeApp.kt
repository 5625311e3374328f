package org.obvotia.batterycharge

import android.app.Application
import androidx.work.Configuration

/**
 * Gives WorkManager its configuration on demand, so WorkManager.getInstance works without the
 * startup provider (as under Robolectric).
 */
class BatteryChargeApp : Application(), Configuration.Provider {

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
