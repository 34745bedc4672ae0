/*
 * Checks how the app's login ties into the Android account system under Robolectric. One test logs
 * in through a helper and reads the result back from AccountManager and from AccountService. This
 * links what login writes to what the stored-credential login later reads. The other test binds
 * the authenticator service and asks it to add an account, expecting an intent for the login
 * screen rather than a finished account.
 */
package com.allavel.user;

import static com.allavel.user.UserTestSupport.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allavel.user.account.AccountAuthenticator;
import com.allavel.user.account.AccountAuthenticatorService;
import com.allavel.user.account.AccountInfo;
import com.allavel.user.account.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Android account the app keeps for the logged-in user, and the authenticator it offers. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAccountTest {

	@Test
	public void loginAddsTheAccountThatAutoLoginReads() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		loggedIn(host, "phoneowner@example.com", "acct123");
		// Exactly one account of this type must exist, so a login that added a second entry for
		// the same user fails here.
		Account[] accounts = AccountManager.get(host).getAccountsByType("www.videoapp.example");
		assertEquals(1, accounts.length);
		assertEquals("phoneowner@example.com", accounts[0].name);
		// The password stored with the account must come back unchanged, since the
		// stored-credential login depends on it.
		AccountInfo info = AccountService.getInstance().getAccount(host);
		assertEquals("acct123", info.getPassword());
	}

	@Test
	public void theAuthenticatorServiceAddsAccountsThroughTheLoginScreen() throws Exception {
		AccountAuthenticatorService service = Robolectric.buildService(AccountAuthenticatorService.class).create().get();
		// A non-null binder shows the service answers the authenticator action.
		assertNotNull(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
		// Response, token type, features and options are all null; only the account type is given,
		// and the reply bundle carries the login intent under KEY_INTENT.
		Bundle reply = new AccountAuthenticator(service).addAccount(null, "www.videoapp.example", null, null, null);
		Intent login = reply.getParcelable(AccountManager.KEY_INTENT);
		assertEquals("com.allavel.user.UserLoginActivity", login.getComponent().getClassName());
	}
}
