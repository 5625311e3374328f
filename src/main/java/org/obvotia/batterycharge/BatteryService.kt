/*
 * Runs the foreground battery monitor and its alarm. START_MONITORING registers a battery-changed
 * receiver and moves the service to the foreground. STOP_ALARM, TRIGGER_ALARM, UPDATE_THRESHOLD
 * and STOP_SERVICE act on the alarm and on the monitoring state, which is mirrored in the
 * battery_settings preferences. triggerAlarm posts a full-screen notification with id 2, opens
 * AlarmActivity and loops one MediaPlayer. stopAlarmSound releases that player and cancels
 * notification 2, and every path that silences the alarm calls it.
 */
package org.obvotia.batterycharge

import receivers.BatteryChangedReceiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

class BatteryService : Service() {

    /**
     * Set by START_MONITORING and cleared by STOP_SERVICE. It blocks a second start and gates
     * TRIGGER_ALARM.
     */
    var monitoring = false
    /**
     * Tracks whether batteryReceiver is registered, so STOP_SERVICE and onDestroy unregister it
     * only once.
     */
    var receiverRegistered = false
    /**
     * Set to true after each triggerAlarm call here, and reset to false by START_MONITORING and
     * UPDATE_THRESHOLD.
     */
    var alarmTriggered = false
    var alarmDismissed = false
    /**
     * Holds the one looping alarm player, or null when silent. Only triggerAlarm assigns it, and
     * stopAlarmSound nulls it.
     */
    var mediaPlayer: MediaPlayer? = null
    var lastAlarmTime = 0L
    /**
     * Built with this service as its first argument. This same instance is both registered and
     * unregistered.
     */
    val batteryReceiver = BatteryChangedReceiver(this, 1)

    // ====================================================================================
    // Inicialización y control de canales
    // ====================================================================================

