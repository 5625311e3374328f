/*
 * Dismisses the dialog on any button press; state 0 and every other state do the same thing, so
 * the value given to the constructor does not change behavior.
 */
package app.ads;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int state;

    public DismissDialogListener(int state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.state) {
            case 0:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
