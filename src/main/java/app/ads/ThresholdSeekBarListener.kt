/*
 * Keeps a ConfigActivity's threshold spinner in step with the seek bar by selecting item progress
 * minus one, so progress 1 selects the first item.
 */
package app.ads

import android.widget.SeekBar
import org.obvotia.batterycharge.ConfigActivity

class ThresholdSeekBarListener(val activity: ConfigActivity): SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        activity.spinner.setSelection(progress - 1)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
