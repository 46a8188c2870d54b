// Stand-in for the Tellalin SDK's FeedbackRequest: plain holder of a user's feedback on an ad.
package com.tellalin.sdk.models;

public class FeedbackRequest {
    public String content, pointsWrt, label, offerId, watchedTime;

    public void setContent(String content) { this.content = content; }

    public void setPointsWrt(String pointsWrt) { this.pointsWrt = pointsWrt; }

    public void setLabel(String label) { this.label = label; }

    public void setOfferId(String offerId) { this.offerId = offerId; }

    public void setWatchedTime(String watchedTime) { this.watchedTime = watchedTime; }
}
