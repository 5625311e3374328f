/*
 * Explains why the app needs its permissions and moves on once they are granted. onCreate inflates
 * the layout, checks that five required views exist, and sends the two button clicks to
 * PermissionClickListener with actions 0 and 1. Each onResume checks the overlay permission and,
 * on Android 13 and later, the notification permission. When everything needed is held, it starts
 * PermissionSplash and finishes. A notification request's outcome arrives in
 * onRequestPermissionsResult, which takes the same step on a grant.
 */
package org.obvotia.batterycharge

import app.ads.PermissionClickListener
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat as ContextHelper
import androidx.viewbinding.ViewBindings as ViewFinder
import databinding.PermissionExplanationBinding

class PermissionExplanationActivity : AppCompatActivity() {

    companion object{
        const val ZERO_INT = 0
    }

    /**
     * Holds the root layout and the two buttons, and is assigned only after all five required
     * views are found.
     */
    lateinit var binding: PermissionExplanationBinding
    @JvmField
    val NOTIFICATION_PERMISSION_REQUEST_CODE = 101
    /**
     * Set after the first automatic request, so later resumes do not open the system dialog again
     * by themselves.
     */
    var notificationPermissionAsked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_permission_explanation, null, false)
        // Id of the first required view that is missing from the layout
        var missingId = R.id.descriptionText
        // missingId is advanced just before each lookup, so a failed lookup leaves it naming that
        // view. For example, with no grantButton the exception names grantButton.
        if (ViewFinder.findChildViewById(view, R.id.descriptionText) as TextView? != null) {
            missingId = R.id.grantButton
            val grantButton = ViewFinder.findChildViewById(view, R.id.grantButton) as Button?
            if (grantButton != null) {
                missingId = R.id.openSettingsButton
                val openSettingsButton = ViewFinder.findChildViewById(view, R.id.openSettingsButton) as Button?
                if (openSettingsButton != null) {
                    missingId = R.id.permissionsImage
                    if (ViewFinder.findChildViewById(view, R.id.permissionsImage) as ImageView? != null) {
                        missingId = R.id.titleText
                        if (ViewFinder.findChildViewById(view, R.id.titleText) as TextView? != null) {
                            // The root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            val layout = view as LinearLayout
                            binding = PermissionExplanationBinding(layout, grantButton, openSettingsButton)
                            setContentView(layout)

                            with(binding.grantButton){
                                setOnClickListener(PermissionClickListener(this@PermissionExplanationActivity, 0))
                            }

                            with(binding.openSettingsButton){
                                setOnClickListener(PermissionClickListener(this@PermissionExplanationActivity, 1))
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 101 matches the request made in onResume. Results for other codes pass through
        // untouched.
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // An interrupted request gives empty results, which is treated like a denial. The
            // toast asks for the notification permission and the user stays on this screen.
            if (grantResults.isNotEmpty() && grantResults[ZERO_INT] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, PermissionSplash::class.java))
                finish()
            } else {
                Toast.makeText(this, "Por favor, otorga el permiso de notificaciones.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without the overlay permission nothing happens, and the next resume checks again.
        if (Settings.canDrawOverlays(this)) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older systems go
            // straight to PermissionSplash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextHelper.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                    // Asked on the first such resume only: the dialog closing resumes this screen
                    // again, and after a denial the grant button asks once more.
                    if (!notificationPermissionAsked) ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST_CODE)
                    notificationPermissionAsked = true
                    // The return keeps PermissionSplash from starting while the permission is missing;
                    // onRequestPermissionsResult continues from here.
                    return
                }
            }
            startActivity(Intent(this, PermissionSplash::class.java))
            finish()
        }
    }
}
