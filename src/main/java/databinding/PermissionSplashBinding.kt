/*
 * Holds the views looked up from the permission splash layout; the RelativeLayout passed first is
 * the binding's root.
 */
package databinding

import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.AdView

/**
 * The views of activity_permission_splash that PermissionSplash uses.
 */
class PermissionSplashBinding(
    private val rootView: RelativeLayout,
    val adViewBottom: AdView,
    val adViewTop: AdView,
    val btnContinue: Button,
    val btnNotification: Button,
    val btnOverlay: Button,
    val notificationStatus: TextView,
    val overlayStatus: TextView
) : ViewBinding {

    /**
     * Implements ViewBinding, with the return type narrowed to RelativeLayout.
     */
    override fun getRoot(): RelativeLayout = rootView
}
