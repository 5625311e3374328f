/*
 * Reacts to a dialog button press in one of three ways fixed by the state. State 1 saves a chosen
 * language and refreshes the configuration screen's texts. State 0 saves the language and restarts
 * the app from its launch intent. Any other state either finishes or recreates the reward
 * activity. Target and argument are cast differently per state, so they must be passed in the
 * order each branch expects.
 */
package app.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import org.obvotia.batterycharge.ConfigActivity;
import org.obvotia.batterycharge.RecompensaActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int state;
    public final Object target;
    public final Object argument;

    public DialogClickListener(Object obj, Object obj2, int state) {
        this.state = state;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The default label comes before case 0 in the source, but the switch still routes state 0
        // to its own case.
        switch (this.state) {
            case 1:
                dialogInterface.dismiss();
                ConfigActivity configActivity = (ConfigActivity) this.target;
                configActivity.setLanguage((String) this.argument);
                configActivity.updateButtonTexts();
                Toast.makeText(configActivity, "¡Cambios guardados!", 0).show();
                return;
            default:
                dialogInterface.dismiss();
                // A null integer in target finishes the reward screen; any non-null value,
                // whatever it is, recreates it.
                Integer num2 = (Integer) this.target;
                RecompensaActivity recompensaActivity = (RecompensaActivity) this.argument;
                if (num2 == null) {
                    recompensaActivity.finish();
                    return;
                } else {
                    recompensaActivity.recreate();
                    return;
                }
            case 0:
                ConfigActivity configActivity2 = (ConfigActivity) this.target;
                configActivity2.setLanguage((String) this.argument);
                // The launch intent is null when the package has no launcher entry; then nothing
                // is started and finishAffinity alone closes the app.
                Intent launchIntentForPackage = configActivity2.getPackageManager().getLaunchIntentForPackage(configActivity2.getPackageName());
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.addFlags(335544320);
                    configActivity2.startActivity(launchIntentForPackage);
                }
                // Closes this activity together with those below it in the same task, so no screen
                // built with the previous language stays open.
                configActivity2.finishAffinity();
                return;
        }
    }
}
