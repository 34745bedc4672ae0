/*
 * Backs the account service with the platform AccountManager, using one fixed account type. It
 * supplies the authenticator binder when the system binds for authentication, and it adds, reads
 * and removes an account of that type. Login data is stored as account user data, and reads and
 * removals only ever look at the first account of the type.
 */
package com.allavel.user.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AccountImpl implements AccountBackend {
	
	/**
	 * Every lookup, add and removal is filtered by this type, so accounts of other types are never
	 * seen.
	 */
	private final String accountType = "www.videoapp.example";
	private String tag = "UserAccountImpl";	
	private AccountAuthenticator authenticator = null;  
	
	public AccountImpl() {
		
    }  
	
	@Override
	public IBinder getBinder(Service service, Intent intent) {
		IBinder ret = null;
		
        // Only the authenticator action gets a binder; any other action gets null back.
        if (intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
        	// Built lazily and then reused, so each AccountImpl hands out one authenticator binder
        	// across repeated binds.
        	if (authenticator == null) {
        		authenticator = new AccountAuthenticator(service);  
        	}
        	
        	ret = authenticator.getIBinder();
        }
        
        return ret;  
	}

	@Override
	public AccountInfo getAccount(Context context) {
		AccountInfo accountInfo = null;
		
		try {
	        AccountManager accountManager = AccountManager.get(context);  
	        // get the current account  
	        Account[] accounts = accountManager.getAccountsByType(accountType);  
	  
	        // Returns null when no account of this type exists, and the caller treats that as "no
	        // stored account".
	        if (accounts != null && accounts.length != 0) {  
	            	
	        	Account account = accounts[0];
	        	
	        	accountManager.getPassword(account);
	        	String username = accountManager.getUserData(account, "username");
	        	String password = accountManager.getUserData(account, "password");
	        	String shareType = accountManager.getUserData(account, "shareType");
	        	
	        	// Fields come from user data, not from the account password, and a key that was
	        	// never stored comes back as null.
	        	accountInfo = new AccountInfo();
				accountInfo.setPassword(password);
				accountInfo.setShareType(shareType);
				accountInfo.setUsername(username);
	        }  
		} catch (Exception e) {
			
			// Any failure while reading gives an info whose loggedIn is false and whose fields are
			// null; AccountService takes that flag as a cue to fall back to shared preferences.
			accountInfo = new AccountInfo();
			accountInfo.setLoggedIn(false);
		}
        
        return accountInfo;
	}

	@Override
	public boolean addAccount(final String username, final String password, final int shareType, Context context) {
		boolean loginAuthenticateResult = false;
		
		try {
			android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(context);  
	        
			final Account newAccount = new Account(username, accountType);
            
            Bundle userdata = new Bundle();
            userdata.putString("username", username);
            userdata.putString("password", password);
            // Share type is stored as its decimal text, e.g. 3 becomes "3", and getAccount returns
            // it as a string.
            userdata.putString("shareType", shareType+"");
            
			// The result is true only when the framework actually created the account; any
			// exception also leaves it false.
			boolean addExp = accountManager.addAccountExplicitly(newAccount, password, userdata);
			if (addExp) {
				Bundle results = new Bundle();  
				results.putString(android.accounts.AccountManager.KEY_ACCOUNT_NAME, username);  
				results.putString(android.accounts.AccountManager.KEY_ACCOUNT_TYPE, accountType);
				
				loginAuthenticateResult = true;
			}
		} catch (Exception e) {
		}
		
		return loginAuthenticateResult;
	}

	@Override
	public boolean removeAccount(Context context) {
		android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(context);  
		
        Account[] userAccounts = accountManager.getAccountsByType(accountType);  
        
        if (userAccounts != null && userAccounts.length != 0) { 
            	
        	// Only the first account of the type is removed, even if several exist.
        	Account account = userAccounts[0];
    			
        	try {
        		// getResult waits until the removal finishes; any exception, including one from
        		// that wait, is printed and swallowed.
        		AccountManagerFuture booleanAccountManagerFuture = accountManager.removeAccount(account, null, null);
		        
	        	System.out.println("booleanAccountManagerFuture="+booleanAccountManagerFuture.getResult());
	        	
        	}catch (Exception e) {
        		e.printStackTrace();
			}
	        
        }
        
        // Returns true whether or not an account existed or the removal worked.
        return true;
	}

	
}
