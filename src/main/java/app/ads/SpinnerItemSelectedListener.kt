/*
 * Reacts to spinner selections in one of two ways chosen by kind. For kind 0 it moves the owning
 * ConfigActivity's threshold seek bar to match. For any other kind it unhides the list selection
 * of the owner's popup. Nothing-selected events are ignored for every kind.
 */
package app.ads

import android.view.View
import android.widget.AdapterView
import k.ListPopupHolder
import org.obvotia.batterycharge.ConfigActivity

class SpinnerItemSelectedListener(val owner: Any, val kind: Int): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        v: View?,
        position: Int,
        id: Long
    ) {
        when (kind) {
            // Spinner positions start at 0 while threshold values start at 1, so position 4 sets
            // progress 5. ThresholdSeekBarListener maps the other way.
            0 -> (owner as ConfigActivity).seekBar.setProgress(position + 1)
            else -> if (position != -1) {
                // owner must be a ListPopupHolder here, and a null popup is skipped.
                val popup = (owner as ListPopupHolder).popup
                if (popup != null) popup.setListSelectionHidden(false)
            }
        }

    }

    private fun onSelectionReset(parent: AdapterView<*>?) {

    }

    private fun onSelectionCleared(parent: AdapterView<*>?) {

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

}
