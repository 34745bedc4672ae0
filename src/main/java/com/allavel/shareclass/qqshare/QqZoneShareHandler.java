/*
 * Shows Qzone share outcomes as toasts, chosen by the message's what code. Codes -1, 1000, 3034
 * and 3064 give fixed toasts, 6 shows the string carried in obj, and 100016 also starts a new
 * QQzoneLogin. The other codes shareToQzone can return (200, -2 and 111) would fall to the default
 * case and show nothing.
 */
package com.allavel.shareclass.qqshare;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.allavel.shareclass.qq.QQzoneLogin;

class QqZoneShareHandler extends Handler {

	final QqZoneShareManager manager;

	QqZoneShareHandler(QqZoneShareManager manager){
		this.manager = manager;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                Toast.makeText(manager.activity, "分享失败", Toast.LENGTH_SHORT).show();
                break;
            case 6://提示文字在obj中
                // obj must be a String here; any other type throws ClassCastException.
                String toastString = (String) msg.obj;
                Toast.makeText(manager.activity, toastString, Toast.LENGTH_SHORT).show();
                break;
            case 1000://参数错误
                Toast.makeText(manager.activity, "本接口私有参数错误,请根据上文的参数列表检查参数名及参数值是否正确.", Toast.LENGTH_SHORT).show();
                break;
            case 3034://空间被封
                Toast.makeText(manager.activity, "空间被封,不能进行分享.", Toast.LENGTH_SHORT).show();
                break;
            case 3064://分享过于频繁
                Toast.makeText(manager.activity, "1秒钟内,分享次数超过2次.", Toast.LENGTH_SHORT).show();
                break;
            case 100016://授权过期，到授权对话框
                Toast.makeText(manager.activity, "授权过期,请重新授权.", Toast.LENGTH_SHORT).show();
                QQzoneLogin zoneLogin = new QQzoneLogin(manager.activity);
                zoneLogin.login();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
