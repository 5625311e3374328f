/*
 * Handles the three kinds of button on the permission management screen. State 0 opens the overlay
 * permission settings, trying two specific system settings screens before the generic overlay
 * action. State 1, on API 33 and later, asks for the notification permission through the
 * activity's launcher or, if it is already granted, opens the app details page. Any other state
 * closes the screen.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;

import java.util.List;

import org.obvotia.batterycharge.PermissionManagementActivity;

public final class PermissionManagementClickListener implements View.OnClickListener {
    public final int state;
    public final PermissionManagementActivity activity;

    public PermissionManagementClickListener(PermissionManagementActivity permissionManagementActivity, int state) {
        this.state = state;
        this.activity = permissionManagementActivity;
    }

    @Override
    public final void onClick(View view) {
        PermissionManagementActivity permissionManagementActivity = this.activity;
        switch (this.state) {
            case 0:
                // Dereferences the activity so a null activity fails here, before any intent is
                // built.
                permissionManagementActivity.getClass();
                Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + permissionManagementActivity.getPackageName()));
                // The flag is set on the base intent and carried into each copy made in the loop.
                overlayIntent.addFlags(268435456);
                // Try the known overlay settings screens first, then fall back to the generic intent.
                for (ComponentName name : (List<ComponentName>) CollectionsKt.listOf(new ComponentName[]{new ComponentName("com.android.settings", "com.android.settings.Settings$AppDrawOverlaySettingsActivity"), new ComponentName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity")})) {
                    try {
                        // Each attempt works on a copy, so setting a component never alters the
                        // generic fallback intent.
                        Intent componentIntent = new Intent(overlayIntent);
                        componentIntent.setComponent(name);
                        permissionManagementActivity.startActivity(componentIntent);
                    } catch (Exception e) {
                        continue;
                    }
                    // The first successful start ends the click; the generic intent below runs
                    // only after both candidates threw.
                    return;
                }
                permissionManagementActivity.startActivity(overlayIntent);
                return;
            case 1:
                // Below API 33 this button does nothing.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(permissionManagementActivity, "android.permission.POST_NOTIFICATIONS") != 0) {
                        // The outcome goes to the activity's registered launcher callback, not to
                        // this listener.
                        permissionManagementActivity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                        return;
                    }
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + permissionManagementActivity.getPackageName()));
                    permissionManagementActivity.startActivity(intent);
                    return;
                }
                return;
            default:
                permissionManagementActivity.finish();
                return;
        }
    }
}
