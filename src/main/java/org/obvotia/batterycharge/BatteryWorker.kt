/*
 * Does one battery check as a WorkManager task. It reads the sticky battery-changed intent and
 * turns level and scale into a percentage. At 80% or more it posts a high-priority notification
 * with id 1001 on BatteryAlarmChannel, then reports success.
 */
package org.obvotia.batterycharge

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

class BatteryWorker(appContext: Context, workerParams: WorkerParameters) :
                                                                    Worker(appContext, workerParams) {

    // Metodo que se ejecuta en segundo plano y maneja el nivel de bateria
    override fun doWork(): Result {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery intent, or null.
        val batteryStatus = applicationContext.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )

        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Example: level 45 on a scale of 50 gives 90. A missing scale gives -1, which never
        // notifies.
        val batteryPct = if (scale > 0) level * 100 / scale else -1

        // Simple lógica: notifica si la batería alcanza el 80%
        if (batteryPct >= 80) {
            val notification = NotificationCompat.Builder(applicationContext, "BatteryAlarmChannel")
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle("Alarma de Batería")
                .setContentText("El nivel de batería alcanzó el $batteryPct%")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build()

            NotificationManagerCompat.from(applicationContext).notify(1001, notification)
        }

        // Success is returned whether or not a notification was posted, so WorkManager never
        // retries this work.
        return Result.success()
    }
}
