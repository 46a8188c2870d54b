/*
 * Starts Tapjoy by connecting with an SDK key and a TapjoyConnectListener that points back to this
 * helper. It then creates one placement, sends that placement's events to a separate
 * TapjoyPlacementListener, sends its video events here, and requests content. The placement
 * listener calls back into registerCurrencyListener and awardCurrency. Most callbacks implemented
 * here only print an empty string.
 */
package org.cocos2dx.NautilusCricket2014.tapjoy;

import android.app.Activity;
import android.view.View;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class TapjoyHelper implements View.OnClickListener,
	TJGetCurrencyBalanceListener,
	TJPlacementListener, TJPlacementVideoListener {
/**
 * Null until connect runs. TapjoyPlacementListener reads it to check readiness and show content.
 */
TJPlacement placement;

/**
 * Connects to Tapjoy and requests the placement, whose content is shown once it is ready.
 */
public void connect(Activity activity) {
	TapjoyConnectListener connectListener = new TapjoyConnectListener();
	// The back-reference must be set before connect so the connect callbacks can reach this
	// helper.
	connectListener.helper = this;
	Tapjoy.connect(activity, "YOUR_TAPJOY_SDK_KEY", null, connectListener);
	TapjoyPlacementListener placementListener = new TapjoyPlacementListener();
	placementListener.helper = this;
	// Placement events go to the separate listener, not to this class's own TJPlacementListener
	// methods.
	placement = new TJPlacement(activity, "YOUR_TAPJOY_PLACEMENT_NAME", placementListener);
	placement.setVideoListener(this);
	placement.requestContent();
}

/**
 * Called on connect success and again on each content show, so the listener is set once per call.
 */
public void registerCurrencyListener() {

	Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
		@Override
		public void onEarnedCurrency(String currencyName, int amount) {

			System.out.print("");

		}
	});
}

public void handleConnectFailure() {
	System.out.print("");
}

@Override
public void onClick(View arg0){
	System.out.print("");
}


@Override
public void onGetCurrencyBalanceResponse(String currencyName,
		int balance) {
	System.out.print("");
}

@Override
public void onGetCurrencyBalanceResponseFailure(String error) {
	System.out.print("");
}

@Override
public void onRequestSuccess(TJPlacement placement){
	System.out.print("");
}

@Override
public void onRequestFailure(TJPlacement placement, TJError error){
	System.out.print("");
}

@Override
public void onContentReady(TJPlacement placement) {

	System.out.print("");
}

@Override
public void onContentShow(TJPlacement placement){
	System.out.print("");
}

@Override
public void onContentDismiss(TJPlacement placement) {
	System.out.print("");
}

@Override
public void onPurchaseRequest(TJPlacement placement,
		TJActionRequest request, String itemId) {

	System.out.print("");
}

@Override
public void onRewardRequest(TJPlacement placement,
		TJActionRequest request, String itemId, int quantity) {

	System.out.print("");
}

@Override
public void onVideoStart(TJPlacement placement) {

	System.out.print("");
}

@Override
public void onVideoError(TJPlacement placement, String error) {

	System.out.print("");
}

@Override
public void onVideoComplete(TJPlacement placement) {

	System.out.print("");
}

/**
 * Awards the given quantity through Tapjoy; success and failure responses are only printed.
 * TapjoyPlacementListener calls it with 20 on each dismissal.
 */
final void awardCurrency(int quantity) {

	Tapjoy.awardCurrency(quantity, new TJAwardCurrencyListener() {

		@Override
		public void onAwardCurrencyResponse(String currencyName,
				int balance) {
			System.out.print("");
		}

		@Override
		public void onAwardCurrencyResponseFailure(String error) {
			System.out.print("");
		}
	});
}
}
