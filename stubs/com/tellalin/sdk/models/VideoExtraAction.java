// Stand-in for the Tellalin SDK's VideoExtraAction: plain holder; a cached image is <dir>/<network>_<last segment of imageUrl>.
package com.tellalin.sdk.models;

import android.content.Context;

import java.io.File;

public class VideoExtraAction {
    public String actionUrl, imageUrl;

    public String getImagePath(Context context, String directory, String network) {
        return new File(directory, network + "_" + imageUrl.substring(imageUrl.lastIndexOf('/') + 1)).getPath();
    }

    public String getActionUrl() { return actionUrl; }

    public String getImageUrl() { return imageUrl; }
}