    override fun onCreate() {
        super.onCreate()
        // Channels exist only from Android 8. Their ids must match the builders:
        // BatteryServiceChannel for the ongoing notice and BatteryAlarmChannel for alarms, which
        // BatteryWorker also uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                "BatteryServiceChannel",
                "Battery Monitor",
                NotificationManager.IMPORTANCE_LOW
            )
            val alarmChannel = NotificationChannel(
                "BatteryAlarmChannel",
                "Battery Alarm",
                NotificationManager.IMPORTANCE_HIGH
            )
            alarmChannel.enableLights(true)
            alarmChannel.enableVibration(true)
            // Lets the alarm channel sound through Do Not Disturb and show its full content on the
            // lock screen.
            alarmChannel.setBypassDnd(true)
            alarmChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            getSystemService(NotificationManager::class.java)
                .createNotificationChannels(listOf(serviceChannel, alarmChannel))
        }
    }

    // ====================================================================================
    // Detener el servicio y limpiar recursos
    // ====================================================================================

    override fun onDestroy() {
        try {
            // The flag stops a second unregister after STOP_SERVICE has already removed the
            // receiver.
            if (receiverRegistered) {
                unregisterReceiver(batteryReceiver)
                receiverRegistered = false
            }
        } catch (e: IllegalArgumentException) {
            // Ya estaba desregistrado
            e.printStackTrace()
        }
        // Releasing the player here keeps the alarm from looping on after the service is
        // destroyed.
        stopAlarmSound()
        super.onDestroy()
    }

    // ====================================================================================
    // Comandos que recibe el servicio
    // ====================================================================================

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Flujo de comandos recibidos
        when (intent?.action) {
            "START_MONITORING" -> {
                // A repeated START_MONITORING while already monitoring does nothing, so the
                // receiver is not registered twice and foreground is not restarted.
                if (!monitoring) {
                    monitoring = true
                    if (!receiverRegistered) {
                        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current
                        // battery state right away and then every later change.
                        registerReceiver(
                            batteryReceiver,
                            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                        )
                        receiverRegistered = true
                    }
                    alarmTriggered = false
                    alarmDismissed = false

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Notification id 1 is the persistent notice. The three-argument form,
                        // declaring the special-use type, is used from API 31.
                        startForeground(
                            1,
                            buildNotification(),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                        )
                    } else {
                        // API anteriores a 31
                        startForeground(1, buildNotification())
                    }

                    // guarda el estado en SharedPreferences
                    getPreferences().edit().putBoolean("isMonitoring", true)
                        .putBoolean("service_running", true).apply()
                }
            }

            "STOP_ALARM" -> {
                // boton desactivar alarma
                stopAlarmSound()
                // Stays true until the level falls below the threshold, or UPDATE_THRESHOLD or a new
                // START_MONITORING clears it.
                alarmDismissed = true
            }

            "TRIGGER_ALARM" -> {
                // The snooze (AlarmDismissListener) rings again while monitoring is on.
                if (monitoring) {
                    triggerAlarm()
                    alarmTriggered = true
                }
            }

            "UPDATE_THRESHOLD" -> {
                // obtencion del threshold desde el intent y comprobacion del parámetro
                // Guarda el threshold en SharedPreferences y resetea el estado de la alarma
                val newThreshold = intent?.getIntExtra("threshold", -1) ?: -1
                // -1 marks a missing extra, so an intent without threshold changes nothing. Any
                // other value is saved as it is.
                if (newThreshold != -1) {
                    getPreferences().edit().putInt("alarm_threshold", newThreshold).apply()
                    alarmDismissed = false
                    alarmTriggered = false
                    // comprueba el nivel de bateria actual, y si es mayor o igual que el threshold
                    // lanza la alarma. En caso negativo apaga la
                    // alarma en caso de que estuviera sonando en ese momento
                    val batteryManager = getSystemService(BATTERY_SERVICE) as BatteryManager
                    // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage. Example:
                    // with newThreshold 80, level 85 rings now, while level 70 silences any alarm
                    // that is ringing.
                    val level =
                        batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                    // This reads the saved isMonitoring flag, not the monitoring field, so a
                    // stored true counts even while this instance's field is still false.
                    if (getPreferences().getBoolean(
                            "isMonitoring",
                            false
                        ) && level >= newThreshold
                    ) {
                        triggerAlarm()
                        alarmTriggered = true
                    } else {
                        stopAlarmSound()
                    }
                }
            }

            "STOP_SERVICE" -> {
                // Sound is stopped and the receiver dropped before the service leaves the
                // foreground and stops. The flags are then saved as false, so BatteryReceiver will
                // not restart monitoring at the next boot.
                stopAlarmSound()
                monitoring = false
                if (receiverRegistered) {
                    unregisterReceiver(batteryReceiver)
                    receiverRegistered = false
                }
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                getPreferences().edit().putBoolean("isMonitoring", false)
                    .putBoolean("service_running", false).apply()
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. The redelivered
        // intent can be null, which matches no branch above.
        return START_STICKY
    }

    /**
     * Binding is not offered; the service is driven only through started commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    // ====================================================================================
    // Notificacion persistente
    // ====================================================================================

    fun buildNotification(): Notification {
        // Tapping the notice opens MainActivity in a fresh task and clears any existing task.
        val notificationIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses and refreshes the same
        // PendingIntent. FLAG_IMMUTABLE satisfies the Android 12 requirement to state mutability.
        val pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // This ongoing, low-priority notification is the one startForeground shows with id 1.
        return NotificationCompat.Builder(this, "BatteryServiceChannel")
                .setContentTitle("Battery Monitor Active")
            .setContentText("Monitoring battery level")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }

    // ====================================================================================
    // Preferencias
    // ====================================================================================

    fun getPreferences(): SharedPreferences {
        // One private preferences file is shared across the app. This class uses the keys
        // isMonitoring, service_running, alarm_threshold and sound_enabled.
        return getSharedPreferences("battery_settings", MODE_PRIVATE)
    }

    /***************************/
    /* Manejo de alarma sonora */
    /***************************/

    // Para y resetea el MediaPlayer para liberar recursos y evitar estados inconsistentes
    fun stopAlarmSound() {
        // Errors while stopping are printed and ignored, and the field is still nulled afterwards,
        // so a failed player is never reused.
        try {
            mediaPlayer?.apply {
                if (isPlaying) stop()
                reset()
                release()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        mediaPlayer = null
        // Cancels the alarm notification posted by triggerAlarm, and does so even when no player
        // existed.
        getSystemService(NOTIFICATION_SERVICE).let { it as NotificationManager }.cancel(2)

    }

    fun triggerAlarm() {
        // The saved threshold, 80 by default, appears in the title and is passed to AlarmActivity
        // as battery_level.
        val threshold = getPreferences().getInt("alarm_threshold", 80)
        val fullScreenIntent = Intent(this, AlarmActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("battery_level", threshold)
        }
        // Using the current time cast to Int as the request code gives each alarm its own
        // PendingIntent instead of updating an earlier one.
        val fullScreenPendingIntent = PendingIntent.getActivity(
                this,
                System.currentTimeMillis().toInt(),
                fullScreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The alarm category, high priority and full-screen intent mark this as an urgent alarm.
        // Auto-cancel removes it once it is tapped.
        val notification =
                NotificationCompat.Builder(this, "BatteryAlarmChannel")
                .setSmallIcon(R.drawable.ic_notif_alarm)
                .setContentTitle("¡Batería al $threshold%! 🚨")
                .setContentText("Toca para desactivar la alarma.")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setAutoCancel(true)
                .build()

        // Any player still looping is released first, so only one plays. This also cancels
        // notification 2, so it is done before the new one is posted.
        stopAlarmSound()
        getSystemService(NOTIFICATION_SERVICE).let { it as NotificationManager }.notify(
            2,
            notification
        )
        startActivity(fullScreenIntent)

        // Sound plays unless sound_enabled has been saved as false.
        if (getPreferences().getBoolean("sound_enabled", true)) {
            try {
                // Falls back to the default notification sound when no default alarm tone is
                // available.
                val masterUri: Uri? =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                val uri =
                    masterUri ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                // Held from the start, so a failing setDataSource or prepare still releases it below.
                MediaPlayer().apply {
                    mediaPlayer = this
                    setDataSource(applicationContext, uri)
                    // Audio attributes must be set before prepare. Alarm usage plays the tone on
                    // the alarm volume stream.
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
                    )
                    // Looping keeps the tone ringing until stopAlarmSound releases the player.
                    isLooping = true
                    // prepare is synchronous and blocks until the data source is ready, so start
                    // follows directly.
                    prepare()
                    start()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }
}
