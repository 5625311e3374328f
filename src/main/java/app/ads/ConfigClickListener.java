/*
 * Handles clicks on the configuration screen: state 0 opens the permission management screen, and
 * any other state closes the configuration activity.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import org.obvotia.batterycharge.ConfigActivity;
import org.obvotia.batterycharge.PermissionManagementActivity;

public final class ConfigClickListener implements View.OnClickListener {
    public final int state;
    public final ConfigActivity activity;

    /**
     * The state is fixed at construction, so each button needs its own instance built with the
     * value for its action.
     */
    public ConfigClickListener(ConfigActivity configActivity, int state) {
        this.state = state;
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        ConfigActivity configActivity = this.activity;
        switch (this.state) {
            case 0:
                configActivity.startActivity(new Intent(configActivity, PermissionManagementActivity.class));
                return;
            default:
                configActivity.finish();
                return;
        }
    }
}
