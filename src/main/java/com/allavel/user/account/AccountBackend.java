/*
 * Contract for the account store: a binder for the bound service, the stored account, adding an
 * account with its share type, and removing it.
 */
package com.allavel.user.account;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 账号管理的实现接口
 */
public interface AccountBackend {

	IBinder getBinder(Service service, Intent intent);

	AccountInfo getAccount(Context context);

	boolean addAccount(String username, String password, int shareType, Context context);

	boolean removeAccount(Context context);
}
