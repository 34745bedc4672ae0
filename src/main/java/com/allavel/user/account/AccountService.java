/*
 * Singleton front for the account features: it checks whether the platform has AccountManager and
 * whether the app's resources turn the account system on, then forwards calls to an AccountImpl
 * backend or falls back to shared preferences. init must run first, because before it the backend
 * is null and every call takes the fallback or no-op path.
 */
package com.allavel.user.account;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.allavel.AppResources;

public class AccountService {

	private Context context;
	private AccountBackend backend;
	private static AccountService INSTANCE = new AccountService();
	/**
	 * Starts at 5, but the backend is only created by init, so the starting value alone never
	 * routes calls to it.
	 */
	int apiLevel = 5;
	
	//是否需要账号系统
	private boolean needUserAccount = true;

	private AccountService() {
	
	}
	
	/**
	 * Creates the backend only once; repeated init calls keep the same instance.
	 */
	private void initBackend() {  
        if (backend == null) {  
                backend = new AccountImpl();  
        }  
	}
	
	public static AccountService getInstance() {  
        return INSTANCE;  
	} 
	
	public IBinder getBinder(Service service, Intent intent) {
		// Needs all three conditions; if any is missing, no authenticator binder is offered to the
		// system.
		if (apiLevel > 4 && backend != null && needUserAccount) {
			return backend.getBinder(service, intent);
		} else {
			return null;
		}
        
	}
	
	/**
	 * 初始化上下文环境，并在系统支持账号管理时初始化账号实现
	 */
	public void init(Context context) {
		// Only the first context is kept; later init calls reuse it to read the resource flag.
		if (this.context == null) {
			this.context = context;		
		}
		
		//判断是否需要账号系统
		needUserAccount = Boolean.parseBoolean(this.context.getString(AppResources.StringResources.isNeedUserAccount));
		
        try {
        	// A class lookup serves as the feature test: if AccountManager is missing, apiLevel
        	// drops to 4 and no backend is created.
        	Class.forName("android.accounts.AccountManager");
            apiLevel = 5;
        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
        	apiLevel = 4;
        }
		
		if (apiLevel > 4) {
			initBackend();
		}
	}
	
	
	public boolean addAccount(final String username, final String password, final int shareType, Context context) {
		if (apiLevel > 4 && backend != null && needUserAccount) {
			return backend.addAccount(username, password, shareType, context);
		} else if (backend == null || apiLevel<=4) {
			return true;
		} else {
			return false;
		}
	}
	
	public AccountInfo getAccount(Context context) {
		
		AccountInfo accountInfo = null;
		
		if (apiLevel > 4 && backend != null && needUserAccount) {
			accountInfo = backend.getAccount(context);
			// The backend gives null when no account exists and a not-logged-in info when reading
			// failed; both cases fall back to the preference file.
			if (accountInfo == null || (!accountInfo.isLoggedIn())) {
		    	SharedPreferences sharedPrefs = context.getSharedPreferences("KuaiShouUserService", 0);
		    	String username = sharedPrefs.getString("username", "");
		    	String password = sharedPrefs.getString("password", "");
		    	String shareType = sharedPrefs.getString("usersharetype", "0");
		    	// Both username and password must contain non-blank text; e.g. a stored username
		    	// of "  " makes the method return null.
		    	if (username != null && username.trim().length()>0 && password != null && password.trim().length()>0) {
					accountInfo = new AccountInfo();
					accountInfo.setUsername(username);	
					accountInfo.setShareType(shareType);
					accountInfo.setPassword(password);
					// Marked not logged in so callers can tell fallback credentials from
					// account-backed ones.
					accountInfo.setLoggedIn(false);
					return accountInfo;
				} else {
					return null;
				}
		    }
		}  else {
	    	// On this path an info is built from preferences with loggedIn left at its default
	    	// true.
	    	SharedPreferences sharedPrefs = context.getSharedPreferences("KuaiShouUserService", 0);
	    	String username = sharedPrefs.getString("username", "");
	    	String password = sharedPrefs.getString("password", "");
	    	String shareType = sharedPrefs.getString("usersharetype", "0");
	    	if (username != null && username.trim().length()>0 && password != null && password.trim().length()>0) {
				accountInfo = new AccountInfo();
				accountInfo.setUsername(username);	
				accountInfo.setShareType(shareType);
				accountInfo.setPassword(password);
				return accountInfo;
			} else {
				return null;
			}
	    }
	    

		// Reached only when the backend returned a usable info with loggedIn true.
		return accountInfo;
	}
	
	public boolean removeAccount(Context context) {
		if (apiLevel > 4 && backend != null && needUserAccount) {
			return backend.removeAccount(context);
		}
		
		else {
			// Also returns false before init or when the account system is turned off.
			return false;
		}

	}
	
}
