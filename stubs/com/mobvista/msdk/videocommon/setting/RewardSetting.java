// Stand-in for Mobvista's RewardSetting: the ending page refresh interval plct, in ms (a test can set it).
package com.mobvista.msdk.videocommon.setting;

public class RewardSetting {
    private long plct = 3600000L;

    public long getPlct() { return plct; }

    public void setPlct(long plct) { this.plct = plct; }
}
