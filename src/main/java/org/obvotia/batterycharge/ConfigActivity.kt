/*
 * Builds the settings screen from the battery_settings preferences. A seek bar and a 1 to 100
 * spinner both show the alarm threshold, a spinner offers snooze lengths of 5 to 30 minutes, and
 * another lists languages matched by position to short codes. The views sit in lateinit fields and
 * are reached through this by separate listener objects; the save listener also gets the snooze
 * options, language codes, preferences and stored language. setLanguage switches the default
 * locale and this activity's resources, and updateButtonTexts then reloads the three button
 * labels.
 */
package org.obvotia.batterycharge

import app.ads.AdActivity
import app.ads.ConfigClickListener
import app.ads.SaveSettingsClickListener
import app.ads.SpinnerItemSelectedListener
import app.ads.ThresholdSeekBarListener

import android.content.res.Configuration
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner

import java.util.Locale

class ConfigActivity : AdActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * These are assigned in onCreate after super.onCreate. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionsButton: Button
    lateinit var saveButton: Button
    lateinit var closeButton: Button
    lateinit var languageSpinner: Spinner
    lateinit var spinner: Spinner
    lateinit var seekBar: SeekBar
    lateinit var snoozeSpinner: Spinner

    // ======= Lifecycle =======
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // find views
        seekBar = findViewById(R.id.thresholdSeekBar)
        spinner = findViewById(R.id.notifVoltSpinner)
        permissionsButton = findViewById(R.id.permissionsButton)
        saveButton = findViewById(R.id.saveButton)
        closeButton = findViewById(R.id.closeButton)
        snoozeSpinner = findViewById(R.id.snoozeTimeSpinner)
        languageSpinner = findViewById(R.id.languageSpinner)

        // obtener datos desde SharedPreferences
        val prefs = getSharedPreferences("battery_settings", MODE_PRIVATE)
        val threshold = prefs.getInt("alarm_threshold", 80)

        // Snooze choices in minutes. The spinner position indexes this list, so displayList must
        // keep the same order.
        val timeOptions = listOf(5, 10, 15, 20, 30)
        val displayList = timeOptions.map { "$it minutos" }

        // populate snooze spinner
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, displayList)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        snoozeSpinner.adapter = adapter

        // seleccionar un valor si existe en el snooze spinner
        val savedSnoozeMinutes = prefs.getInt(
            "snooze_time", 5
        )
        // A saved value not in the list, such as 7, gives -1 and leaves the spinner on its first
        // item, 5 minutes.
        val snoozeIndex = timeOptions.indexOf(savedSnoozeMinutes)
        if (snoozeIndex != -1) snoozeSpinner.setSelection(snoozeIndex)

        // poner los valores inicales en la activity
        seekBar.progress = threshold

        // populate threshold dropdown with values 1..100
        val thresholdValues = (1..100).map { it.toString() }
        val thresholdAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, thresholdValues)
        thresholdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = thresholdAdapter
        // Item i holds the value i + 1, so threshold 80 selects position 79.
        spinner.setSelection(threshold - 1)

        // ======= Threshold SEEKBAR =======
        seekBar.setOnSeekBarChangeListener(ThresholdSeekBarListener(this))

        // ======= Threshold SPINNER =======
        spinner.onItemSelectedListener = SpinnerItemSelectedListener(this, 0)

        //region ======= Languages =======
        val languages = listOf("Español", "English", "Português", "Deutsch", "日本語", "Русский", "한국어", "中文",
                                                                            "Italiano", "Turco", "Hindi", "Francés", "Irán")
        // These codes line up by position with the names above, since one spinner index picks
        // both. The two lists must keep the same length and order.
        val languageCodes = listOf("es", "en", "pt", "de", "ja", "ru", "ko", "zh", "it", "tr", "hi", "fr", "ira")

        val languageAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, languages)
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        languageSpinner.adapter = languageAdapter

        // set default language selection from saved preference
        val storedLang = prefs.getString("default_language", "en") ?: "en"
        // A stored code missing from the list leaves the first entry selected. The default code en
        // maps to position 1.
        val langIndex = languageCodes.indexOf(storedLang)
        if (langIndex != -1) languageSpinner.setSelection(langIndex)
        //endregion

        //region ======= Permisos =======
        permissionsButton.setOnClickListener(ConfigClickListener(this, 0))
        //endregion

        //region ======= Guardado =======
        saveButton.setOnClickListener(SaveSettingsClickListener(this, timeOptions,languageCodes,
                                                                        prefs, storedLang))

        //endregion

        // ======= Close =======
        closeButton.setOnClickListener(ConfigClickListener(this, 1))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_config
    }

    // Function to change the app's language
    fun setLanguage(languageCode: String) {
        // Locale.setDefault changes the default for the whole process, not only for this activity.
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        val config = Configuration(resources.configuration)
        config.setLocale(locale)

        // Create a new context with the configuration
        createConfigurationContext(config)

        // Update resources configuration as backup for other parts of the app
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    // Update button texts when the language changes
    fun updateButtonTexts() {
        // Only these three labels are reloaded. Other text on the screen keeps the earlier
        // language until the views are inflated again.
        permissionsButton.text = getString(R.string.permissions)
        saveButton.text = getString(R.string.save)
        closeButton.text = getString(R.string.close)
    }
}
