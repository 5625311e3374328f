/*
 * Counts down on the reward screen in one of two modes chosen by the constructor. The one-argument
 * constructor makes a fixed 7 s timer that ignores ticks and, on finish, refreshes banners and
 * posts a button update. The other constructor takes any duration, ticks every second to show the
 * minutes and seconds left, and on finish posts a different button update.
 */
package app.ads;

import android.os.CountDownTimer;

import org.obvotia.batterycharge.RecompensaActivity;

public final class RewardCountdownTimer extends CountDownTimer {
    public final int state;
    public final RecompensaActivity activity;

    public RewardCountdownTimer(RecompensaActivity recompensaActivity) {
        // Length and interval are both 7000 ms, so this mode works only from onFinish.
        super(7000L, 7000L);
        this.state = 0;
        this.activity = recompensaActivity;
    }

    private final void ignoreTick(long j) {
    }

    @Override 
    public final void onFinish() {
        final RecompensaActivity recompensaActivity = this.activity;
        switch (this.state) {
            case 0:
                recompensaActivity.refreshBannerAds();
                recompensaActivity.runOnUiThread(new ButtonStateUpdater(recompensaActivity, 6));
                return;
            default:
                recompensaActivity.runOnUiThread(new ButtonStateUpdater(recompensaActivity, 7));
                return;
        }
    }

    @Override 
    public final void onTick(long millisUntilFinished) {
        switch (this.state) {
            case 0:
                return;
            default:
                // Example: 125000 ms left gives 125000 / 60000 = 2 minutes, and 125000 % 60000 =
                // 5000 ms, which is 5 seconds.
                long minutes = millisUntilFinished / 60000;
                long seconds = (millisUntilFinished % 60000) / 1000;
                RecompensaActivity recompensaActivity = this.activity;
                // The text change is posted to the UI thread rather than made inside the tick.
                recompensaActivity.runOnUiThread(new CountdownTextUpdater(recompensaActivity, minutes, seconds));
                return;
        }
    }

    public RewardCountdownTimer(long millisInFuture, RecompensaActivity recompensaActivity) {
        super(millisInFuture, 1000L);
        this.state = 1;
        this.activity = recompensaActivity;
    }
}
