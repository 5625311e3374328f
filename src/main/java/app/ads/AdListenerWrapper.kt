/*
 * Gives an AdListener one of two behaviours, picked by the constructor that builds it. In mode 0
 * it drives a MainActivity banner: a load makes the AdView visible and clears the activity's
 * uiHandler queue. A "No fill" failure posts a delayed BackgroundTask retry on that handler, and
 * any other failure hides the view. In mode 1 each event is passed on to delegate under a lock on
 * view. For load and failure it first reads a ResponseInfo from the payload's i and passes it to
 * the payload's c.a.
 */
package app.ads

import android.os.RemoteException
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import o1.Q0_2
import org.obvotia.batterycharge.MainActivity

// mode 0: banner de MainActivity; mode 1: reenvía los eventos al delegate
class AdListenerWrapper : AdListener {
    /**
     * Set only by the constructors, to 0 or 1, and checked by every callback.
     */
    val mode: Int
    /**
     * Holds the AdView in mode 0; in mode 1 it is a fresh Any() used only as the lock for
     * forwarded calls.
     */
    val view: Any
    /**
     * Stays null in mode 1 unless assigned from outside; the safe call then turns forwarding into
     * a no-op.
     */
    var delegate: Any? = null
    /**
     * A String handed to BackgroundTask in mode 0, and the Q0_2 read on load and failure in mode
     * 1.
     */
    val payload: Any?

    constructor(view: AdView, delegate: MainActivity, payload: String) : super() {
        this.mode = 0
        this.view = view
        this.delegate = delegate
        this.payload = payload
    }

    constructor(payload: Q0_2) : super() {
        this.mode = 1
        this.payload = payload
        this.view = Any()
    }

    override fun onAdClicked() {
        when (mode) {
            1 -> {
                // All forwarded events share this one monitor, so the delegate receives them one
                // at a time.
                synchronized(view) {
                    (delegate as AdListener?)?.onAdClicked()
                }
            }
            else -> super.onAdClicked()
        }
    }

    override fun onAdClosed() {
        when (mode) {
            1 -> {
                synchronized(view) {
                    (delegate as AdListener?)?.onAdClosed()
                }
            }
            else -> super.onAdClosed()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (mode) {
            0 -> {
                val message = error.message
                // The match ignores case, so "No fill." and "no fill" both lead to a retry, while
                // "Network error" leads to hiding the banner.
                val isNoFill = message.contains(
                    "No fill",
                    true
                )
                val adView = view as AdView
                if (isNoFill) {
                    val activity = delegate as MainActivity
                    // The retry waits activity.updateIntervalMs before it runs.
                    activity.uiHandler.postDelayed(
                        BackgroundTask(activity, adView, payload as String, 0),
                        activity.updateIntervalMs
                    )
                } else {
                    adView.visibility = View.GONE
                }
            }
            else -> {
                val data = payload as Q0_2
                val controller = data.c
                val service = data.i
                var info: ResponseInfo? = null
                if (service != null) {
                    try {
                        // If service is null or this call throws, info stays null and controller.a
                        // still receives null.
                        info = service.zzl()
                    } catch (e: RemoteException) {
                        s1.i_2.i("#007 Could not call remote method.", e)
                    }
                }
                // The controller is updated before the delegate hears of the failure.
                controller.a(info)
                synchronized(view) {
                    (delegate as AdListener?)?.onAdFailedToLoad(error)
                }
            }
        }
    }

    override fun onAdImpression() {
        when (mode) {
            1 -> {
                synchronized(view) {
                    (delegate as AdListener?)?.onAdImpression()
                }
            }
            else -> super.onAdImpression()
        }
    }

    override fun onAdLoaded() {
        when (mode) {
            0 -> {
                super.onAdLoaded()
                (view as AdView).visibility = View.VISIBLE
                val activity = delegate as MainActivity
                // Passing null drops every pending callback and message on uiHandler, not only a
                // queued retry, so no retry fires after a successful load.
                activity.uiHandler.removeCallbacksAndMessages(null)
            }
            else -> {
                val data = payload as Q0_2
                val controller = data.c
                val service = data.i
                var info: ResponseInfo? = null
                if (service != null) {
                    try {
                        info = service.zzl()
                    } catch (e: RemoteException) {
                        s1.i_2.i("#007 Could not call remote method.", e)
                    }
                }
                // As in the failure path, the ResponseInfo is handed over before the event is
                // forwarded.
                controller.a(info)
                synchronized(view) {
                    (delegate as AdListener?)?.onAdLoaded()
                }
            }
        }
    }

    override fun onAdOpened() {
        when (mode) {
            1 -> {
                synchronized(view) {
                    (delegate as AdListener?)?.onAdOpened()
                }
            }
            else -> super.onAdOpened()
        }
    }
}
