// Stand-in for Play services' Api: a token naming an API (Games.API, Plus.API) that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
