/*
 * Handles a failed album request by marking MusicApp as not loading and in error, refreshing
 * MainActivity's load-result display, and telling the user that the server did not respond.
 */
package songs.bollywood.com.listeners;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import songs.bollywood.com.MainActivity;
import songs.bollywood.com.MusicApp;

public class albumResponseErrorListener implements Response.ErrorListener {

	private Context context;

	public albumResponseErrorListener(Context mainActivity) {

		this.context = mainActivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Both flags are set before MainActivity.showLoadResult runs, so it sees the failed state.
		MusicApp.getInstance().loadingMore = false;
		MusicApp.getInstance().error = true;
		MainActivity.showLoadResult.run();
		// The message is fixed, so it does not vary with the kind of network error.
		Toast.makeText(context, "Not getting server response\nPlease try after some time", Toast.LENGTH_LONG).show();
	}

}
