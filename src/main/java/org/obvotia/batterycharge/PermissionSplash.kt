/*
 * Shows a permission screen that reports the overlay and notification permission state and sends
 * the user on to MainActivity once both are in place. onCreate inflates the layout, checks that
 * every required view exists, builds the binding, loads both banners and hands button clicks to
 * PermissionSplashClickListener by index 0, 1 and 2. updatePermissionStatus repaints the status
 * texts and button labels from the current grants. onResume calls it on every return so that
 * changes made while the screen was hidden show up, then opens MainActivity if overlay is granted
 * and, on API 33 and up, notifications too. The binding must be set before any status update runs.
 */
package org.obvotia.batterycharge

import com.google.android.gms.ads.AdRequest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.ads.PermissionSplashClickListener
import com.google.android.gms.ads.AdView
import databinding.PermissionSplashBinding

class PermissionSplash : AppCompatActivity() {

    lateinit var binding: PermissionSplashBinding // ViewBinding para acceder a las vistas

    companion object {
        const val defaultRequestCode = 0
    }

    // Registrar el lanzador para solicitar el permiso de notificaciones
    init {
        // Registration happens in the constructor, before the activity reaches STARTED, which the
        // activity result API requires. The callback receives whether the notification permission
        // was granted, and on denial it shows a long toast.
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                // As in onResume, the main screen opens only once the overlay permission is granted
                // too.
                if (Settings.canDrawOverlays(this)) launchMainActivity()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.notification_permission_required),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Finishes this screen after opening MainActivity, so Back from the main screen does not
     * return here; both onResume and the permission callback call it.
     */
    fun launchMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflar el layout y comprobar que existen todas las vistas requeridas
        val rootView = layoutInflater.inflate(R.layout.activity_permission_splash, null, false)
        // Each lookup first stores its ID in id, so when one returns null the break leaves id
        // naming that view and the throw below reports it. For example, a layout without
        // btnOverlay ends with an exception naming btnOverlay. Views checked without a val only
        // have to exist and are not kept.
        var id = R.id.adViewBottom
        do {
            val adViewBottom = ViewBindings.findChildViewById<AdView>(rootView, id) ?: break
            id = R.id.adViewTop
            val adViewTop = ViewBindings.findChildViewById<AdView>(rootView, id) ?: break
            id = R.id.btnContinue
            val btnContinue = ViewBindings.findChildViewById<Button>(rootView, id) ?: break
            id = R.id.btnNotification
            val btnNotification = ViewBindings.findChildViewById<Button>(rootView, id) ?: break
            id = R.id.btnOverlay
            val btnOverlay = ViewBindings.findChildViewById<Button>(rootView, id) ?: break
            id = R.id.header
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.headerIcon
            ViewBindings.findChildViewById<ImageView>(rootView, id) ?: break
            id = R.id.headerNotification
            ViewBindings.findChildViewById<TextView>(rootView, id) ?: break
            id = R.id.headerOverlay
            ViewBindings.findChildViewById<TextView>(rootView, id) ?: break
            id = R.id.notificationSection
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.overlaySection
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.permissionsContainer
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.scrollView
            ViewBindings.findChildViewById<ScrollView>(rootView, id) ?: break
            id = R.id.textNotificationStatus
            val notificationStatus = ViewBindings.findChildViewById<TextView>(rootView, id) ?: break
            id = R.id.textOverlayStatus
            val overlayStatus = ViewBindings.findChildViewById<TextView>(rootView, id) ?: break
            id = R.id.textTitle
            ViewBindings.findChildViewById<TextView>(rootView, id) ?: break

            // Inicializar el binding con PermissionSplashBinding
            val layout = rootView as RelativeLayout
            // The binding keeps only the eight views used later: the root, both banners, the three
            // buttons and the two status texts. The cast above throws ClassCastException if the
            // layout root is not a RelativeLayout.
            binding = PermissionSplashBinding(
                layout,
                adViewBottom,
                adViewTop,
                btnContinue,
                btnNotification,
                btnOverlay,
                notificationStatus,
                overlayStatus
            )
            setContentView(layout)

            // --- INICIALIZACIÓN DE ADMOB ---
            val adRequest = AdRequest(AdRequest.Builder(11))
            // One request object is reused for both banners.
            binding.adViewTop.loadAd(adRequest)
            binding.adViewBottom.loadAd(adRequest)
            // Configuración de los listeners
            binding.btnOverlay.setOnClickListener(PermissionSplashClickListener(this, 0))
            binding.btnNotification.setOnClickListener(PermissionSplashClickListener(this, 1))
            binding.btnContinue.setOnClickListener(PermissionSplashClickListener(this, 2))

            // Actualizar el estado inicial
            updatePermissionStatus()
            // Returning here skips the throw, so the throw is reached only through a break on a
            // missing view.
            return
        } while (false)
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }

    override fun onResume() {
        super.onResume()
        // Status is refreshed on every resume, so grants changed while the screen was in the
        // background show up.
        updatePermissionStatus()
        if (Settings.canDrawOverlays(this)) {
            // Below API 33 notifications need no runtime grant, so overlay alone decides; from 33
            // up both must be granted, otherwise the screen stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationGranted = ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
                if (notificationGranted) {
                    launchMainActivity()
                }
            } else {
                launchMainActivity()
            }
        }
    }

    // Actualizar el estado de los permisos
    fun updatePermissionStatus() {
        // Permiso de superposición
        val hasOverlay = Settings.canDrawOverlays(this)
        // A granted permission shows the OK status and button label in dark green; a missing one
        // shows the request texts in dark red.
        if (hasOverlay) {
            binding.overlayStatus.setText(getString(R.string.permission_ok))
            binding.btnOverlay.setText(getString(R.string.btn_overlay_ok))
            binding.overlayStatus.setTextColor(
                ContextCompat.getColor(
                    this,
                    android.R.color.holo_green_dark
                )
            )
        } else {
            binding.overlayStatus.setText(getString(R.string.permission_missing))
            binding.btnOverlay.setText(getString(R.string.grant_permission_overlay))
            binding.overlayStatus.setTextColor(
                ContextCompat.getColor(
                    this,
                    android.R.color.holo_red_dark
                )
            )
        } // Estado de los permisos de notificación
        // Before API 33 the status reads not required and the notification button is disabled; its
        // label and the status color stay as the layout set them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasNotification = ContextCompat.checkSelfPermission(
                this,
                "android.permission.POST_NOTIFICATIONS"
            ) == PackageManager.PERMISSION_GRANTED
            if (hasNotification) {
                binding.notificationStatus.setText(getString(R.string.notification_permission_ok))
                binding.btnNotification.setText(getString(R.string.btn_notify_ok))
                binding.notificationStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_green_dark
                    )
                )
            } else {
                binding.notificationStatus.setText(getString(R.string.notification_permission_missing))
                binding.btnNotification.setText(getString(R.string.grant_permission_notify))
                binding.notificationStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        android.R.color.holo_red_dark
                    )
                )
            }
        } else {
            binding.notificationStatus.setText(getString(R.string.permission_not_required))
            binding.btnNotification.isEnabled = false
        }
    }
}
