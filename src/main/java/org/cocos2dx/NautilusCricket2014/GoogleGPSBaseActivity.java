/*
 * Runs Google sign-in and real-time multiplayer on top of the engine activity. One API client,
 * built lazily in getGameHelper, serves both. Sign-in is a flag, raised by AzureManager or by a
 * granted contacts permission, that the next onConnected or onConnectionFailed consumes and
 * reports to AzureManager. Rooms come from quick, tournament or chosen-opponent requests. The room
 * id and the connected Room arrive through the room callbacks. A main-thread timer leaves a room
 * that has not filled in time, and sendToPeers sends only once a Room is connected.
 */
package org.cocos2dx.NautilusCricket2014;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.Plus;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.nio.charset.StandardCharsets;

/**
 * The engine activity with Google sign-in (one API client carrying Games and Plus), the Google
 * results of the account chooser and the contacts permission, and the real-time multiplayer room
 * that AzureManager drives.
 */
public class GoogleGPSBaseActivity extends Cocos2dxActivity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, RoomUpdateListener {
	private static final String TAG = "GoogleGPSBaseActivity";
	/**
	 * Request code of the opponent picker, matched in onActivityResult; it must differ from the
	 * account chooser's 1000.
	 */
	private static final int RC_SELECT_PLAYERS = 10000;
	private static final String NETWORK_ERROR = "Unable to communicate with server, please check your network connection and try again.";

	/** Raised by AzureManager.googleGPSSignIn; the next connection then continues the Google login. */
	public static boolean pendingGoogleSignIn = false;

	/** Holds the Google API client. */
	public static class GameHelper {
		private final GoogleApiClient apiClient;

		GameHelper(GoogleApiClient apiClient) {
			this.apiClient = apiClient;
		}

		public GoogleApiClient getApiClient() {
			return apiClient;
		}
	}

	private GameHelper gameHelper;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String roomId;
	private Room room;
	/**
	 * Fires timeOut seconds after createRoom and leaves the room unless it holds two participants,
	 * so a room that never reached onRoomConnected is also left.
	 */
	private final Runnable roomTimeout = new Runnable() {
		@Override
		public void run() {
			if (!hasEnoughPlayers()) leaveRoom();
		}
	};

	/**
	 * Builds the client on first use and then returns the same helper, so connect, disconnect and
	 * every Games call share one client and its callbacks to this activity.
	 */
	public GameHelper getGameHelper() {
		if (gameHelper == null) {
			gameHelper = new GameHelper(new GoogleApiClient.Builder(this).addApi(Games.API).addApi(Plus.API)
					.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build());
		}
		return gameHelper;
	}

	/** Connects; once connected, a pending sign-in goes on with AzureManager.postGGPSSignin. */
	public void beginGoogleSignIn() {
		GoogleApiClient client = getGameHelper().getApiClient();
		if (client.isConnected()) {
			// Already connected means no new onConnected will arrive, so one is posted by hand on
			// the main looper; onConnected ignores the null hint.
			handler.post(new Runnable() {
				@Override
				public void run() {
					onConnected(null);
				}
			});
		} else {
			client.connect();
		}
	}

