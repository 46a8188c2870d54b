// Stand-in for Play services' Google+ API (Plus): plain; answers with PlayServices' person and account name; needs a connected client, and the account name needs GET_ACCOUNTS as on Android 6+.
package com.google.android.gms.plus;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.common.PlayServices;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final PeopleApi PeopleApi = new PeopleApi();
	public static final AccountApi AccountApi = new AccountApi();

	public static final class PeopleApi {
		public Person getCurrentPerson(GoogleApiClient client) {
			PlayServices.require(client, API);
			return PlayServices.person;
		}
	}

	public static final class AccountApi {
		public String getAccountName(GoogleApiClient client) {
			PlayServices.require(client, API);
			if (client.getContext().checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
				throw new SecurityException("Missing android.permission.GET_ACCOUNTS");
			return PlayServices.accountName;
		}
	}
}
