package callbacks

import androidx.core.splashscreen.SplashScreen
import org.obvotia.batterycharge.MainActivity

/**
 * The splash stays on screen until AdsInitListener reports the ads initialised (it sets
 * adsInitialized).
 */
class ActivityCallback(val activity: MainActivity, val kind: Int) : SplashScreen.KeepOnScreenCondition {

    override fun shouldKeepOnScreen(): Boolean = !activity.adsInitialized
}
