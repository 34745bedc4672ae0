/*
 * Turns a cached landing page into one that points at local copies of its resources. processAction
 * reads each "file" URI in the action's "LpgCache" list, and cacheLocalResources parses the page
 * for remote URLs and queues one sub-action per URL found in its text. Each sub-action goes to the
 * handler as 1014 for html pages or 1013 for anything else. As sub-actions finish,
 * onSubActionFinish rewrites the owning file to point at the local copy, and the parent's callback
 * fires once the parent reports itself finished. An action without "LpgCache" is reported as an
 * error at once.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

class JallaTixAdLPGSlot extends JallaTixSlot{
			
	JallaTixAdLPGSlot(final Handler handler){
		super(handler);
		// 1006 is the code JallaTixAdLpgResSlot uses when it sends downloaded pages here.
		messageCode = 1006;
	}
	
	private void processAction(final JallaTixAction action){
		// The action is registered before any sub-action goes out, so onSubActionFinish can find
		// it through parentActionUUID.
		pendingActions.put(action.actionUUID, action);
		JallaTixAction subAction;
		String sourceURL;
		
		if(action.params.containsKey("LpgCache") == true){ 
			ArrayList<String> lpgCacheLocalFiles = action.params.getStringArrayList("LpgCache");
			for(int i=0;i<lpgCacheLocalFiles.size();i++){
				URI uri = URI.create(lpgCacheLocalFiles.get(i));
				// URIs with any other scheme are skipped.
				if(uri.getScheme().equals("file")){
					cacheLocalResources(uri,action);
				}

			}
			
			for(Iterator<JallaTixAction> it = action.subActionQueue.iterator();it.hasNext();)	{
				subAction = it.next();
				
				sourceURL = subAction.params.getString("SourceURL");
				// html pages go out with message 1014, all other resources with message 1013
				String tempStr = sourceURL.substring(sourceURL.lastIndexOf(".") + 1);
		        if (!tempStr.equals("html") && !tempStr.equals("htm")) {
		        	Message msg = handler.obtainMessage(1013);
		        	msg.obj = subAction;
		        	msg.sendToTarget();
		        } else {
		        	Message msg = handler.obtainMessage(1014);
		        	msg.obj = subAction;
		        	msg.sendToTarget();
		        }
				
			}
			// Finish is checked here, right after dispatch, as well as in onSubActionFinish.
			if(action.isActionFinish() == true){
				pendingActions.remove(action.actionUUID);
				if (action.callback != null) action.callback.onJallaTixActionFinish(action);
			}

		}else{
			pendingActions.remove(action.actionUUID);					//先删除		
			if (action.callback != null) action.callback.onJallaTixActionError(action);
		}
	}
	
	/**
	 * Both parsers must succeed before any sub-action is made. URLs with the "file" scheme, or not
	 * found literally in the page text, are skipped. The first URL whose cache paths cannot be
	 * built stops the loop and makes the result false. sb receives TargetURL and sb1 receives
	 * TempURL.
	 */
	private boolean cacheLocalResources(final URI uri ,final JallaTixAction action){
		boolean result;
		String content = JallaTixFileUtility.readStringFromFile(new File(uri));
		LinkedList<String> resUrlList = new LinkedList<String>();
		if((result = JallaTixAdModuleHelper.parserCacheData(content, resUrlList)) == true){
			if((result = JallaTixAdModuleHelper.parserAdData(content, resUrlList)) == true){
				//创建结果请求Action
				JallaTixAction subAction;
				String sourceUrl;
				StringBuilder sb = null;
				StringBuilder sb1 = null;
				for(int i=0; i<resUrlList.size();i++){
					URI tmpUrl = URI.create(resUrlList.get(i));
					if(tmpUrl.getScheme().equals("file")){
						continue;
					}else{
						sourceUrl = resUrlList.get(i);
					}
					
					if(content.indexOf(sourceUrl) == -1) continue;
					sb = new StringBuilder();
					sb1 = new StringBuilder();
					result = JallaTixAdModuleHelper.generateCacheURLFormSourceURL(null,sourceUrl, sb, sb1);
					if(result == false) break;
					subAction = new JallaTixAction();
					// The owning page's path, which onSubActionFinish rewrites once this resource
					// is stored.
					subAction.params.putString("OwnerURL", uri.getPath());
					subAction.params.putString("SourceURL", sourceUrl);
					subAction.params.putString("TempURL", sb1.toString());
					subAction.params.putString("TargetURL", sb.toString());
					subAction.callback = actionCallback;
					subAction.parentActionUUID = action.actionUUID;
					action.subActionQueue.add(subAction);
				}
				
			}
		}
		return result;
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
		// Only JallaTixAction objects are handled; other message objects are ignored.
		if(messages.obj instanceof JallaTixAction == true )	processAction((JallaTixAction)messages.obj);

	} 
}
