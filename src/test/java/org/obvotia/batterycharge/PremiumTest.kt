/*
 * These Robolectric tests press the buttons of PremiumActivity and PremiumConfigActivity. They
 * check the coins, the PRO flag and the reward amounts the buttons leave in the rewards and
 * rewards_config preference files. The looper is idled so that the rewarded ad load posted at
 * setup completes before the screen is used.
 */
package org.obvotia.batterycharge

import android.content.Context
import android.os.Looper
import app.ads.AdLoadCallback
import com.google.android.gms.ads.LoadAdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 11 (PremiumActivity) and 12 (PremiumConfigActivity) through their own buttons. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * The preferences are looked up on every call, so each assertion sees what the activity last
     * wrote.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun premiumScreenRewardPurchaseClaimAndConfig() {
        prefs("rewards").edit().putInt("coins", 3).apply()
        val activity = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        idle()
        assertEquals("Monedas G: 3", activity.coinsTextView.text.toString())
        assertNotNull(activity.rewardedAd)

        // Calling the failure callback directly clears rewardedAd. The next press then only starts
        // a load, which idling completes, and no coin is granted.
        AdLoadCallback(activity, 1).onAdFailedToLoad(LoadAdError(3, "No fill"))
        activity.rewardButton.performClick() // no ad: this press only loads one
        assertEquals(3, prefs("rewards").getInt("coins", 0))
        assertNull(activity.rewardedAd)
        idle()
        assertNotNull(activity.rewardedAd)
        // With an ad present, a press adds one coin, taking the count from 3 to 4, and the label
        // follows.
        activity.rewardButton.performClick()
        assertEquals(4, prefs("rewards").getInt("coins", 0))
        assertEquals("Monedas G: 4", activity.coinsTextView.text.toString())

        activity.purchaseButton.performClick()
        assertTrue(prefs("rewards").getBoolean("isProUser", false))
        assertEquals(2, ShadowToast.shownToastCount())

        activity.claimRewardButton.performClick()
        assertEquals(RecompensaActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.configButton.performClick()
        assertEquals(PremiumConfigActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun premiumConfigShowsDefaultsSavesAndSkipsEmptyFields() {
        val first = Robolectric.buildActivity(PremiumConfigActivity::class.java).setup().get()
        // With no saved config, the three fields show the defaults 50, 90 and 500.
        assertEquals(listOf("50", "90", "500"), listOf(first.reward15Input, first.reward30Input, first.reward50Input).map { it.text.toString() })
        first.reward15Input.setText("60")
        // An emptied field is skipped on save, so reward_30 is never written and the default 90
        // shows again on reload.
        first.reward30Input.setText("")
        first.reward50Input.setText("700")
        first.saveButton.performClick()
        assertEquals("¡Configuración guardada!", ShadowToast.getTextOfLatestToast())
        val config = prefs("rewards_config")
        assertEquals(60, config.getInt("reward_15", 0))
        assertFalse(config.contains("reward_30"))
        assertEquals(700, config.getInt("reward_50", 0))

        val again = Robolectric.buildActivity(PremiumConfigActivity::class.java).setup().get()
        assertEquals(listOf("60", "90", "700"), listOf(again.reward15Input, again.reward30Input, again.reward50Input).map { it.text.toString() })
    }
}
