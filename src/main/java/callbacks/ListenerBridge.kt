package callbacks

import android.content.ClipData
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import content.InputContent
import org.obvotia.batterycharge.PremiumActivity
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.OnUserEarnedRewardListener

/**
 * Kind 6 is the premium screen's reward listener (target PremiumActivity). As the listener of
 * CommitContentConnection the target is the View that receives the committed content.
 */
class ListenerBridge(val target: Any, val kind: Int) : OnUserEarnedRewardListener {

    override fun onUserEarnedReward(item: RewardItem) {
        when (kind) {
            6 -> {
                // Same "rewards" file and "coins" key that the premium screen reads.
                val activity = target as PremiumActivity
                activity.coins += item.amount
                activity.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
                    .putInt("coins", activity.coins).apply()
                activity.updateCoinsText()
            }
        }
    }

    /**
     * Hands the content to the view; true when the view consumed all of it.
     */
    fun onCommitContent(content: InputContent?, flags: Int, opts: Bundle?): Boolean {
        if (content == null) return false
        if ((flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                content.requestPermission()
            } catch (e: Exception) {
                Log.w("ListenerBridge", "Can't request permission for content URI", e)
                return false
            }
        }
        val clip = ClipData(content.description, ClipData.Item(content.contentUri))
        val payload = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            .setLinkUri(content.linkUri)
            .setExtras(opts)
            .build()
        return ViewCompat.performReceiveContent(target as View, payload) == null
    }
}
