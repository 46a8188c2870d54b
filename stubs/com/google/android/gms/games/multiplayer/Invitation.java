// Stand-in for Play Games' Invitation: its id and inviter.
package com.google.android.gms.games.multiplayer;

public final class Invitation {
	private final String invitationId;
	private final Participant inviter;

	public Invitation(String invitationId, Participant inviter) {
		this.invitationId = invitationId;
		this.inviter = inviter;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public Participant getInviter() {
		return inviter;
	}
}
