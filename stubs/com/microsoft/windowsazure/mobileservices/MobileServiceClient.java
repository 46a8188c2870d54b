// Replacement for the Azure Mobile Services client (not served): invokeApi POSTs the JSON body (or none) to
// <url>api/<name> with the current user's token, off the main thread, and calls back on the main looper.
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.microsoft.windowsazure.mobileservices.authentication.MobileServiceUser;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobileServiceClient {
	private static final ExecutorService network = Executors.newCachedThreadPool();
	private final URL appUrl;
	private final Handler mainThread = new Handler(Looper.getMainLooper());
	private MobileServiceUser currentUser;

	public MobileServiceClient(String appUrl, Context context) throws MalformedURLException {
		this.appUrl = new URL(appUrl.endsWith("/") ? appUrl : appUrl + "/");
	}

	public void setCurrentUser(MobileServiceUser user) {
		currentUser = user;
	}

	public void logout() {
		currentUser = null;
	}

	public void invokeApi(String apiName, ApiJsonOperationCallback callback) {
		invokeApi(apiName, null, callback);
	}

	public void invokeApi(final String apiName, final JsonElement body, final ApiJsonOperationCallback callback) {
		final String token = currentUser == null ? null : currentUser.getAuthenticationToken();
		network.execute(new Runnable() {
			@Override
			public void run() {
				JsonElement result = null;
				Exception error = null;
				ServiceFilterResponse response = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(appUrl, "api/" + apiName).openConnection();
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Accept", "application/json");
					if (token != null)
						connection.setRequestProperty("X-ZUMO-AUTH", token);
					connection.setDoOutput(true);
					if (body != null) {
						connection.setRequestProperty("Content-Type", "application/json");
						try (OutputStream out = connection.getOutputStream()) {
							out.write(body.toString().getBytes(StandardCharsets.UTF_8));
						}
					} else {
						connection.setFixedLengthStreamingMode(0);
					}
					int status = connection.getResponseCode();
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					response = new ServiceFilterResponse(read(in));
					// A non-2xx reply is reported here as a plain IOException; the Azure client
					// reports it as a MobileServiceException that carries the response.
					if (status / 100 == 2)
						result = response.getContent().isEmpty() ? null : JsonParser.parseString(response.getContent());
					else
						error = new IOException("The request could not be completed: HTTP " + status);
				} catch (Exception e) {
					error = e;
				}
				final JsonElement r = result;
				final Exception e = error;
				final ServiceFilterResponse resp = response;
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(r, e, resp);
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		if (in == null)
			return "";
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
