/*
 * Registers this app with the Android account framework: when the system asks to add an account of
 * this app's type, the authenticator hands back an intent that opens the app's login screen,
 * carrying the framework's response object so that screen can report the outcome. Every other
 * authenticator operation returns null, so adding an account is the only flow that leads anywhere.
 */
package com.allavel.user.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AccountAuthenticator extends AbstractAccountAuthenticator {  
	/**
	 * Kept from the constructor because addAccount needs it to resolve the login activity's class
	 * name.
	 */
	private Context context;
  
	public AccountAuthenticator(final Context context) {  
        super(context);  
      
        this.context = context;
    }  
  
    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {  
        return null;  
    }  
  
    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {  
        Bundle reply = new Bundle();  
        
        // The framework launches the intent found under KEY_INTENT; the response extra is what
        // lets the login screen hand a result back to the waiting AccountManager caller.
        Intent intent = new Intent();  
        intent.setClassName(context,"com.allavel.user.UserLoginActivity");
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);  
        reply.putParcelable(AccountManager.KEY_INTENT, intent);  
  
        return reply;  
    }  
  
    /**
     * Confirming credentials, issuing or updating tokens, labelling tokens and checking features
     * all return null, so callers get no result bundle from these operations.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {  
      return null;  
    }  
  
    
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {  
    	  return null;  
    }  
  
    @Override
    public String getAuthTokenLabel(String authTokenType) {  
    	return null;
    }  
  
    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {  
      return null;  
    }  
  
	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
		return null;
	}  

}
