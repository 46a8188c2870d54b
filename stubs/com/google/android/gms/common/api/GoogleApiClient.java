// Stand-in for Play services' GoogleApiClient: plain; connect() answers on the main looper, connected unless PlayServices.connectionError is set.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.PlayServices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A client builds here with no API added, while the SDK's build() throws when addApi was never
 * called.
 */
public class GoogleApiClient {
	/**
	 * Has no onConnectionSuspended, which the SDK's callbacks also declare.
	 */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addApi(Api api) {
			client.apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private final Set<Api> apis = new HashSet<>();
	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
	private volatile boolean connected, connecting;

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	public void connect() {
		if (connected || connecting) return;
		connecting = true;
		PlayServices.post(() -> {
			if (!connecting) return;
			connecting = false;
			int error = PlayServices.connectionError;
			connected = error == ConnectionResult.SUCCESS;
			if (connected) for (ConnectionCallbacks c : connectionCallbacks) c.onConnected(null);
			else for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(new ConnectionResult(error));
		});
	}

	public void disconnect() {
		connected = connecting = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean hasConnectedApi(Api api) {
		return connected && apis.contains(api);
	}

	public Context getContext() {
		return context;
	}
}
