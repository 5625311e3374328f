package handlers

import android.content.Context
import android.view.View
import android.widget.Toast
import org.obvotia.batterycharge.PremiumConfigActivity

/**
 * Saves the three reward values of the premium config screen to "rewards_config". A field that
 * is empty or not a number leaves its stored value as it was.
 */
class SaveClickListener(val activity: PremiumConfigActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val editor = activity.getSharedPreferences("rewards_config", Context.MODE_PRIVATE).edit()
        activity.reward15Input.text.toString().toIntOrNull()?.let { editor.putInt("reward_15", it) }
        activity.reward30Input.text.toString().toIntOrNull()?.let { editor.putInt("reward_30", it) }
        activity.reward50Input.text.toString().toIntOrNull()?.let { editor.putInt("reward_50", it) }
        editor.apply()
        Toast.makeText(activity, "¡Configuración guardada!", Toast.LENGTH_SHORT).show()
    }
}
