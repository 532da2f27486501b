/*
 * Shows a fixed "no server response" toast when a track request fails, leaving all other state
 * alone.
 */
package songs.bollywood.com.listeners;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class trackResponseErrorListener implements Response.ErrorListener {

	private Context context;

	public trackResponseErrorListener(Context context) {

		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// No request is retried here; the user is only asked to try again later.
		Toast.makeText(context, "Not getting server response\nPlease try after some time", Toast.LENGTH_LONG).show();
	}

}
