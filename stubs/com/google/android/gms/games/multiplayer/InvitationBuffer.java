// Stand-in for Play Games' InvitationBuffer: a list of invitations to count and iterate; release() empties it.
package com.google.android.gms.games.multiplayer;

import java.util.Iterator;
import java.util.List;

public final class InvitationBuffer implements Iterable<Invitation> {
	private final List<Invitation> invitations;

	InvitationBuffer(List<Invitation> invitations) {
		this.invitations = invitations;
	}

	public int getCount() {
		return invitations.size();
	}

	@Override
	public Iterator<Invitation> iterator() {
		return invitations.iterator();
	}

	public void release() {
		invitations.clear();
	}
}
