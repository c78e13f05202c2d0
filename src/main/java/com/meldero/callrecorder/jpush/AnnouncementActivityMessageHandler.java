/*
 * Turns a push message into an Intent that carries its id and type, plus either announcement text
 * or activity fields, and hands it to the announcement tool.
 */
package com.meldero.callrecorder.jpush;

import android.content.Context;
import android.content.Intent;

import com.meldero.callrecorder.tools.CGAnnoucementActivityTool;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementActivityMessageHandler extends ABSMessageHandler
{

	public AnnouncementActivityMessageHandler(Context context, String key)
	{
		super(context, key);
	}

	@Override
	public void handle(JSONObject msg)
	{
		try {
			// getInt throws JSONException when id or type is missing or not numeric, and the catch
			// below then drops the whole message, so the tool is never called for it.
			int id = msg.getInt("id");
			int type = msg.getInt("type");
			
			Intent intent = new Intent();
			intent.putExtra("extra_id", id);
			intent.putExtra("extra_type", type);
			
			//type==1:announcement
			if (type == 1) {
				intent.putExtra("extra_title", msg.getString("title"));
				intent.putExtra("extra_content", msg.getString("contents"));
				CGAnnoucementActivityTool.getInstance().handleAnnouncementIntent(intent, false);
			}
			//otherwise:activity
			else {
				// Any type other than 1, such as 0 or 2, takes this branch, so url, floatImage,
				// dialogImage and notification must all be present or the message is dropped.
				intent.putExtra("extra_activity_url", msg.getString("url"));
				intent.putExtra("extra_float_Image", msg.getString("floatImage"));
				intent.putExtra("extra_dialog_Image", msg.getString("dialogImage"));
				intent.putExtra("extra_notification", msg.getInt("notification"));
				CGAnnoucementActivityTool.getInstance().handleActivityIntent(intent, false);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
