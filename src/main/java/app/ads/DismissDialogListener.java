package app.ads;

import android.content.DialogInterface;

import org.obvotia.batterycharge.RecompensaActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int state;

    public DismissDialogListener(int state) {
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.state) {
            case 0:
                int i2 = RecompensaActivity.defaultRequestCode;
                dialogInterface.dismiss();
                return;
            default:
                int i3 = RecompensaActivity.defaultRequestCode;
                dialogInterface.dismiss();
                return;
        }
    }
}
