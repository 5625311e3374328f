/*
 * Handles the permission splash screen's buttons, moving on to the main activity once the
 * permission a button covers is in place. State 0 checks the overlay permission and state 1 the
 * notification permission on API 33 and later. Any other state goes straight to the main activity.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.obvotia.batterycharge.PermissionSplash;

public final class PermissionSplashClickListener implements View.OnClickListener {
    public final int state;
    public final PermissionSplash splash;

    public PermissionSplashClickListener(PermissionSplash permissionSplash, int state) {
        this.state = state;
        this.splash = permissionSplash;
    }

    @Override
    public final void onClick(View view) {
        PermissionSplash permissionSplash = this.splash;
        switch (this.state) {
            case 0:
                // When overlay drawing is already allowed, the click skips settings and continues
                // into the app.
                if (Settings.canDrawOverlays(permissionSplash)) {
                    permissionSplash.launchMainActivity();
                    return;
                }
                // The package URI is built from its parts, so the settings page opens for this app
                // only.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.fromParts("package", permissionSplash.getPackageName(), null));
                intent.addFlags(268435456);
                permissionSplash.startActivity(intent);
                return;
            case 1:
                if (Build.VERSION.SDK_INT >= 33) {
                    // Without notification permission the user is sent to this app's notification
                    // settings, named by the package extra; the app is launched only by a later
                    // click that finds it granted.
                    if (ContextCompat.checkSelfPermission(permissionSplash, "android.permission.POST_NOTIFICATIONS") != 0) {
                        Intent intent2 = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent2.putExtra("android.provider.extra.APP_PACKAGE", permissionSplash.getPackageName());
                        permissionSplash.startActivity(intent2);
                        return;
                    }
                    permissionSplash.launchMainActivity();
                    return;
                }
                // Below API 33 state 1 does nothing, so this button never launches the main
                // activity there.
                return;
            default:
                permissionSplash.launchMainActivity();
                return;
        }
    }
}
