/*
 * Drives the buttons of the permission explanation screen. State 0 walks the user through the
 * needed permissions one at a time: overlay first, then the notification permission on API 33 and
 * later. Only when both are in place does it open the permission splash screen and close itself.
 * Any other state opens the app's system details page.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.obvotia.batterycharge.PermissionExplanationActivity;
import org.obvotia.batterycharge.PermissionSplash;

public final class PermissionClickListener implements View.OnClickListener {
    public final int state;
    public final PermissionExplanationActivity activity;

    public PermissionClickListener(PermissionExplanationActivity permissionExplanationActivity, int state) {
        this.state = state;
        this.activity = permissionExplanationActivity;
    }

    @Override
    public final void onClick(View view) {
        PermissionExplanationActivity permissionExplanationActivity = this.activity;
        switch (this.state) {
            case 0:
                // Each click handles at most one missing permission and returns, so the user
                // clicks again after returning from settings to reach the next check.
                if (!Settings.canDrawOverlays(permissionExplanationActivity)) {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    intent.setData(Uri.parse("package:" + permissionExplanationActivity.getPackageName()));
                    permissionExplanationActivity.startActivity(intent);
                    return;
                }
                // The runtime notification request is limited to API 33 and up, where that
                // permission exists; below it this step is skipped.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(permissionExplanationActivity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    // The result arrives in the activity's permission-result callback under its
                    // request code, not in this listener.
                    ActivityCompat.requestPermissions(permissionExplanationActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, permissionExplanationActivity.NOTIFICATION_PERMISSION_REQUEST_CODE);
                    return;
                } else {
                    permissionExplanationActivity.startActivity(new Intent(permissionExplanationActivity, PermissionSplash.class));
                    permissionExplanationActivity.finish();
                    return;
                }
            default:
                // Opens this package's system app-details page, where the user can change any of
                // its permissions.
                Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent2.setData(Uri.parse("package:" + permissionExplanationActivity.getPackageName()));
                permissionExplanationActivity.startActivity(intent2);
                return;
        }
    }
}
