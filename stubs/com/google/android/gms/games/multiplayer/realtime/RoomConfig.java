// Stand-in for Play Games' RoomConfig: what a room is created or joined with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {
	private final RoomUpdateListener listener;
	private int variant = -1;
	private Bundle autoMatchCriteria;
	private String invitationId;
	private final ArrayList<String> invitedPlayerIds = new ArrayList<>();

	private RoomConfig(RoomUpdateListener listener) {
		this.listener = listener;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(new RoomConfig(listener));
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static final class Builder {
		private final RoomConfig config;

		private Builder(RoomConfig config) {
			this.config = config;
		}

		public Builder setVariant(int variant) {
			config.variant = variant;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			config.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			config.invitationId = invitationId;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			config.invitedPlayerIds.addAll(playerIds);
			return this;
		}

		public RoomConfig build() {
			// build hands back the same config the builder edits, so setter calls made after build
			// still change it; the Play Games builder makes a new RoomConfig on each build.
			return config;
		}
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return listener;
	}

	public int getVariant() {
		return variant;
	}

	public Bundle getAutoMatchCriteria() {
		return autoMatchCriteria;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public String[] getInvitedPlayerIds() {
		return invitedPlayerIds.toArray(new String[0]);
	}
}
