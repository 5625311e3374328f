/*
 * Shows the battery alarm screen over the lock screen and fills its message with the saved snooze
 * length. It hands the dismiss, restart and back actions to listener and dispatcher objects built
 * with this activity and an integer argument. The window and keyguard setup runs before
 * super.onCreate, and the views are looked up only after it returns.
 */
package org.obvotia.batterycharge

import app.ads.AdActivity
import app.ads.AlarmDismissListener
import app.ads.EventDispatcher
import app.ads.ScreenUtils

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.activity.addCallback

class AlarmActivity : AdActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Mostrar sobre la pantalla de bloqueo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            ScreenUtils.showAlarmOverLockScreen(this)
            ScreenUtils.turnAlarmScreenOn(this)
            // descartar la pantalla de bloqueo si se encuentra activa
            val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (km.isKeyguardLocked) {
                // With a null callback, the outcome of the dismiss request is not observed.
                km.requestDismissKeyguard(this, null)
            }
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
        }

        super.onCreate(savedInstanceState)

        // obtenemos el snooze activo para ponerlo en el texto del mensaje
        findViewById<TextView>(R.id.alarmMessage).text = getString(
            R.string.alarm_message,
            getSharedPreferences("battery_settings", MODE_PRIVATE).getInt(
                "snooze_time", 5
            )
        )

        val dismissButton = findViewById<Button>(R.id.dismissButton)
        // The two buttons use the same listener type and differ only in the integer passed: 0 here
        // and 1 for restart.
        dismissButton.setOnClickListener(AlarmDismissListener(this, 0))

        val restartButton = findViewById<Button>(R.id.restartButton)
        restartButton.setOnClickListener(AlarmDismissListener(this, 1))

        // An enabled callback replaces the default back behaviour, so back goes to EventDispatcher
        // with 0 instead of simply finishing.
        onBackPressedDispatcher.addCallback(this) { EventDispatcher(this@AlarmActivity, 0).invoke(null) }
    }

    override fun getLayoutId(): Int = R.layout.activity_alarm
}
