/*
 * These Robolectric tests drive RecompensaActivity: earning coins from rewarded ads under a
 * five-minute cooldown, spending coins on ad-free periods, and buying PRO through billingManager's
 * client. Coins are seeded in the rewards file before setup. The main looper is advanced by exact
 * amounts, so the loading-dialog hold, the cooldown countdown and the ad-load retry are each
 * checked at their boundaries. Time stamps are checked against a window from just before the
 * action until now, because the activity reads the real clock.
 */
package org.obvotia.batterycharge

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ads.RewardedAdLoadCallback
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.LoadAdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Jobs 9 (rewards shop) and 10 (buy PRO) through RecompensaActivity's own buttons. */
@RunWith(RobolectricTestRunner::class)
class RewardsShopTest {
    private val day = 24L * 60 * 60 * 1000
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("rewards", Context.MODE_PRIVATE)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Collects every text under a view tree, depth first, so dialog messages can be found without
     * knowing their view ids.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * The stored time minus the expected offset must lie between the moment before the action and
     * now. For example, a 7-day claim at time T stores T + 7 days, and subtracting 7 days lands
     * back at T.
     */
    private fun assertStamped(before: Long, plus: Long, key: String) =
        assertTrue(prefs.getLong(key, 0) - plus in before..System.currentTimeMillis())
    private fun latestDialogTexts(): List<String> = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    /**
     * Coins are written before setup because the activity reads them when it is created. Idling
     * lets the ad load started at startup finish.
     */
    private fun start(coins: Int) = Robolectric.buildActivity(RecompensaActivity::class.java).also {
        prefs.edit().putInt("coins", coins).apply()
        it.setup()
        idle()
    }

