/*
 * Handles clicks for RecompensaActivity, with the action fixed by mode: 0 closes the activity, and
 * 1 starts a Play Billing product-details query for "prolife". Any other value tries to show the
 * rewarded ad. That ad path gives up if a load is already requested. It reads "last_ad_watch_time"
 * from the "rewards" preferences and shows an error dialog while
 * RecompensaActivity.adCooldownMillis has not passed. When no ad is loaded, it starts a load and
 * the user must click again.
 */
package app.ads

import android.util.Log
import android.view.View
import com.android.billingclient.api.QueryProductDetailsParams
import org.obvotia.batterycharge.RecompensaActivity

class WatchAdsClickListener(
    val activity: RecompensaActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = this.activity
        when (mode) {
            0 -> {
                // Cerrar
                context.finish()
            }
            1 -> {
                // Consulta del producto premium
                val manager = context.billingManager
                val productBuilder = QueryProductDetailsParams.Product.Builder()
                productBuilder.productId = "prolife"
                val product = QueryProductDetailsParams.Product(productBuilder)
                val paramsBuilder = QueryProductDetailsParams.Builder(3, false)
                val productList = listOf(product)
                if (productList.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                val productTypes = HashSet<String>()
                // Every product adds the same "inapp" type, so with this one-item list the set
                // holds one entry.
                for (item in productList) {
                    productTypes.add("inapp")
                }
                if (productTypes.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                // List.copyOf stores an unmodifiable copy of the product list.
                paramsBuilder.productList = java.util.List.copyOf(productList)
                if (paramsBuilder.productList == null) {
                    throw IllegalArgumentException("Product list must be set to a non empty list.")
                }
                val params = QueryProductDetailsParams()
                params.productList = paramsBuilder.productList
                // The result goes to StoreTask.onProductDetailsResponse with the same product id.
                val listener = StoreTask(manager, context, "prolife", 0)
                // The query runs asynchronously and the click returns at once.
                manager.billingClient.queryProductDetailsAsync(params, listener)
            }
            else -> {
                // Ver anuncio
                if (context.adRequested) {
                    Log.d("HandleWatchAds", "El anuncio se está cargando, espere.")
                } else {
                    // A missing key reads as 0L, so a first-time user passes once the clock value
                    // exceeds the cooldown.
                    val lastAdWatchTime = context.getSharedPreferences("rewards", 0).getLong("last_ad_watch_time", 0L)
                    val now = System.currentTimeMillis()
                    val cooldown = RecompensaActivity.adCooldownMillis

                    // Example: last watch 1,000,000 and now 1,030,000 with a 60,000 cooldown gives
                    // 30,000 < 60,000, so the error dialog shows; at 1,060,000 the gap equals the
                    // cooldown and the check passes.
                    if (now - lastAdWatchTime < cooldown) {
                        context.showErrorDialog()
                    } else if (context.adRequested) {
                        Log.d("RewardedInterstitialAd", "El anuncio se está cargando, espere.")
                    } else {
                        val prefs = context.getSharedPreferences("rewards", 0)
                        val lastWatch = prefs.getLong("last_ad_watch_time", 0L)
                        // Preferences and time are read again right before showing, and this
                        // currentTime is the value passed to RewardEarnedListener.
                        val currentTime = System.currentTimeMillis()

                        if (currentTime - lastWatch < cooldown) {
                            context.showErrorDialog()
                        } else {
                            val ad = context.rewardedAd
                            if (ad != null) {
                                try {
                                    ad.show(context, RewardEarnedListener(prefs, currentTime, context))
                                } catch (e: Exception) {
                                    Log.e("RewardedInterstitialAd", "Error al mostrar anuncio: ${e.message}")
                                    // A show failure drops the ad and starts a fresh load, so the
                                    // next click does not retry the same object.
                                    context.rewardedAd = null
                                    context.loadRewardedAd()
                                }
                            } else {
                                // Loading does not show the ad by itself here; the user has to
                                // click again once it is ready.
                                context.loadRewardedAd()
                                Log.d("RewardedInterstitialAd", "El anuncio se está cargando, espere.")
                            }
                        }
                    }
                }
            }
        }
    }
}
