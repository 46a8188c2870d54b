// Stand-in for the APK expansion downloader's DownloaderService: its licence check stands for Google's licence server and always refuses, so nothing downloads; the refusal is kept in state.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
    public static final int STATE_FAILED_UNLICENSED = 15;
    /** For tests: STATE_FAILED_UNLICENSED once a start has been refused; 0 before. */
    public static int state;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        state = STATE_FAILED_UNLICENSED;
        Log.w("DownloaderService", "licence server refused " + getPackageName() + " (key " + getPublicKey() + "); nothing downloads");
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
