/*
 * Relays domain-configuration requests between actions and the network module. A Message carrying
 * a JallaTixAction registers the action in pendingActions, wraps its params in a
 * JallaTixConfigureDomainMessage, records the message-to-action UUID link in pendingMessages and
 * pushes the message to JallaTixNetModule. When the network finishes, ConfigureCallBack posts the
 * message back through the handler under code 3001, and processMessage hands it to
 * handleDomainResponse. That method checks status and body, stores the body on the action and
 * fires the action's callback once the action reports it is finished.
 */
package com.jallatix.android;

import android.os.Handler;
import android.os.Message;

import java.util.UUID;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

class JallaTixConfigureDomainGetSlot extends JallaTixSlot{
	private final ConfigureCallBack configureCallBack = new ConfigureCallBack();

	protected JallaTixConfigureDomainGetSlot(Handler handler)
	{
		super(handler);
		// The callback tags each finished network message with this code when posting it to the
		// handler.
		this.messageCode = 3001;
	}
	
	private void handleDomainResponse(JallaTixConfigureDomainMessage message)
	{
		// Responses whose UUID is unknown are dropped; removing the entry right after makes a
		// second delivery of the same message a no-op.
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
			// Only 200 and 302 pass; for example 404 or 500 goes straight to the error path.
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
						// The response bytes are decoded as UTF-8 before the empty and JSON
						// checks.
						String responseBody = EncodingUtils.getString(message.result.getByteArray("ResponseBody"), "UTF-8");
						if (responseBody == null || responseBody.length() == 0)
						{
							processJallaTixActionError(action);
						}
						else
						{
							// validates that the body is JSON
							new JSONObject(responseBody);
							// The raw string is stored, not the parsed object.
							action.result.putString("ResponseBody", responseBody);
							// The action stays in pendingActions until it reports itself finished.
							if (action.isActionFinish())
							{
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
				// The callback runs outside the try, so an exception it throws is not treated as
				// invalid JSON.
				if (finished && action.callback != null)
				{
					action.callback.onJallaTixActionFinish(action);
				}
			}
		}
	}
	
	private void sendDomainAction(JallaTixAction action)
	{
		// Both maps are filled before the push, so handleDomainResponse can find the action for
		// the response.
		this.pendingActions.put(action.actionUUID, action);
		
		JallaTixConfigureDomainMessage message = new JallaTixConfigureDomainMessage();
		message.callback = this.configureCallBack;
		// All of the action's params are handed to the message.
		message.params = action.params;
		action.messageQueue.add(message);
		pendingMessages.put(message.messageUUID, action.actionUUID);
		JallaTixNetModule.getInstance().pushJallaTixMessage(message);
	}
	
	@Override
	public void processMessage(Message msg) {
		if (msg.obj instanceof JallaTixAction)
		{
			JallaTixAction action = (JallaTixAction)msg.obj;
			this.sendDomainAction(action);
		}
		else if (msg.obj instanceof JallaTixConfigureDomainMessage)
		{
			this.handleDomainResponse((JallaTixConfigureDomainMessage) msg.obj);
		}
	}
	
	private class ConfigureCallBack implements IJallaTixMessageCallback {
		@Override
		public void onJallaTixMessageFinish(JallaTixMessage msg) {
			// Posting through the handler brings the network result back to the handler's thread
			// before processMessage handles it.
			Message message = handler.obtainMessage(messageCode);
			message.obj = msg;
			message.sendToTarget();
		}
	}

}
