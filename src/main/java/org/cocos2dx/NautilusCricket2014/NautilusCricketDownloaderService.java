/*
 * Configures the expansion-file downloader service by supplying the licence public key and the
 * salt the download library uses, and naming the alarm receiver class it hands to that library.
 */
package org.cocos2dx.NautilusCricket2014;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the expansion files once the licence check allows it.
 */
public class NautilusCricketDownloaderService extends DownloaderService {
	private static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_KEY_FOR_THIS_APPLICATION";
	private static final byte[] SALT = new byte[] { 7, -33, 12, 95, -4, 61, -120, 18, 3, -77, 40, 9, -56, 101, -2, 27, 66, -90, 14, 5 };

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return NautilusCricketAlarmReceiver.class.getName();
	}
}
