package org.obvotia.batterycharge

import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.AdRequest
import app.ads.AdActivity
import app.ads.AdInitListener
import app.ads.BannerAdListener
import app.ads.ButtonStateUpdater
import app.ads.DialogClickListener
import app.ads.DismissDialogListener
import app.ads.EventDispatcher
import app.ads.PurchaseSuccessCallback
import app.ads.Reward
import app.ads.RewardAdapter
import app.ads.RewardCountdownTimer
import app.ads.RewardedAdLoadCallback
import app.ads.WatchAdsClickListener
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.util.concurrent.TimeUnit

class RecompensaActivity : AdActivity() {


    var coins: Int = 0
    
    @JvmField
    var rewardedAd: RewardedAd? = null
    lateinit var titleTextView: TextView
    lateinit var watchAdsButton: Button
    lateinit var buyPremiumButton: Button
    // Variable para el temporizador
    var watchAdsCooldownTimer: CountDownTimer? = null

    @JvmField
    var adRequested: Boolean = false

    lateinit var adViewTop: AdView
    lateinit var adViewBottom: AdView

    // Variables para el diálogo y temporizador
    lateinit var loadingDialog: AlertDialog
    var loadingTimeoutTimer: CountDownTimer? = null

    // --- Constantes y variables para los Logs ---
    companion object {
        const val defaultRequestCode = 0
        // Cooldown para ver anuncios (5 minutos)
        val adCooldownMillis = TimeUnit.MINUTES.toMillis(5)

        // --- Funciones de log ---
        @JvmStatic
        fun logAdEvent(activity: RecompensaActivity, event: String) {
            val logMessage = "$event "
            Log.d("RewardedInterstitialAdEvents", logMessage)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recompensa)

        // Inicializar el SDK de AdMob
        MobileAds.initialize(this, AdInitListener(2))

        adViewTop = findViewById(R.id.adViewTop)
        adViewBottom = findViewById(R.id.adViewBottom)

        // Banners start hidden. They are only loaded from refreshBannerAds, which checks the PRO
        // and ad-free state first.
        adViewTop.visibility = View.GONE
        adViewBottom.visibility = View.GONE

        // Inicializar el diálogo de carga
        val builder = AlertDialog.Builder(this, R.style.ThemeOverlay_App_Dialog)
        builder.setView(R.layout.dialog_loading)
        builder.setCancelable(false)
        loadingDialog = builder.create()

        // callback 
        billingManager = BillingManager(this, PurchaseSuccessCallback(this))

        // reglas
        val sharedPrefs = getSharedPreferences("rewards", MODE_PRIVATE)
        // With no saved value, ad_free_until is 0, so isAdFree stays false. A PRO user is never
        // treated as ad-free, so only the PRO branch applies to them.
        val isPro = sharedPrefs.getBoolean("isProUser", false)
        val adFreeUntil = sharedPrefs.getLong("ad_free_until", 0L)
        val currentTime = System.currentTimeMillis()
        val isAdFree = !isPro && currentTime < adFreeUntil

        titleTextView = findViewById(R.id.titleTextView)
        // Obtener referencias a los botones
        val closeButton: Button = findViewById(R.id.proButton)
        buyPremiumButton = findViewById(R.id.buyPremiumButton)
        watchAdsButton = findViewById(R.id.watchAdsButton)

        // Obtener el RecyclerView
        val rewardsRecyclerView: RecyclerView = findViewById(R.id.rewardsRecyclerView)

        // PRO users skip both the buy button and the rewarded-ad preload below.
        if (isPro) {
            // Ocultar botón si ya es PRO
            buyPremiumButton.visibility = View.GONE
        } else {
            buyPremiumButton.visibility = View.VISIBLE
        }
        // recompensas
        if (isAdFree) {
            // Integer division truncates. 36 hours left (129600000 ms) gives 1 day, and anything
            // under 24 hours gives 0.
            val daysLeft = ((adFreeUntil - currentTime) / (1000 * 60 * 60 * 24)).toInt()
           titleTextView.text = getString(R.string.ad_free_active, daysLeft)
            watchAdsButton.text = getString(R.string.watch_ads)
        } else if (!isPro) {
            // precarga si no es pro
            loadRewardedAd()
        }

        // Cargar monedas guardadas del usuario
        val sharedPreferences = getSharedPreferences("rewards", MODE_PRIVATE)
        coins = sharedPreferences.getInt("coins", 0)

        // Mostrar monedas en el título
        if (!isAdFree) updateCoinsTitle()
        val rewards = listOf(
            Reward(getString(R.string.reward_30_seconds_diff), getString(R.string.reward_cost_180_coins)),
            Reward(getString(R.string.reward_1_repair_day_diff), getString(R.string.reward_cost_150_coins)),
            Reward(getString(R.string.reward_1_gold_coin_diff), getString(R.string.reward_cost_100_coins))
        )

        // Configurar el RecyclerView con LinearLayoutManager
        rewardsRecyclerView.layoutManager = LinearLayoutManager(this)
        rewardsRecyclerView.adapter = RewardAdapter(rewards, EventDispatcher(this, 1))

        // Configurar listeners de los botones
        closeButton.setOnClickListener(WatchAdsClickListener(this, 0))

        // Comprar la versión PRO
        buyPremiumButton.setOnClickListener(WatchAdsClickListener(this, 1))

        // Ver anuncios
        watchAdsButton.setOnClickListener(WatchAdsClickListener(this, 2))
       updateWatchAdsState()
    }

