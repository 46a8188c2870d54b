// Stand-in for Play Games' Games entry point: plain; answers from PlayServices' account data on the main looper; submits, unlocks, event increments and room calls that reach a connected client are recorded in PlayServices.calls.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.PlayServices;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final String EXTRA_PLAYER_IDS = "players";
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Invitations Invitations = new Invitations();
	public static final Players Players = new Players();
	public static final Events Events = new Events();
	public static final Achievements Achievements = new Achievements();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

	public static final class Players {
		public Player getCurrentPlayer(GoogleApiClient client) {
			PlayServices.require(client, API);
			return PlayServices.player;
		}
	}

	public static final class Events {
		/**
		 * The SDK's load answers a PendingResult of Events.LoadEventsResult; this stub gives a
		 * bare Status carrying PlayServices.status.
		 */
		public PendingResult<Status> load(GoogleApiClient client, boolean forceReload) {
			return new PendingResult<>(new Status(PlayServices.status(client)));
		}

		public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
			if (client.hasConnectedApi(API)) PlayServices.calls.add("increment " + eventId + " " + incrementAmount);
		}
	}

	public static final class Achievements {
		public void unlock(GoogleApiClient client, String id) {
			if (client.hasConnectedApi(API)) PlayServices.calls.add("unlock " + id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			PlayServices.require(client, API);
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}
	}

	/** Rooms fill at once: the player, the invited players, the auto-match slots (anonymous) and, on a join, the inviter (anonymous). */
	public static final class RealTimeMultiplayer {
		/**
		 * Empty here and never called; the SDK's callback declares onRealTimeMessageSent,
		 * reporting each reliable message's status and token.
		 */
		public interface ReliableMessageSentCallback {
		}

		private int rooms;

		public void create(GoogleApiClient client, RoomConfig config) {
			open(client, config, null);
		}

		public void join(GoogleApiClient client, RoomConfig config) {
			open(client, config, config.getInvitationId());
		}

		private synchronized void open(GoogleApiClient client, RoomConfig config, final String invitationId) {
			final Room room = new Room("room-" + (++rooms));
			room.add(PlayServices.player == null ? null : PlayServices.player.getPlayerId());
			if (invitationId != null) room.add(null);
			for (String id : config.getInvitedPlayerIds()) room.add(id);
			Bundle auto = config.getAutoMatchCriteria();
			int autoPlayers = auto == null ? 0 : auto.getInt("max_automatch_players");
			for (int i = 0; i < autoPlayers; i++) room.add(null);
			if (client.isConnected()) PlayServices.calls.add(invitationId != null ? "join " + room.getRoomId() + " " + invitationId
					: "create " + room.getRoomId() + " variant " + config.getVariant() + " invited " + Arrays.toString(config.getInvitedPlayerIds()) + " auto " + autoPlayers);
			final int status = PlayServices.status(client);
			final RoomUpdateListener listener = config.getRoomUpdateListener();
			PlayServices.post(() -> {
				if (invitationId == null) listener.onRoomCreated(status, status == 0 ? room : null);
				else listener.onJoinedRoom(status, status == 0 ? room : null);
				if (status == 0 && room.getParticipantIds().size() > 1) listener.onRoomConnected(status, room);
			});
		}

		/**
		 * Only records the call; the SDK also reports the departure through the listener's
		 * onLeftRoom, which this stub never calls.
		 */
		public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
			if (client.isConnected()) PlayServices.calls.add("leave " + roomId);
		}

		/**
		 * Returns nothing, while the SDK returns the message's token id.
		 */
		public void sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientParticipantId) {
			if (client.isConnected()) PlayServices.calls.add("reliable " + roomId + " " + recipientParticipantId + " " + new String(messageData, StandardCharsets.UTF_8));
		}

		/**
		 * Returns nothing, while the SDK returns a status code.
		 */
		public void sendUnreliableMessageToOthers(GoogleApiClient client, byte[] messageData, String roomId) {
			if (client.isConnected()) PlayServices.calls.add("unreliable " + roomId + " " + new String(messageData, StandardCharsets.UTF_8));
		}

		public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
			PlayServices.require(client, API);
			return new Intent("com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME")
					.putExtra("com.google.android.gms.games.MIN_SELECTIONS", minPlayers)
					.putExtra("com.google.android.gms.games.MAX_SELECTIONS", maxPlayers);
		}
	}
}
