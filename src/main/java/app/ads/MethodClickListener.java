/*
 * Forwards a click to the adapter's listener with the reward item captured when this listener was
 * made, not one read from the clicked view.
 */
package app.ads;

import android.view.View;

public final class MethodClickListener implements View.OnClickListener {
    public final RewardAdapter target;
    public final Reward argument;

    public MethodClickListener(RewardAdapter rewardAdapter, Reward item) {
        this.target = rewardAdapter;
        this.argument = item;
    }

    @Override 
    public final void onClick(View view) {
        this.target.listener.invoke(this.argument);
    }
}
