package app.ads

import android.util.Log
import android.view.View
import org.obvotia.batterycharge.R
import org.obvotia.batterycharge.RecompensaActivity

/**
 * Each mode is one UI action. Modes other than 0 and 4 touch views and must run on the main
 * thread.
 */
class ButtonStateUpdater(
    val activity: RecompensaActivity,
    val mode: Int
) : Runnable {
    override fun run() {
        val context = activity
        when (mode) {
            0 -> {
                // Cierra el diálogo de carga
                if (context.loadingDialog.isShowing) {
                    context.loadingDialog.dismiss()
                }
            }
            1 -> {
                // Compra exitosa: oculta el botón premium
                Log.d("Purchase", "Compra exitosa, usuario premium activado.")
                context.buyPremiumButton.visibility = View.GONE
            }
            2 -> {
                // Reactiva el botón de anuncios
                context.watchAdsButton.isEnabled = true
                context.watchAdsButton.text = context.getString(R.string.ver_anuncios)
            }
            3 -> {
                // Desactiva el botón mientras carga
                context.watchAdsButton.isEnabled = false
                context.watchAdsButton.text = context.getString(R.string.ad_loading)
            }
            4 -> {
                // Recarga del anuncio
                context.loadRewardedAd()
            }
            5 -> {
                // Reactiva el botón de anuncios
                context.watchAdsButton.isEnabled = true
                context.watchAdsButton.text = context.getString(R.string.ver_anuncios)
            }
            6 -> {
                // Tiempo de carga agotado
                context.watchAdsButton.isEnabled = false
                context.watchAdsButton.text = context.getString(R.string.ad_loading)
                Log.d("AdTimeout", "Tiempo de carga de anuncio agotado.")
            }
            else -> {
                // Reactiva el botón y recarga el anuncio
                context.watchAdsButton.isEnabled = true
                context.watchAdsButton.text = context.getString(R.string.ver_anuncios)
                context.loadRewardedAd()
            }
        }
    }
}