    /**
     * Both timers are created with this activity, so they are cancelled here to keep their
     * callbacks from running after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshBannerAds()
        watchAdsCooldownTimer?.cancel()
        loadingTimeoutTimer?.cancel()
        loadingTimeoutTimer = null
    }

    override fun getLayoutId(): Int {
        // Devolver el ID correcto del layout para RecompensaActivity
        return R.layout.activity_recompensa
    }

    var loadStartTime: Long = 0
    
    lateinit var billingManager: BillingManager

    /**
     * Coins are deducted and saved before the reward is activated. If activatePremium or the
     * dialog throws, the catch only logs, and the deduction stays.
     */
    fun claimReward(coinsRequired: Int, extraDays: Int?) {
       try {
        // A balance equal to the cost is accepted and leaves 0. With too few coins, nothing
        // changes and only a dialog is shown.
        if (coins >= coinsRequired) {
            coins -= coinsRequired
            val sharedPreferences1 = getSharedPreferences("rewards", MODE_PRIVATE)
            sharedPreferences1.edit().putInt("coins", coins).apply()
            updateCoinsTitle()

            // Activar versión PRO
            activatePremium(extraDays ?: 0)

            // Mostrar cuadro de diálogo
            showRewardDialog(extraDays)
        } else {
            val aletBuilder = AlertDialog.Builder(this)
            aletBuilder.setTitle(getString(R.string.not_enough_coins))
            aletBuilder.setMessage(getString(R.string.not_enough_coins_message))
            aletBuilder.setPositiveButton(getString(R.string.btn_ok), DismissDialogListener(0))
            val dialog = aletBuilder.create()
            dialog.show()
        }
       }catch (e: Exception){
        Log.e("RecompensaActivity", "Error reclamando recompensa", e)
       }
    }

