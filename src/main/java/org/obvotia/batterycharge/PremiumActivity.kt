/*
 * Shows the user's coin balance, read from the rewards preferences under coins with 0 when absent.
 * It also starts loading a rewarded interstitial ad and routes the four buttons to
 * PremiumClickListener by index 0 to 3.
 */
package org.obvotia.batterycharge

import com.google.android.gms.ads.AdRequest
import app.ads.AdInitListener
import app.ads.AdLoadCallback
import app.ads.PremiumClickListener
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

class PremiumActivity : AppCompatActivity() {

    lateinit var rewardButton: Button
    lateinit var purchaseButton: Button
    lateinit var claimRewardButton: Button
    lateinit var configButton: Button
    lateinit var coinsTextView: TextView

    /**
     * Exposed as a plain field for Java callers; it starts null and nothing in this class sets it.
     */
    @JvmField
    var rewardedAd: RewardedInterstitialAd? = null

    var coins: Int = 0

    companion object {
        const val defaultRequestCode = 0
    }
    fun updateCoinsText() {
        // The text is built in code rather than from a string resource.
        coinsTextView.text = "Monedas G: $coins"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        //  admob
        MobileAds.initialize(this, AdInitListener(1))

        // Inicializar vistas
        rewardButton = findViewById(R.id.rewardButton)
        purchaseButton = findViewById(R.id.purchaseButton)
        claimRewardButton = findViewById(R.id.claimRewardButton)
        configButton = findViewById(R.id.configButton)
        coinsTextView = findViewById(R.id.coinsTextView)

        // Loading runs asynchronously; its outcome arrives in AdLoadCallback, not here.
        RewardedInterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000",AdRequest(AdRequest.Builder(11)), AdLoadCallback(this, 1))

        // Cargar monedas guardadas
        val sharedPrefs = getSharedPreferences("rewards", MODE_PRIVATE)
        coins = sharedPrefs.getInt("coins", 0)
        // Must come after the coinsTextView lookup, since reading an unset lateinit property
        // throws; with no saved value this shows 0.
        updateCoinsText()

        // Listeners

        rewardButton.setOnClickListener(PremiumClickListener(this, 0))

        purchaseButton.setOnClickListener(PremiumClickListener(this, 1))
        
        claimRewardButton.setOnClickListener(PremiumClickListener(this, 2))

        configButton.setOnClickListener(PremiumClickListener(this, 3))
    }
}