    @Test
    fun watchAdEarnsACoinThenTheCooldownHoldsAndCountsDown() {
        val activity = start(4).get()
        assertEquals("Monedas: 4", activity.titleTextView.text.toString())
        assertTrue(activity.loadingDialog.isShowing) // kept at least 5 s after the ad came
        // After 5 s the loading dialog closes and the watch button becomes enabled.
        idleFor(5000)
        assertFalse(activity.loadingDialog.isShowing)
        assertTrue(activity.watchAdsButton.isEnabled)

        val shownAt = System.currentTimeMillis()
        activity.watchAdsButton.performClick()
        assertEquals(5, prefs.getInt("coins", 0))
        assertStamped(shownAt, 0, "last_ad_watch_time")
        assertEquals("Monedas: 5", activity.titleTextView.text.toString())
        // Five seconds into the five-minute cooldown the button reads 4:55, matched as 4:5 plus a
        // digit to allow for clock drift.
        idleFor(5000)
        assertFalse(activity.watchAdsButton.isEnabled)
        assertTrue(activity.watchAdsButton.text.toString(), activity.watchAdsButton.text.matches(Regex("4:5\\d")))

        // A press during the cooldown only shows the loading message and earns nothing.
        activity.watchAdsButton.performClick()
        assertTrue(latestDialogTexts().contains(activity.getString(R.string.dialog_message_add_loading)))
        assertEquals(5, prefs.getInt("coins", 0))

        // After the full five minutes have passed, the button is enabled again.
        idleFor(5 * 60 * 1000L)
        assertTrue(activity.watchAdsButton.isEnabled)
        activity.findViewById<View>(R.id.proButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closingDuringTheLoadingDialogDismissesItAndLoadsNoBanner() {
        val controller = start(0)
        val activity = controller.get()
        assertTrue(activity.loadingDialog.isShowing)
        // The banner listener is captured so the check after destroy can show that no banner load
        // replaced it.
        val listener = activity.adViewTop.adListener
        controller.pause().stop().destroy()
        assertFalse(activity.loadingDialog.isShowing)
        assertSame(listener, activity.adViewTop.adListener)
    }

    @Test
    fun aProUserGetsNoPreloadNorLoadingDialog() {
        prefs.edit().putBoolean("isProUser", true).apply()
        val activity = start(0).get()
        assertFalse(activity.loadingDialog.isShowing)
        assertNull(activity.rewardedAd)
        assertTrue(activity.watchAdsButton.isEnabled)
    }

    @Test
    fun rewardRowsClaimWhenCoinsSufficeElseSayNotEnough() {
        // 42 coins pay for all three rows: 5 for 7 days, 12 for 15 days and 25 for 30 days,
        // leaving 37, 25 and then 0.
        val controller = start(5 + 12 + 25)
        val activity = controller.get()
        val rows = activity.findViewById<RecyclerView>(R.id.rewardsRecyclerView)
        var rewardDialog: Dialog? = null
        for ((row, days, left) in listOf(Triple(0, 7, 37), Triple(1, 15, 25), Triple(2, 30, 0))) {
            val before = System.currentTimeMillis()
            rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            assertEquals(left, prefs.getInt("coins", -1))
            assertEquals("Monedas: $left", activity.titleTextView.text.toString())
            // Each claim stores now plus its own days rather than adding to the earlier deadline.
            // A sum would put the value above the window.
            assertStamped(before, days * day, "ad_free_until")
            assertTrue(latestDialogTexts().contains("Disfruta de $days días sin anuncios."))
            rewardDialog = ShadowDialog.getLatestDialog()
        }
        val until = prefs.getLong("ad_free_until", 0)
        // With 0 coins left, the 5-coin row is refused, and neither the coins nor the deadline
        // change.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(0, prefs.getInt("coins", -1))
        assertEquals(until, prefs.getLong("ad_free_until", 0))
        assertTrue(latestDialogTexts().contains(activity.getString(R.string.not_enough_coins)))

        (rewardDialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the reward dialog recreates the activity. Its title shows the remaining
        // ad-free days, 29 or 30 depending on how the elapsed milliseconds are rounded.
        idle()
        val recreated = controller.get()
        assertNotSame(activity, recreated)
        assertTrue(recreated.titleTextView.text.matches(Regex("Sin anuncios: quedan (29|30) días")))
    }

    @Test
    fun aFailedAdLoadRetriesAfterThreeSeconds() {
        val activity = start(0).get()
        assertNotNull(activity.rewardedAd)
        // The failure clears the ad and disables the button. After 3000 ms a retry loads the ad
        // again and re-enables the button.
        RewardedAdLoadCallback(activity).onAdFailedToLoad(LoadAdError(3, "No fill"))
        assertNull(activity.rewardedAd)
        assertFalse(activity.watchAdsButton.isEnabled)
        idleFor(3000)
        assertNotNull(activity.rewardedAd)
        assertTrue(activity.watchAdsButton.isEnabled)
    }

    @Test
    fun buyProOpensTheFlowAndOnlyAPaidAcknowledgedPurchaseMakesPro() {
        val activity = start(0).get()
        // The client exposes the parameters of the last launched flow and a completePurchase call,
        // which the test uses to finish the purchase.
        val client = activity.billingManager.billingClient
        activity.buyPremiumButton.performClick()
        // Launching the flow alone grants nothing. PRO follows only the completed purchase, which
        // is also left acknowledged.
        assertEquals("prolife", client.lastFlowParams.productDetailsParamsList[0].productDetails.productId)
        assertFalse(prefs.getBoolean("isProUser", false))
        assertEquals(View.VISIBLE, activity.buyPremiumButton.visibility)

        client.completePurchase("prolife")
        assertTrue(prefs.getBoolean("isProUser", false))
        assertEquals(View.GONE, activity.buyPremiumButton.visibility)
        client.queryPurchasesAsync { _, owned -> assertTrue(owned.single().isAcknowledged) }
    }

    @Test
    fun aFailedProductQueryOrAcknowledgeGrantsNothing() {
        val activity = start(0).get()
        val client = activity.billingManager.billingClient
        // 6 is BillingResponseCode.ERROR. With it no flow is launched, and neither a direct
        // handlePurchase nor a completed purchase grants PRO.
        client.responseCode = 6
        activity.buyPremiumButton.performClick()
        assertNull(client.lastFlowParams)
        activity.billingManager.handlePurchase(Purchase(listOf("prolife"), "token-1", Purchase.PurchaseState.PURCHASED))
        client.completePurchase("prolife")
        assertFalse(prefs.getBoolean("isProUser", false))
        assertEquals(View.VISIBLE, activity.buyPremiumButton.visibility)
    }
}
