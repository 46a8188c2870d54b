package org.cocos2dx.NautilusCricket2014;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

import org.cocos2dx.NautilusCricket2014.Admob.AdmobIntegration;
import org.cocos2dx.NautilusCricket2014.aerserv.AerservHelper;
import org.cocos2dx.NautilusCricket2014.mobvista.MobvistaIntegration;
import org.cocos2dx.NautilusCricket2014.tapjoy.TapjoyHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import com.google.android.vending.expansion.downloader.b_2;

/**
 * The game's launcher activity. The engine creates its GL view; this activity joins the server
 * gateway, the prompts and the ad helpers to it, and the game reaches the helpers through x.
 */
public class NautilusCricket2014 extends GoogleGPSBaseActivity {
	public static NautilusCricket2014 x;
	public AdmobIntegration admobIntegration;
	public AerservHelper aerservHelper;
	public MobvistaIntegration mobvistaIntegration;
	public TapjoyHelper tapjoyHelper;
	private boolean activeState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		x = this;
		super.onCreate(savedInstanceState);
		NativeUtils.sharedInstance().setContext(this);
		AzureManager.setWritablePath(getFilesDir().getAbsolutePath() + File.separator);
		AzureManager.initialize(this, Cocos2dxGLSurfaceView.getInstance(), this,
				getString(R.string.azure_service_url), getString(R.string.azure_service_key));
		admobIntegration = new AdmobIntegration(this);
		aerservHelper = new AerservHelper(this);
		mobvistaIntegration = new MobvistaIntegration(this);
		tapjoyHelper = new TapjoyHelper();
		tapjoyHelper.connect(this);
		try {
			b_2.a(this, getIntent(), NautilusCricketDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		admobIntegration.pauseAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		admobIntegration.resumeAds();
	}

	@Override
	protected void onDestroy() {
		admobIntegration.destroyAds();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AzureManager.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/** Whether the game is in the foreground; the server gateway sets it when it starts. */
	public void setActiveState(boolean active) {
		activeState = active;
	}

	/** The push registration id saved by the push registration, or null before it ran. */
	public String getPushRegistrationId() {
		return getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("registration_id", null);
	}

	public boolean isNetworkConnected() {
		return AzureManager.isNetworkAvailable();
	}

	public void showLongToastAsync(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(NautilusCricket2014.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	/** Credits the coins an ad earned; 0 lets the game pick the amount. */
	public void earningAdFinish(int coins) {
		nativeEarningAdFinish(coins);
	}

	/** Opens the offline ad screen on the ad's file, its type (0 image, 1 video) and its link. */
	public static void showOfflineAd(String adName, int adType, String adsLink) {
		x.startActivity(new Intent(x, MainActivity.class).putExtra("adName", adName)
				.putExtra("adType", adType).putExtra("adsLink", adsLink));
	}

	public static void sendGameEventState(String category, String action, String label) {
		nativeSendGameEventState(category, action, label);
	}

	private static native void nativeEarningAdFinish(int coins);

	private static native void nativeSendGameEventState(String category, String action, String label);
}
