// Stand-in for the Facebook SDK's AccessToken: the current token with its permissions and expiry.
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
	private static AccessToken current;
	private final Set<String> permissions;
	private final Date expires;

	public AccessToken(Collection<String> permissions, Date expires) {
		this.permissions = new HashSet<>(permissions);
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * Memory only here; the SDK also caches the token and broadcasts the change.
	 */
	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
