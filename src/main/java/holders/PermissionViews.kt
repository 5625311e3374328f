package holders

import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.AdView

/**
 * The views of activity_permission_management, filled by PermissionManagementActivity once all
 * lookups have succeeded.
 */
class PermissionViews {
    var adViewBottom: AdView? = null
    var adViewTop: AdView? = null
    var backButton: Button? = null
    var notificationButton: Button? = null
    var overlayButton: Button? = null
    var notificationStatusText: TextView? = null
    var overlayStatusText: TextView? = null
}
