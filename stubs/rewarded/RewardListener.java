// Stand-in for the Mobile Ads SDK's reward listener.
package rewarded;

public interface RewardListener {
    void onUserEarnedReward(RewardItem reward);
}
