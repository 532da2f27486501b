/*
 * Handles a track list response for the album details screen. On success it fills the shared song
 * list from the JSON and runs the activity's sorted-songs callback; on failure it copies the
 * server's "message" and "errorcode" into MusicApp and shows the message as a toast. Either way
 * the stored error is then cleared and the adapter redraws.
 */
package songs.bollywood.com.listeners;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import songs.bollywood.com.AlbumDetailsActivity;
import songs.bollywood.com.MusicApp;
import songs.bollywood.com.adapter.SongAdapter;
import songs.bollywood.com.data.itemSong;
import songs.bollywood.com.utils.TrackUtils;

public class trackResponseListener implements Response.Listener<JSONObject> {

	ArrayList<itemSong> items = new ArrayList<itemSong>();
	private Context context;
	private SongAdapter adapter;

	public trackResponseListener(Context context, SongAdapter adapter,
			ArrayList<itemSong> items) {

		this.context = context;
		this.items = items;
		this.adapter = adapter;

	}

	@Override
	public void onResponse(JSONObject response) {
		if (MusicApp.getInstance().checkSuccess(response)) {
			TrackUtils.fillList(response, items);
			// Goes through the static adActivity field, so an AlbumDetailsActivity instance must
			// have set it before this response arrives.
			AlbumDetailsActivity.adActivity.showSortedSongs.run();
		} else {
			try {
				MusicApp.getInstance().errorString = response.getString(
						"message");
				MusicApp.getInstance().errorCode = response
						.getString("errorcode");
			} catch (JSONException e) {

			}
			// Without a "message" key, the toast shows whatever errorString held before this
			// response.
			Toast.makeText(context, MusicApp.getInstance().errorString, Toast.LENGTH_SHORT).show();
		}
		// Cleared only after the toast has read errorString, so the message is shown before it is
		// reset.
		MusicApp.getInstance().clearerror();
		adapter.notifyDataSetChanged();
	}

}
