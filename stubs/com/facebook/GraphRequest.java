/*
 * Stand-in for the Facebook SDK's Graph API request. It answers later on the main thread with
 * the object that the path names: its id (the token's user for /me). With no access token the
 * response holds no object, as the service gives none.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;
	private Bundle parameters;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		Log.i("Facebook", "GET " + graphPath + " " + parameters);
		new Handler(Looper.getMainLooper()).post(() -> {
			JSONObject object = null;
			if (accessToken != null) {
				try {
					// Only id comes back; requested fields are ignored, unlike the Graph API.
					object = new JSONObject().put("id", graphPath.equals("/me") ? accessToken.getUserId() : graphPath.substring(1));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			callback.onCompleted(new GraphResponse(object));
		});
	}
}
