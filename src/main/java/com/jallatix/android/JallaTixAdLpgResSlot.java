/*
 * Downloads the html pages that JallaTixAdLPGSlot sends under code 1014 and passes each one back
 * for its own resource caching. processAction wraps the action's URLs in a JallaTixResMessage,
 * records message UUID to action UUID in pendingMessages, and pushes it to the network module.
 * When the download finishes, LPGResMessageCallback posts the message back under 1014, and
 * handleResMessage either fails the action (status 400 or above) or sends a sub-action naming the
 * downloaded file to code 1006. onSubActionFinish rewrites the owning file and completes the
 * parent.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

class JallaTixAdLpgResSlot extends JallaTixSlot{
	private final LPGResMessageCallback messageCallback;

	JallaTixAdLpgResSlot(final Handler handler){
		super(handler);
		// 1014 is the code JallaTixAdLPGSlot gives to html resources.
		messageCode = 1014;
		// 自定义的消息回调
		messageCallback = new LPGResMessageCallback();
	}

	private class LPGResMessageCallback implements IJallaTixMessageCallback{
		public void onJallaTixMessageFinish(final JallaTixMessage messages) {
			// Moves the finished download onto the handler under code 1014, where processMessage
			// recognizes it as a JallaTixResMessage rather than an action.
			Message msg = handler.obtainMessage(1014);
			msg.obj = messages;
			msg.sendToTarget();
		}
	}
	
	private void handleResMessage(final JallaTixResMessage message){
		UUID actionUUID;
		JallaTixAction parentAction;
		// The action is looked up through the mapping before the mapping is removed; the order
		// matters because the message carries only its own UUID.
		actionUUID = pendingMessages.get(message.messageUUID);	//查取消息对应的Action
		parentAction = pendingActions.get(actionUUID);
		pendingMessages.remove(message.messageUUID);					//删除消息映射
		parentAction.messageQueue.remove(message);		//Action中删除消息
		// Example: 404 fails the parent action, while 200 continues to resource caching.
		if(message.result.getInt("StatusCode") >= 400){
			processJallaTixActionError(parentAction);
		}else{
			ArrayList<String> lpgCacheLocalFiles = new ArrayList<String>();
			lpgCacheLocalFiles.add(message.targetURL);
			JallaTixAction subAction = new JallaTixAction();
			subAction.params.putString("OwnerURL",parentAction.params.getString("TargetURL"));
			// The single "LpgCache" entry is the file just downloaded, so JallaTixAdLPGSlot parses
			// and caches that page's resources.
			subAction.params.putStringArrayList("LpgCache", lpgCacheLocalFiles);
			subAction.parentActionUUID = parentAction.actionUUID;
			subAction.callback = actionCallback;
			parentAction.subActionQueue.add(subAction);
			Message msg = handler.obtainMessage(1006);
		    msg.obj = subAction;
		    msg.sendToTarget();
			if(parentAction.isActionFinish() == true){
				pendingActions.remove(parentAction.actionUUID);
				if (parentAction.callback != null) parentAction.callback.onJallaTixActionFinish(parentAction);
			}
		}
	}
	
	private void processAction(final JallaTixAction action){
		// Registered before the download starts, together with the pendingMessages entry, so a
		// finished message can be traced back to its action.
		pendingActions.put(action.actionUUID, action); //先存

		JallaTixResMessage msg = new JallaTixResMessage();
		msg.callback = messageCallback;
		msg.sourceURL = action.params.getString("SourceURL");
		msg.targetURL = action.params.getString("TargetURL");
		msg.tempURL = action.params.getString("TempURL");
		action.messageQueue.add(msg);
		
		pendingMessages.put(msg.messageUUID, action.actionUUID);

		JallaTixNetModule.getInstance().pushJallaTixMessage(msg);
	}
	//--*********callback处理**********---------------------------------------------------------------	
	@Override
	protected void onSubActionFinish(final JallaTixAction subAction) {
		JallaTixAction action;
		if(pendingActions.containsKey(subAction.parentActionUUID) == false) return ;
		action = pendingActions.get(subAction.parentActionUUID);
		action.subActionQueue.remove(subAction);
		String ownerUrl;
		String contentStr;
		if(subAction.params.containsKey("OwnerURL")){
			ownerUrl = subAction.params.getString("OwnerURL");
			contentStr = JallaTixFileUtility.readStringFromFile(new File(ownerUrl));
			contentStr = contentStr.replace(subAction.params.getString("SourceURL"), "file://" + subAction.params.getString("TargetURL"));
			JallaTixFileUtility.writeStringToFile(new File(ownerUrl), contentStr);
		}
		if(action.isActionFinish() == false) return ;
		pendingActions.remove(action.actionUUID);
		if (action.callback != null ) action.callback.onJallaTixActionFinish(action);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void processMessage(final Message messages){
		// Actions start downloads, and JallaTixResMessage objects are finished downloads coming
		// back through the handler.
		if(messages.obj instanceof JallaTixAction == true )	processAction((JallaTixAction)messages.obj);
		else if(messages.obj instanceof JallaTixResMessage == true) handleResMessage((JallaTixResMessage)messages.obj);
	} 
}
