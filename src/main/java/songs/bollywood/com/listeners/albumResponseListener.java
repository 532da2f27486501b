/*
 * Handles an album list response. On success it fills the shared item list from the JSON, clears
 * loadingMore and runs MainActivity's load-result callback. On failure it runs that callback
 * first, then copies the server's "message" and "errorcode" into MusicApp and sets loadingMore
 * back to true. In both cases the stored error is then cleared and the adapter is told to redraw.
 */
package songs.bollywood.com.listeners;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import songs.bollywood.com.MainActivity;
import songs.bollywood.com.MusicApp;
import songs.bollywood.com.adapter.AlbumDataAdapter;
import songs.bollywood.com.data.itemAlbum;
import songs.bollywood.com.utils.AlbumUtils;

public class albumResponseListener implements Response.Listener<JSONObject> {

	/**
	 * The constructor replaces this empty list with the caller's list, so rows appear only if the
	 * adapter wraps that same list.
	 */
	ArrayList<itemAlbum> items = new ArrayList<itemAlbum>();
	private Context context;
	private AlbumDataAdapter adapter;

	public albumResponseListener(Context mainActivity, AlbumDataAdapter adapter,
			ArrayList<itemAlbum> items) {

		this.context = mainActivity;
		this.items = items;
		this.adapter = adapter;

	}

	@Override
	public void onResponse(JSONObject response) {
		if (MusicApp.getInstance().checkSuccess(response)) {
			AlbumUtils.fillList(response, items);
			MusicApp.getInstance().loadingMore = false;
			// loadingMore is cleared before showLoadResult runs on success.
			MainActivity.showLoadResult.run();
		} else {
			// On failure the callback runs before the error fields are filled, so it cannot read
			// this response's message.
			MainActivity.showLoadResult.run();
			// If either key is missing, the exception skips the remaining assignments and the
			// fields keep their earlier values.
			try {
				MusicApp.getInstance().errorString = response.getString(
						"message");
				MusicApp.getInstance().errorCode = response
						.getString("errorcode");
			} catch (JSONException e) {

			}
			MusicApp.getInstance().loadingMore = true;
		}
		// The error state is cleared once the response has been handled, whatever the outcome.
		MusicApp.getInstance().clearerror();
		adapter.notifyDataSetChanged();
	}

}
