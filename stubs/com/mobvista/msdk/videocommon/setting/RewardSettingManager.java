// Stand-in for Mobvista's RewardSettingManager: hands out the one RewardSetting.
package com.mobvista.msdk.videocommon.setting;

public class RewardSettingManager {
    private static final RewardSettingManager INSTANCE = new RewardSettingManager();
    private final RewardSetting rewardSetting = new RewardSetting();

    public static RewardSettingManager getInstance() { return INSTANCE; }

    public RewardSetting getRewardSetting() { return rewardSetting; }
}
