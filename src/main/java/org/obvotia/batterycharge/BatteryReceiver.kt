/*
 * Restarts battery monitoring after a boot or an app update, but only when the saved isMonitoring
 * flag is true. On Android 14 and later it enqueues a one-time BatteryWorker that runs after 5
 * seconds. On earlier releases it sends START_MONITORING to BatteryService, as a foreground
 * service from Android 8. In both cases service_running is then stored as true.
 */
package org.obvotia.batterycharge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

class BatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED ||
                        intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED) {

            val prefs = context?.getSharedPreferences("battery_settings", Context.MODE_PRIVATE)
            // A null context or missing preferences count as not monitoring.
            val isMonitoring = prefs?.getBoolean("isMonitoring", false) ?: false

            if (isMonitoring) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    val request = OneTimeWorkRequest.Builder(BatteryWorker::class.java)
                            .setInitialDelay(5L, TimeUnit.SECONDS)
                            .build()
                    WorkManager.getInstance(context!!).enqueue(request)
                } else {
                    val serviceIntent = Intent(context, BatteryService::class.java).apply {
                        action = "START_MONITORING"
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context!!.startForegroundService(serviceIntent)
                    } else {
                        context!!.startService(serviceIntent)
                    }
                }
                // The flag is written as soon as the start is requested, without waiting for the
                // service or worker to run.
                prefs?.edit()?.putBoolean("service_running", true)?.apply()
            }
        }
    }
}
