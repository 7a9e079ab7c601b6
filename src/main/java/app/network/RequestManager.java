/*
 * Keeps one shared RequestManager, created on first use, which owns a single Volley RequestQueue
 * built on the application context and cancels queued requests by tag.
 */
package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

public class RequestManager {

	private RequestQueue requestQueue;

	private static RequestManager instance;

	public static RequestManager getInstance() {
		// The second null check inside the lock stops two threads that both saw null from each
		// creating an instance.
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	public void cancelRequests(Object tag) {
		// The queue exists only after getRequestQueue has run once; before that, cancelling does
		// nothing.
		if (requestQueue != null) {
			Logger.logVerbose("Valtelix App", "cancelPendingRequests: " + tag.toString());
			requestQueue.cancelAll(tag);
		}
	}

	public Context getContext() {
		return ApplicationController.getInstance().getApplicationContext();
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			synchronized (Volley.class) { // SINGLE TON
				if (requestQueue == null) {
					// The application context outlives any activity, so the shared queue holds no
					// reference to a screen.
					requestQueue = Volley.newRequestQueue(ApplicationController.getInstance().getApplicationContext());
				}
				VolleyLog.DEBUG = false;
			}
		}
		return requestQueue;
	}

}
