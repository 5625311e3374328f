/*
 * Shows whether the app holds the overlay and notification permissions, with a button for each and
 * a back button. onCreate inflates the layout and checks fourteen views in a fixed order, keeping
 * seven of them in a PermissionViews holder. It also loads the two banners once and routes the
 * overlay, notification and back buttons to PermissionManagementClickListener with actions 0, 1
 * and 2. updatePermissionStatus redraws both status rows from the live permission state. It runs
 * at the end of onCreate, on every resume and whenever permissionLauncher reports a result, and it
 * needs binding to be set first.
 */
package org.obvotia.batterycharge

import com.google.android.gms.ads.AdRequest
import app.ads.PermissionManagementClickListener
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat as ContextHelper
import androidx.viewbinding.ViewBindings as ViewFinder
import com.google.android.gms.ads.AdView
import holders.PermissionViews

class PermissionManagementActivity : AppCompatActivity() {

    companion object{
        const val NUM_ZERO = 0
    }

    /**
     * Assigned only after every required view is found. Its fields are cast back to concrete view
     * types at each use.
     */
    lateinit var binding: PermissionViews

    /**
     * Created during construction, which meets the rule that registerForActivityResult be called
     * before the activity starts. The callback ignores the granted flag and re-reads both
     * permissions, so a denial refreshes the rows too.
     */
    @JvmField
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        updatePermissionStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_permission_management, null, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.adViewBottom
        // Same missing-id pattern as the explanation screen. For example, if only scrollView is
        // absent, missingId was set to R.id.scrollView just before its lookup, so the exception
        // names scrollView even though the nine earlier views were found.
        val adViewBottom = ViewFinder.findChildViewById(view, R.id.adViewBottom) as AdView?
        if (adViewBottom != null) {
            missingId = R.id.adViewTop
            val adViewTop = ViewFinder.findChildViewById(view, R.id.adViewTop) as AdView?
            if (adViewTop != null) {
                missingId = R.id.btnBack
                val backButton = ViewFinder.findChildViewById(view, R.id.btnBack) as Button?
                if (backButton != null) {
                    missingId = R.id.btnNotification
                    val notificationButton = ViewFinder.findChildViewById(view, R.id.btnNotification) as Button?
                    if (notificationButton != null) {
                        missingId = R.id.btnOverlay
                        val overlayButton = ViewFinder.findChildViewById(view, R.id.btnOverlay) as Button?
                        if (overlayButton != null) {
                            missingId = R.id.headerNotification
                            // The headers, sections, container, scroll view and title are only
                            // checked for presence and are not kept in the holder.
                            if (ViewFinder.findChildViewById(view, R.id.headerNotification) as TextView? != null) {
                                missingId = R.id.headerOverlay
                                if (ViewFinder.findChildViewById(view, R.id.headerOverlay) as TextView? != null) {
                                    missingId = R.id.notificationSection
                                    if (ViewFinder.findChildViewById(view, R.id.notificationSection) as LinearLayout? != null) {
                                        missingId = R.id.overlaySection
                                        if (ViewFinder.findChildViewById(view, R.id.overlaySection) as LinearLayout? != null) {
                                            missingId = R.id.permissionsContainer
                                            if (ViewFinder.findChildViewById(view, R.id.permissionsContainer) as LinearLayout? != null) {
                                                missingId = R.id.scrollView
                                                if (ViewFinder.findChildViewById(view, R.id.scrollView) as ScrollView? != null) {
                                                    missingId = R.id.textNotificationStatus
                                                    val notificationStatusText = ViewFinder.findChildViewById(view, R.id.textNotificationStatus) as TextView?
                                                    if (notificationStatusText != null) {
                                                        missingId = R.id.textOverlayStatus
                                                        val overlayStatusText = ViewFinder.findChildViewById(view, R.id.textOverlayStatus) as TextView?
                                                        if (overlayStatusText != null) {
                                                            missingId = R.id.textTitle
                                                            if (ViewFinder.findChildViewById(view, R.id.textTitle) as TextView? != null) {
                                                                // The root must be a RelativeLayout, or this cast
                                                                // throws ClassCastException.
                                                                val layout = view as RelativeLayout
                                                                val views = PermissionViews()
                                                                views.adViewBottom = adViewBottom
                                                                views.adViewTop = adViewTop
                                                                views.backButton = backButton
                                                                views.notificationButton = notificationButton
                                                                views.overlayButton = overlayButton
                                                                views.notificationStatusText = notificationStatusText
                                                                views.overlayStatusText = overlayStatusText
                                                                binding = views
                                                                setContentView(layout)

                                                                // One request object serves both banners. They load
                                                                // only here, so unlike the main screen they are not
                                                                // re-requested on resume.
                                                                val adRequester = AdRequest.Builder(11).let{ AdRequest(it) }
                                                                (binding.adViewTop as AdView).loadAd(adRequester)
                                                                (binding.adViewBottom as AdView).loadAd(adRequester)

                                                                // The numbers 0, 1 and 2 are what the shared
                                                                // listener gets to tell the three buttons apart.
                                                                with(binding.overlayButton as Button){
                                                                    setOnClickListener(PermissionManagementClickListener(this@PermissionManagementActivity, 0))
                                                                }

                                                                with(binding.notificationButton as Button){
                                                                    setOnClickListener(PermissionManagementClickListener(this@PermissionManagementActivity, 1))
                                                                }

                                                                with(binding.backButton as Button){
                                                                    setOnClickListener(PermissionManagementClickListener(this@PermissionManagementActivity, 2))
                                                                }

                                                                // Runs before the first frame so the rows never show
                                                                // the layout's placeholder text. onResume repeats it
                                                                // right after, which only resets the same text and
                                                                // colours.
                                                                updatePermissionStatus()
                                                                return
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Picks up permission changes made while this screen was stopped, such as in system settings.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionStatus()
    }

    /**
     * Each branch sets the status text, button label and colour together, so switching between
     * granted and not granted overwrites everything the other branch set. For example, a newly
     * granted overlay permission turns its status text holo_green_dark and relabels its button.
     */
    fun updatePermissionStatus() {

        // Reads the current overlay grant each time, so a permission revoked in settings shows as
        // not granted on the next refresh.
        if (Settings.canDrawOverlays(this)) {
            (binding.overlayStatusText as TextView).text = getString(R.string.label_permiso_superposicion_concedido)
            (binding.overlayButton as Button).text = getString(R.string.label_listo)
            (binding.overlayStatusText as TextView).setTextColor(ContextHelper.getColor(this, android.R.color.holo_green_dark))
        } else {
            (binding.overlayStatusText as TextView).text = getString(R.string.label_permiso_superposicion_no_concedido)
            (binding.overlayButton as Button).text = getString(R.string.label_conceder)
            (binding.overlayStatusText as TextView).setTextColor(ContextHelper.getColor(this, android.R.color.holo_red_dark))
        }

        // Below API 33 notifications need no runtime grant, so the row shows the older-system
        // label and the button is disabled. That branch sets no colour, so the status text keeps
        // its layout colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasNotif = ContextHelper.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            if (hasNotif) {
                (binding.notificationStatusText as TextView).text = getString(R.string.label_permiso_notificacion_concedido)
                (binding.notificationButton as Button).text = getString(R.string.label_listo_apagar)
                (binding.notificationStatusText as TextView).setTextColor(ContextHelper.getColor(this,  android.R.color.holo_green_dark))
            } else {
                (binding.notificationStatusText as TextView).text = getString(R.string.label_permiso_notificacion_no_concedido)
                (binding.notificationButton as Button).text = getString(R.string.label_conceder_notificacion)
                (binding.notificationStatusText as TextView).setTextColor(ContextHelper.getColor(this, android.R.color.holo_red_dark))
            }
        } else {
            (binding.notificationStatusText as TextView).text = getString(R.string.label_permiso_notificacion_sistema_antiguo)
            (binding.notificationButton as Button).isEnabled = false
        }
    }

}