	public void signOut() {
		// Cleared first so a connection that completes after sign-out does not carry on the Google
		// login.
		pendingGoogleSignIn = false;
		leaveRoom();
		getGameHelper().getApiClient().disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Clearing the flag before calling AzureManager makes each raised flag continue the login
		// at most once, even if the client reconnects.
		if (pendingGoogleSignIn) {
			pendingGoogleSignIn = false;
			AzureManager.postGGPSSignin(AzureManager.accountName);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e(TAG, "Google sign-in failed: " + result.getErrorCode());
		if (pendingGoogleSignIn) {
			pendingGoogleSignIn = false;
			// Reports code 9 with the network message under the chosen account name; a failure
			// with no pending sign-in is only logged.
			AzureManager.handleCallBack(9, NETWORK_ERROR, "", AzureManager.accountName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			// The account chooser opened by AzureManager.pickUserAccount; no account reports failure.
			AzureManager.getTokenAndLogin(resultCode == RESULT_OK && data != null
					? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null);
		} else if (requestCode == RC_SELECT_PLAYERS && resultCode == RESULT_OK && data != null) {
			// A chosen opponent's room gets timeout 0, so no timer is set and the room stays until
			// it is left.
			createRoom(RoomConfig.builder(this).addPlayersToInvite(data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS)), 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 381) {
			// The contacts permission asked for by AzureManager.postGGPSSignin: retry the login.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Raising the flag and connecting repeats the sign-in path, which ends in
				// AzureManager.postGGPSSignin again.
				pendingGoogleSignIn = true;
				beginGoogleSignIn();
			} else {
				AzureManager.handleCallBack(9, NETWORK_ERROR, "", AzureManager.accountName);
			}
		}
	}

	/** A random opponent is auto-matched; otherwise the player picks one. Seats left empty after timeOut seconds close the room. */
	public void startQuickGame(int timeOut, boolean randomOpponent) {
		if (randomOpponent) {
			// Auto-match of exactly one opponent (minimum 1, maximum 1, no exclusive-role bits);
			// quick games use variant 1 and tournaments variant 2, so the two kinds are matched
			// separately.
			createRoom(RoomConfig.builder(this).setVariant(1).setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)), timeOut);
		} else {
			showPlayerSelection();
		}
	}

	public void startTournamentGame(int timeOut) {
		createRoom(RoomConfig.builder(this).setVariant(2).setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)), timeOut);
	}

	public void showPlayerSelection() {
		GoogleApiClient client = getGameHelper().getApiClient();
		try {
			// Picker for exactly one opponent; the choice returns to onActivityResult under
			// RC_SELECT_PLAYERS.
			startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(client, 1, 1), RC_SELECT_PLAYERS);
		} catch (IllegalStateException e) {
			// Thrown when the client is not connected; this only starts a connection, and the
			// picker is not reopened afterwards.
			client.connect();
		}
	}

	public void acceptInvitation(String invitationId) {
		Games.RealTimeMultiplayer.join(getGameHelper().getApiClient(), RoomConfig.builder(this).setInvitationIdToAccept(invitationId).build());
	}

	public void leaveRoom() {
		// The timer is cancelled first so a pending timeout cannot later call leaveRoom on a newer
		// room.
		handler.removeCallbacks(roomTimeout);
		if (roomId != null) Games.RealTimeMultiplayer.leave(getGameHelper().getApiClient(), this, roomId);
		// Both fields are cleared even when there was no room id, so sendToPeers and
		// hasEnoughPlayers see no room afterwards.
		roomId = null;
		room = null;
	}

	public void sendToPeers(boolean reliable, String message) {
		if (room == null) return;
		GoogleApiClient client = getGameHelper().getApiClient();
		// UTF-8 so both peers turn the bytes back into the same text whatever the device charset.
		byte[] data = message.getBytes(StandardCharsets.UTF_8);
		if (!reliable) {
			Games.RealTimeMultiplayer.sendUnreliableMessageToOthers(client, data, room.getRoomId());
			return;
		}
		// Reliable messages go to each participant by id, so the sender's own participant id is
		// found and skipped; with p1 as self and p2 as opponent, only p2 is sent to.
		String myId = room.getParticipantId(Games.Players.getCurrentPlayer(client).getPlayerId());
		for (String participantId : room.getParticipantIds()) {
			if (!participantId.equals(myId)) Games.RealTimeMultiplayer.sendReliableMessage(client, null, data, room.getRoomId(), participantId);
		}
	}

	public boolean hasEnoughPlayers() {
		// Counts every participant id in the connected Room; self plus one opponent fills these
		// one-opponent matches.
		return room != null && room.getParticipantIds().size() >= 2;
	}

	private void createRoom(RoomConfig.Builder config, int timeOut) {
		Games.RealTimeMultiplayer.create(getGameHelper().getApiClient(), config.build());
		// Any earlier timer is replaced, and a timeOut of 0 or less sets none; the long multiply
		// keeps large values from overflowing, e.g. 30 gives 30000 ms.
		handler.removeCallbacks(roomTimeout);
		if (timeOut > 0) handler.postDelayed(roomTimeout, timeOut * 1000L);
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// Status 0 is success and keeps the id for leaveRoom; the Room itself is kept only from
		// onRoomConnected, so messages wait until every peer is connected.
		roomId = statusCode == 0 ? room.getRoomId() : null;
		this.room = null;
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		// Joining through an invitation is tracked exactly like creating a room.
		onRoomCreated(statusCode, room);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (statusCode == 0) this.room = room;
	}
}
