/*
 * Static helpers that make activities appear over the lock screen or turn the screen on, plus a
 * factory for a class loader over a given path.
 */
package app.ads;

import android.app.Activity;

import dalvik.system.DelegateLastClassLoader;

import org.obvotia.batterycharge.AlarmActivity;

public abstract class ScreenUtils {
    /**
     * str is the dex path and classLoader the parent of the new DelegateLastClassLoader.
     */
    public static DelegateLastClassLoader createClassLoader(ClassLoader classLoader, String str) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void initialize() {
    }

    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    /**
     * setShowWhenLocked and setTurnScreenOn are Activity methods added in API 27, so these helpers
     * need that level or later.
     */
    public static void showAlarmOverLockScreen(AlarmActivity alarmActivity) {
        alarmActivity.setShowWhenLocked(true);
    }

    public static void turnAlarmScreenOn(AlarmActivity alarmActivity) {
        alarmActivity.setTurnScreenOn(true);
    }
}
