package com.allavel.user.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.allavel.AppResources;
import com.allavel.common.activity.BaseListActivity;
import com.allavel.common.task.TaskRunner;
import com.allavel.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation with one user (extra "fromUser"), of the message type in the extra "type"
 * ("0" direct). The user reads it, replies, and deletes one message or the whole conversation; a
 * long press on a message offers the choices.
 */
public class UserMessageDetailActivity extends BaseListActivity {

	Context context = this;
	UserMessageDetailActivity activity = this;
	/**
	 * Gets the result of LoadMessagesThread.
	 */
	Handler handler = new MessageListHandler(this);
	/**
	 * The other user of the conversation.
	 */
	String userId;
	/**
	 * The message type of the conversation, as text.
	 */
	String sourceId;
	String username;
	/**
	 * The long-pressed message.
	 */
	UserMessage selectedMessage;
	/**
	 * Message id to its server form "id_type", for the messages a delete sends.
	 */
	Map<String, String> selectedIds = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutResources.messagedetail);
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("fromUser");
		sourceId = getIntent().getStringExtra("type");
		if (sourceId == null) {
			sourceId = "0";
		}
		username = UserService.getInstance().getUsername();

		TextView title = (TextView) findViewById(AppResources.IdResources.title_msg);
		if (title != null) {
			title.setText(userId);
		}
		Button back = (Button) findViewById(AppResources.IdResources.logout_back_button);
		if (back != null) {
			back.setOnClickListener(new BackClickListener2(this));
		}
		findViewById(AppResources.IdResources.send_button).setOnClickListener(new SendClickListener(this));
		// moreData is the retry button after a failed load.
		findViewById(AppResources.IdResources.moreData).setOnClickListener(new RefreshClickListener(this));

		setListAdapter(new MessageAdapter(this, new ArrayList<UserMessage>()));
		loadMessages(true);
	}

	/**
	 * Loads the conversation on a worker thread; refresh replaces the rows shown.
	 */
	public void loadMessages(boolean refresh) {
		findViewById(AppResources.IdResources.loading).setVisibility(View.VISIBLE);
		findViewById(AppResources.IdResources.pbstatus).setVisibility(View.VISIBLE);
		TextView retrieving = (TextView) findViewById(AppResources.IdResources.retrieving);
		if (retrieving != null) {
			retrieving.setText(getString(AppResources.StringResources.getdata));
		}
		findViewById(AppResources.IdResources.moreData).setVisibility(View.GONE);
		new LoadMessagesThread(this, refresh).start();
	}

	public void sendMessage(String username, String userId, String content, String sourceId, Context context) {
		TaskRunner taskRunner = new TaskRunner(context);
		taskRunner.setMessage("消息发送中,请稍等...");
		taskRunner.setWorker(new SendMessageTask(this, userId, content, sourceId));
		taskRunner.setSuccessListener(new SendMessageSuccessHandler(this));
		taskRunner.setErrorListener(new NetworkErrorHandler(this));
		taskRunner.execute();
	}

	/**
	 * Deletes every message shown; when the server confirms, the message list opens and this
	 * screen closes.
	 */
	public void deleteMessages() {
		selectedIds.clear();
		MessageAdapter adapter = (MessageAdapter) getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			UserMessage msg = adapter.getItem(i);
			selectedIds.put("" + msg.getMsgId(), msg.getMsgId() + "_" + msg.getMsgType());
		}
		TaskRunner taskRunner = new TaskRunner(context);
		taskRunner.setMessage("消息删除中,请稍等...");
		taskRunner.setWorker(new CollectMessageIdsTask(this));
		taskRunner.setSuccessListener(new DeleteMessagesExitHandler(this));
		taskRunner.setErrorListener(new DeleteMessagesErrorHandler(this));
		taskRunner.execute();
	}

	/**
	 * Deletes the long-pressed message, then reloads the conversation.
	 */
	public void deleteSelectedMessage() {
		TaskRunner taskRunner = new TaskRunner(context);
		taskRunner.setMessage("消息删除中,请稍等...");
		taskRunner.setWorker(new DeleteMessagesTask(this));
		taskRunner.setSuccessListener(new DeleteMessagesSuccessHandler(this));
		taskRunner.setErrorListener(new DeleteMessagesFailHandler(this));
		taskRunner.execute();
	}

	/**
	 * For a message of the user: delete all, delete this one.
	 */
	public Dialog createOwnMessageDialog() {
		return new AlertDialog.Builder(this).setTitle(getString(AppResources.StringResources.app_name))
				.setItems(AppResources.ArrayResources.mymessage_menu1, new DeleteConfirmListener(this)).create();
	}

	/**
	 * For a message of the other user: delete all, delete this one, or follow its sender.
	 */
	public Dialog createOtherMessageDialog() {
		return new AlertDialog.Builder(this).setTitle(getString(AppResources.StringResources.app_name))
				.setItems(AppResources.ArrayResources.mymessage_menu1, new DeleteConfirmListener(this))
				.setPositiveButton(AppResources.StringResources.add_mymessage_friend, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						TaskRunner taskRunner = new TaskRunner(context);
						taskRunner.setMessage("关注中,请稍等...");
						taskRunner.setWorker(new FollowUserTask(activity));
						taskRunner.setSuccessListener(new FollowUserSuccessHandler(activity));
						taskRunner.setErrorListener(new FollowUserFailHandler(activity));
						taskRunner.execute();
					}
				}).create();
	}

	/**
	 * One row per message: sender, time and text. The row carries its message as tag for the
	 * long press.
	 */
	class MessageAdapter extends ArrayAdapter<UserMessage> {
		final UserMessageDetailActivity activity;

		MessageAdapter(UserMessageDetailActivity activity, List<UserMessage> messages) {
			super(activity, AppResources.LayoutResources.messagedetailrow, messages);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(AppResources.LayoutResources.messagedetailrow, null);
			}
			UserMessage msg = getItem(position);
			TextView from = (TextView) v.findViewById(AppResources.IdResources.fromusername);
			if (from != null) {
				from.setText(msg.getSenderId().equals(activity.username) ? "我" : msg.getSenderId());
			}
			TextView time = (TextView) v.findViewById(AppResources.IdResources.txtTime);
			if (time != null) {
				time.setText(msg.getMsgDate());
			}
			TextView content = (TextView) v.findViewById(AppResources.IdResources.txtContent);
			if (content != null) {
				content.setText(msg.getContent());
			}
			v.setTag(msg);
			v.setOnLongClickListener(new MessageItemLongClickListener(this));
			return v;
		}
	}
}
