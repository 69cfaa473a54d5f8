/*
 * Uploads the current user's high score to a scores server and downloads the ranking, each as one
 * HTTP GET whose body must be a JSON array of score rows. save(Context) sends an "action=set"
 * request for the User singleton, marks it as uploaded, persists it and then attaches the returned
 * rows; getUserList sends the same parameters with "action=get". Both requests go through
 * getPageContent, which returns the body only for status 200, and then through
 * generateUserEntries, which builds one UserEntry per array element. Network, HTTP-status and JSON
 * errors all reach the caller as exceptions.
 */
package com.weldevo.memo.net;

import android.content.Context;
import android.util.Log;

import com.weldevo.memo.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionManager {
	
	/**
	 * The system property that holds the scores server's action.php address.
	 */
	public static final String SERVER_PROPERTY = "memo.scores.url";
	
	private static String serverUrl() {
		// The system property overrides the server address; if it is unset, the built-in default
		// is used.
		return System.getProperty(SERVER_PROPERTY, "http://scores.example/action.php");
	}
	
	public void save(Context ctx) throws ClientProtocolException, IOException, JSONException {
		List<UserEntry> entries = save(User.instance());
		// This runs only after the request and the JSON parsing succeed; any exception from
		// save(User) leaves the uploaded flag and the stored user unchanged.
		User.instance().setUploaded(true);
		User.instance().save(ctx);
		User.instance().setEntries(entries);
	}
	
	private String getPageContent(String url) throws ClientProtocolException, IOException {
	    StringBuilder builder = new StringBuilder();
	    HttpClient client = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(url);
	    HttpResponse response = client.execute(httpGet);
	    StatusLine statusLine = response.getStatusLine();
	    int statusCode = statusLine.getStatusCode();
	    // Any other status, for example 404 or 500, becomes an IOException, so callers handle
	    // server errors the same way as network failures.
	    if (statusCode == 200) {
	        HttpEntity entity = response.getEntity();
	        InputStream content = entity.getContent();
	        BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	        String line;
	        // readLine drops the line breaks, so a body sent over several lines is joined into one
	        // string; JSON parsing does not need them.
	        while((line = reader.readLine()) != null) {
	            builder.append(line);
	        }
	    } else {
	    	throw new IOException("Server status error: " + statusCode);
	    }
	    return builder.toString();
	}
	
	private List<UserEntry> save(User user) throws ClientProtocolException, IOException, JSONException {
		// Only the username is URL-encoded, so "a b" is sent as "a+b"; uid and points are appended
		// as they are.
		String urlUserName = URLEncoder.encode(user.getUsername());
		String url = serverUrl() + "?action=set&uid=" + user.getUid() + "&username=" + urlUserName + 
				"&points=" +  user.getHighscore();
		Log.i("ART", url);
		String strResult = getPageContent(url);
		Log.i("ART", strResult);
		return generateUserEntries(strResult);
	}
	
	private List<UserEntry> generateUserEntries(String strJson) throws JSONException {
		List<UserEntry> users = new ArrayList<UserEntry>();
		// A body that is not a JSON array throws JSONException, and an empty array "[]" yields an
		// empty list.
		JSONArray jsonArray = new JSONArray(strJson);
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			UserEntry entry = new UserEntry();
			entry.setUid(jsonObject.getString("uid"));
			// "mp" may be missing or JSON null, and either case counts as false; only the value 1
			// marks the row as the user's own position. The other keys are required, and
			// getString, getLong or getInt throw if one is missing.
			entry.setMyPos(!jsonObject.isNull("mp") && jsonObject.getInt("mp") == 1);
			entry.setDate(jsonObject.getString("date"));
			entry.setPoints(jsonObject.getLong("points"));
			entry.setPosition(jsonObject.getLong("position"));
			entry.setUsername(jsonObject.getString("user_name"));
			users.add(entry);
		}
		return users;
	}
	
	/**
	 * @param user
	 * @return list of UserEntry users download from server
	 */
	public List<UserEntry> getUserList(User user) throws ClientProtocolException, IOException, JSONException {
		String urlUserName = URLEncoder.encode(user.getUsername());
		// Sends the same uid, username and points as the upload, but with action=get.
		String url = serverUrl() + "?action=get&uid=" + user.getUid() + "&username=" + urlUserName + 
				"&points=" + user.getHighscore();
		String strResult = getPageContent(url);
		return generateUserEntries(strResult);
	}
}
