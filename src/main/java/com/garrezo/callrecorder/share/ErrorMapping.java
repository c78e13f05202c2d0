/*
 * Reads a JSON array of error_code and error_msg pairs from an asset file into a map. It then
 * answers error-code lookups with their messages, falling back to the entry for -1.
 */
package com.garrezo.callrecorder.share;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMapping implements IPlatformErrorMapping {
	public static final String TAG = "ErrorMapping";
	
	/**
	 * Keys are codes stored as strings, so mapErrorCode converts its int argument before looking
	 * it up.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	public ErrorMapping(Context ctx, String mapFile) {

		InputStream ins = null;
		BufferedReader br = null;
		String line = null;
		
		StringBuffer sbJson= new StringBuffer();

		try {
			ins = ctx.getAssets().open(mapFile);
			br = new BufferedReader(new InputStreamReader(ins));
			while((line = br.readLine()) != null){
				sbJson.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ins != null)
					ins.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		parseJson(sbJson.toString());
	}
	
	void parseJson(String json){
		try {
			JSONArray array = new JSONArray(json);
			int length = array.length();
			// A later entry with the same code replaces an earlier one; an element missing either
			// field stops the loop but keeps the entries added before it.
			for(int i=0; i<length; i++){
				JSONObject obj = array.getJSONObject(i);
				Log.i(TAG, obj.toString());
				map.put(obj.getString("error_code"), obj.getString("error_msg"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "parse json failed");
		}
	}

	@Override
	public String mapErrorCode(int error) {
		String msg = map.get(String.valueOf(error));
		// A code with no entry returns the "-1" entry, or null if that entry is also absent.
		return msg == null ? map.get("-1") : msg;
	}

}
