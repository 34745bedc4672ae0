package com.allavel.user.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allavel.common.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the private "ks_sql.db" when constructed, and each instance holds its own handle. After a
 * failed query, insert or delete, the handle is closed and the instance cannot be used again.
 */
public class UserMessageDb {
	private SQLiteDatabase database;
	Context context;

	public UserMessageDb(Context context) {
		this.context = context;
		database = this.context.openOrCreateDatabase("ks_sql.db",
				Context.MODE_PRIVATE, null);
		createTable();
		AppLog.logVerbose("UserMessageSqlLiteHelper", "db path="
				+ database.getPath());
	}

	public List<UserMessage> queryMessages(String sql, String[] values) {
		AppLog.logVerbose("UserMessageSqlLiteHelper", "query sql:" + sql);
		List<UserMessage> messages = new ArrayList<UserMessage>();
		Cursor cursor = null;
		try {
			// On any error this returns the rows read so far, or none, and closes the database.
			cursor = database.rawQuery(sql, values);
			int total = cursor.getCount();
			AppLog.logVerbose("UserMessageSqlLiteHelper", "total:" + total);
			cursor.moveToFirst();
			// Bounded by getCount, so no after-last check is needed.
			for (int i = 0; i < total; i++) {
				UserMessage msg = new UserMessage();
				msg.setMsgId(cursor.getLong(cursor.getColumnIndex("ID")));
				msg.setMsgType(cursor.getInt(cursor.getColumnIndex("TYPE")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
				msg.setMsgDate(cursor.getString(cursor.getColumnIndex("MSGDATE")));
				msg.setSenderId(cursor.getString(cursor.getColumnIndex("FROMUSERNAME")));
				msg.setToUserName(cursor.getString(cursor.getColumnIndex("TOUSERNAME")));
				msg.setState(cursor.getInt(cursor.getColumnIndex("STATUS")));
				messages.add(msg);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return messages;
	}

	public void createTable() {
		try {
			// There is no "if not exists", so the exception thrown when the table already exists
			// is expected and only logged.
			database.execSQL("create table user_message (ID INTEGER PRIMARY KEY,TYPE INTEGER,STATUS INTEGER,FROMUSERNAME TEXT,TOUSERNAME TEXT,MSGDATE TEXT,CONTENT TEXT);");  
		} catch (Exception e) {
			AppLog.logVerbose("UserMessageSqlLiteHelper",
					"Create Table t_user err,table exists." );
		}
	}

	public void insertMessage(UserMessage msg) {
		try {
			Object[] paras = { msg.getMsgId(), msg.getMsgType(), msg.getContent(),
					msg.getMsgDate(), msg.getSenderId(), msg.getToUserName(), 1 };
			String sql = "insert into user_message (ID,TYPE,CONTENT,MSGDATE,FROMUSERNAME,TOUSERNAME,STATUS) values (?,?,?,?,?,?,?)";
			AppLog.logVerbose("UserMessageSqlLiteHelper", "insert sql:" + sql);
			database.execSQL(sql, paras);
		} catch (Exception e) {
			if (database != null) {
				database.close();
			}
			AppLog.logVerbose("UserMessageSqlLiteHelper", "insert Exception");
		}
	}

	public void deleteMessagesById(String ids) {
		try {
			List<String> values = new ArrayList<String>();
			if (ids != null) {
				// Ids are comma-separated and trimmed, and blanks are skipped, so "4, 9" becomes
				// "ID in(?,?)". A null or blank list does nothing.
				for (String part : ids.split(",")) {
					if (part.trim().length() > 0) {
						values.add(part.trim());
					}
				}
			}
			if (values.isEmpty()) {
				return;
			}
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < values.size(); i++) {
				placeholders.append(i == 0 ? "?" : ",?");
			}
			String sql = "delete from user_message where ID in(" + placeholders + ")";
			AppLog.logVerbose("UserMessageSqlLiteHelper", "delete sql:" + sql);
			database.execSQL(sql, values.toArray());
		} catch (Exception e) {
			if (database != null) {
				database.close();
			}
			AppLog.logVerbose("UserMessageSqlLiteHelper", "delete Exception");
		}
	}
}
