/*
 * Relays configuration requests for a single optional key between actions and the network module.
 * A Message carrying a JallaTixAction registers the action in pendingActions, builds a
 * JallaTixConfigureMessage holding only the action's "key" param, links message UUID to action
 * UUID in pendingMessages and pushes it to JallaTixNetModule. ConfigureCallBack later posts the
 * finished message back through the handler under code 3000, and processMessage sends it to
 * handleConfigureResponse. That method accepts only status 200 or 302 with a non-empty JSON body,
 * stores the body on the action and calls the action's callback once the action is finished.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

class JallaTixConfigureGetSlot extends JallaTixSlot{
	private final ConfigureCallBack configureCallBack = new ConfigureCallBack();

	protected JallaTixConfigureGetSlot(Handler handler)
	{
		super(handler);
		// Responses from the network are tagged with this code when posted back to the handler.
		this.messageCode = 3000;
	}
	
	private void handleConfigureResponse(JallaTixConfigureMessage message)
	{
		// An unknown UUID means the message was already handled or never sent from here, so it is
		// ignored.
		if (pendingMessages.containsKey(message.messageUUID) == false)
		{
			return;
		}
		UUID actionUUID = pendingMessages.get(message.messageUUID);
		pendingMessages.remove(message.messageUUID);
		
		if (this.pendingActions.containsKey(actionUUID))
		{
			JallaTixAction action = this.pendingActions.get(actionUUID);
			action.messageQueue.remove(message);
			
			int statusCode = message.result.getInt("StatusCode");
			// Any status other than 200 or 302, for example 500, is reported as an action error.
			if (statusCode != 200 && statusCode != 302)
			{
				// statusCode error && not redirect
				processJallaTixActionError(action);
			}
			else
			{
				boolean finished = false;
				try
				{
					if (message.result.containsKey("ResponseBody"))
					{
						// The body bytes are decoded as UTF-8; an empty result counts as an error.
						String responseBody = EncodingUtils.getString(message.result.getByteArray("ResponseBody"), "UTF-8");
						if (responseBody == null || responseBody.length() == 0)
						{
							processJallaTixActionError(action);
						}
						else
						{
							// validates that the body is JSON
							new JSONObject(responseBody);
							// The body is stored as a string, while the parsed JSON is discarded.
							action.result.putString("ResponseBody", responseBody);
							if (action.isActionFinish())
							{
								// The action is dropped from pendingActions only when it is
								// finished.
								this.pendingActions.remove(action.actionUUID);
								finished = true;
							}
						}
					}
					else
					{
						processJallaTixActionError(action);
					}
				}
				catch (Exception e)
				{
					// invalid json
					processJallaTixActionError(action);
				}
				// Invoked after the try block, so exceptions from the callback are not caught as
				// JSON errors.
				if (finished && action.callback != null)
				{
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
	}
	
	private void sendConfigureAction(JallaTixAction action)
	{
		// The action and UUID link are registered before pushing so the response can be matched.
		this.pendingActions.put(action.actionUUID, action);
		
		JallaTixConfigureMessage message = new JallaTixConfigureMessage();
		message.callback = this.configureCallBack;
		// Only the "key" param is forwarded; without it the message keeps its params as
		// constructed.
		if (action.params.containsKey("key"))
		{
			message.params.putString("key", action.params.getString("key"));
		}
		action.messageQueue.add(message);
		
		pendingMessages.put(message.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(message);
	}
	
	@Override
	public void processMessage(Message msg) {
		if (msg.obj instanceof JallaTixAction)
		{
			JallaTixAction action = (JallaTixAction)msg.obj;
			this.sendConfigureAction(action);
		}
		else if (msg.obj instanceof JallaTixConfigureMessage)
		{
			this.handleConfigureResponse((JallaTixConfigureMessage) msg.obj);
		}
	}
	
	private class ConfigureCallBack implements IJallaTixMessageCallback {
		@Override
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			// sendToTarget delivers the message to this slot's handler, moving the result onto the
			// handler's thread.
			Message message = handler.obtainMessage(messageCode);
			message.obj = msg;
			message.sendToTarget();
		}
	}

}