    // Cerrar el diálogo de carga y refrescar los anuncios
    fun refreshBannerAds() {
        
            // loadStartTime is set only when the loading dialog opens. If it is still 0, the
            // elapsed time is huge and the dialog is dismissed at once.
            val elapsedTime = System.currentTimeMillis() - loadStartTime
            // This keeps the dialog up for at least 5 seconds. For example, a dialog shown 1200 ms
            // ago gives a delay of 3800 ms.
            val delay = 5000 - elapsedTime
            // Once destroyed (refreshBannerAds runs from onDestroy), the dialog is dismissed at
            // once and no banner loads.
            if (delay > 0 && !isDestroyed) {
                // Si no han pasado 5 segundos, esperar hasta completarlos
                Handler(Looper.getMainLooper()).postDelayed(ButtonStateUpdater(this, 0), delay)
            } else {
                // Si ya pasaron 5 segundos, ocultar el diálogo inmediatamente
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        

        // Cancelar el temporizador si aún está activo
        loadingTimeoutTimer?.cancel()
        loadingTimeoutTimer = null

        // Comprobar si mostrar los anuncios
        val sharedPrefs = getSharedPreferences("rewards", MODE_PRIVATE)
        val isPro = sharedPrefs.getBoolean("isProUser", false)
        val adFreeUntil = sharedPrefs.getLong("ad_free_until", 0L)
        val currentTime = System.currentTimeMillis()

        // Banners load only for non-PRO users whose ad-free period has ended, while the screen
        // lives. Otherwise the views keep their current visibility.
        if (!isPro && currentTime >= adFreeUntil && !isDestroyed) {
            // Volver a comprobar el estado antes de cargar
            val sharedPrefs1 = getSharedPreferences("rewards", MODE_PRIVATE)
            val isPro1 = sharedPrefs1.getBoolean("isProUser", false)
            val adFreeUntil1 = sharedPrefs1.getLong("ad_free_until", 0L)
            if (!isPro1 && System.currentTimeMillis() >= adFreeUntil1) {
                val adRequest = AdRequest(AdRequest.Builder(11))
                // Mostrar y cargar el anuncio superior
                adViewTop.setAdListener(BannerAdListener(this, 0))
                adViewTop.loadAd(adRequest)

                // Mostrar y cargar el anuncio inferior
                adViewBottom.setAdListener(BannerAdListener(this, 1))
                adViewBottom.loadAd(adRequest)
            } else {
                // Ocultar anuncios si el usuario es PRO o tiene la versión sin anuncios activa
                adViewTop.visibility = View.GONE
                adViewBottom.visibility = View.GONE
            }
        }

    }

    // Función para precargar el anuncio
     fun loadRewardedAd() {
        // adRequested is set before the load starts. Repeated calls while a load is pending, or
        // while an ad is already held, do nothing.
        if (rewardedAd != null || adRequested) return
        adRequested = true

        // Mostrar el diálogo solo si la actividad no está terminando
        if (!isFinishing && !loadingDialog.isShowing) {
            // The start time, the hidden banners and the timeout timer are set only when the
            // dialog actually opens. If the dialog is already showing, they are left as they are.
            loadStartTime = System.currentTimeMillis()
            adViewTop.visibility = View.GONE
            adViewBottom.visibility = View.GONE
            loadingDialog.show()
            // Cancelar temporizador previo si existe
            loadingTimeoutTimer?.cancel()
            // Iniciar temporizador para ocultar el diálogo
            loadingTimeoutTimer = RewardCountdownTimer(this).start()
        }

        // Deshabilitar botón para evitar múltiples pulsaciones
        watchAdsButton.isEnabled = false
        // The button is disabled and relabelled even when the dialog was skipped.
        watchAdsButton.text = getString(R.string.ad_loading)
        logAdEvent(this, "AdLoadAttempt")
        val adRequest = AdRequest(AdRequest.Builder(11))
        RewardedAd.load(
            this,
            getString(R.string.test_ad_unit_id_recompensa),
            adRequest,
            RewardedAdLoadCallback(this)
        )
    }

    // Función para mostrar el diálogo de confirmación
    fun showRewardDialog(extraDays: Int?) {
        val rewardMessage = if (extraDays != null) {
            getString(R.string.reward_message_free_version, extraDays)
        } else {
            getString(R.string.reward_message)
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.reward_received))
        builder.setMessage(rewardMessage)
        builder.setPositiveButton(getString(R.string.btn_accept), DialogClickListener(extraDays, this, 2))
        val dialog = builder.create()
        dialog.show()
    }

    // Función para mostrar mensajes de error
    fun showErrorDialog(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.dialog_title_add_loading))
        builder.setMessage(getString(R.string.dialog_message_add_loading))
        builder.setPositiveButton(getString(R.string.btn_exit), DismissDialogListener(1))

        val dialog = builder.create()
        dialog.show()
    }

    fun updateCoinsTitle() {
       titleTextView.text = getString(R.string.coins_title, coins)
    }

    fun updateWatchAdsState() {
        val sharedPreferences = getSharedPreferences("rewards", MODE_PRIVATE)
        val lastAdWatchTime = sharedPreferences.getLong("last_ad_watch_time", 0L)
        val currentTime = System.currentTimeMillis()

        // Cancelar temporizador previo
        watchAdsCooldownTimer?.cancel()

        // With no saved time, lastAdWatchTime is 0, so the difference is the whole epoch time and
        // the cooldown has already expired.
        val timeSinceLastAd = currentTime - lastAdWatchTime
        // The cooldown is 5 minutes, or 300000 ms. For example, an ad watched 120000 ms ago leaves
        // 180000 ms.
        val remainingCooldown = adCooldownMillis - timeSinceLastAd

        // The previous countdown was cancelled above, so only one timer updates the button. While
        // the cooldown runs, the button is left alone and no ad is preloaded; PRO users, as in
        // onCreate, get no preload.
        if (remainingCooldown > 0) {
            watchAdsCooldownTimer = RewardCountdownTimer(remainingCooldown, this).start()
        } else {
            // Cooldown ha terminado
            watchAdsButton.isEnabled = true
            watchAdsButton.text = getString(R.string.watch_ads)
        
        if (!sharedPreferences.getBoolean("isProUser", false)) loadRewardedAd()
            }
        }
}
