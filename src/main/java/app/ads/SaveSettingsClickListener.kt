/*
 * Saves the settings screen. It reads the threshold, snooze and language spinners and writes them
 * to SharedPreferences. It then pushes the new threshold to a BatteryService marked as monitoring.
 * Finally it either asks whether to restart for a language change or applies the language and
 * confirms in place.
 */
package app.ads

import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import org.obvotia.batterycharge.BatteryService
import org.obvotia.batterycharge.ConfigActivity

class SaveSettingsClickListener(val activity: ConfigActivity, val snoozeTimes: List<Number>, val languageCodes: List<String>, val prefs: SharedPreferences, val currentLanguage: String): View.OnClickListener {

    override fun onClick(v: View?) {
        // The threshold spinner holds numbers as text, so its selected item is parsed back. A
        // non-numeric item would throw NumberFormatException.
        val progress = activity.spinner.selectedItem.toString().toInt()
        // snoozeTimes and languageCodes are indexed by spinner position, so each must list its
        // entries in the same order as its spinner.
        val snoozeProgress = snoozeTimes[activity.snoozeSpinner.selectedItemPosition].toInt()
        val language = languageCodes[activity.languageSpinner.selectedItemPosition]
        val editor = prefs.edit()

        editor.putInt("snooze_time", snoozeProgress)
        editor.putInt("alarm_threshold", progress)
        editor.putString("default_language", language)
        editor.apply()
        // Only when preferences say monitoring is on does the service get the new threshold,
        // through the UPDATE_THRESHOLD action.
        if (prefs.getBoolean("isMonitoring", false)) {
            val intent = Intent(activity, BatteryService::class.java)
            intent.action = "UPDATE_THRESHOLD"
            intent.putExtra("threshold", progress)
            activity.startService(intent)
        }
        // The check compares against the language the screen was opened with. A change shows a
        // yes/no dialog whose two DialogClickListener instances differ only in kind: 0 for yes and
        // 1 for no.
        if (language != currentLanguage) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Reiniciar aplicación")
            builder.setMessage("Ha cambiado el idioma, ¿desea reiniciar la aplicación para aplicar los cambios?")
            val restartListener = DialogClickListener(activity, language, 0)
            builder.setPositiveButton("Sí", restartListener)
            val laterListener = DialogClickListener(activity, language, 1)
            builder.setNegativeButton("No", laterListener)
            builder.create().show()
        } else {
            // With the language unchanged, the activity reapplies it and refreshes its button
            // texts without a restart.
            activity.setLanguage(language)
            activity.updateButtonTexts()
            Toast.makeText(activity, "¡Configuración guardada!", Toast.LENGTH_SHORT).show()
        }
    }

}
