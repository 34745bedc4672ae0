/*
 * Each bind first initialises the AccountService singleton with this service, then returns the
 * binder it makes for the intent.
 */
package com.allavel.user.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 系统账号管理绑定的服务，提供 AccountAuthenticator
 */
public class AccountAuthenticatorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		AccountService accountService = AccountService.getInstance();
		accountService.init(this);
		return accountService.getBinder(this, intent);
	}
}
