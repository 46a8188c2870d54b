// Stand-in for Play Games' Invitations API: plain; loads PlayServices.invitations with PlayServices' status code on the main looper (none on failure).
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.PlayServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * An interface in Play Games; this class copies PlayServices.invitations for each load, so
 * release() spares it, and a nonzero status loads none.
 */
public final class Invitations {
	public static final class LoadInvitationsResult implements Result {
		private final Status status;
		private final InvitationBuffer invitations;

		LoadInvitationsResult(Status status, InvitationBuffer invitations) {
			this.status = status;
			this.invitations = invitations;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public InvitationBuffer getInvitations() {
			return invitations;
		}
	}

	public PendingResult<LoadInvitationsResult> loadInvitations(GoogleApiClient client) {
		Status status = new Status(PlayServices.status(client));
		List<Invitation> list = status.getStatusCode() == 0 ? new ArrayList<>(PlayServices.invitations) : new ArrayList<>();
		return new PendingResult<>(new LoadInvitationsResult(status, new InvitationBuffer(list)));
	}
}
