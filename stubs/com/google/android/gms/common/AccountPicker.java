// Stand-in for Play services' AccountPicker: a plain Intent for the account chooser; the chosen name comes back as the activity result's AccountManager.KEY_ACCOUNT_NAME extra.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AccountPicker {
	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts, String[] allowableAccountTypes,
			boolean alwaysPromptForAccount, String descriptionOverrideText, String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
		return new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT")
				.putExtra("allowableAccountTypes", allowableAccountTypes)
				.putExtra("alwaysPromptForAccount", alwaysPromptForAccount);
	}
}
