/*
 * Lets the user edit three reward values stored in the rewards_config preferences under reward_15,
 * reward_30 and reward_50. Each field is prefilled with the saved value or its default, and saving
 * is handed to SaveClickListener.
 */
package org.obvotia.batterycharge

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import handlers.SaveClickListener

class PremiumConfigActivity : AppCompatActivity() {

    lateinit var reward15Input: EditText
    lateinit var reward30Input: EditText
    lateinit var reward50Input: EditText
    lateinit var saveButton: Button

    companion object {
        const val defaultRequestCode = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_config)

        reward15Input = findViewById(R.id.reward15Input)
        reward30Input = findViewById(R.id.reward30Input)
        reward50Input = findViewById(R.id.reward50Input)
        saveButton = findViewById(R.id.saveButton)

        // Cargar valores actuales guardados
        val sharedPrefs = getSharedPreferences("rewards_config", Context.MODE_PRIVATE)
        // Absent keys show the defaults 50, 90 and 500; for example, a fresh install shows 50 in
        // the first field.
        reward15Input.setText(String.format("%d", sharedPrefs.getInt("reward_15", 50)))
        reward30Input.setText(String.format("%d", sharedPrefs.getInt("reward_30", 90)))
        reward50Input.setText(String.format("%d", sharedPrefs.getInt("reward_50", 500)))


        saveButton.setOnClickListener(SaveClickListener(this, 3)) 
    }
}
