/*
 * Handles a category response: on success it fills the shared category list from the JSON and asks
 * MainActivity to show the category dialog; the adapter is notified in every case.
 */
package songs.bollywood.com.listeners;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

import songs.bollywood.com.MainActivity;
import songs.bollywood.com.MusicApp;
import songs.bollywood.com.adapter.CatDataAdapter;
import songs.bollywood.com.data.itemCat;
import songs.bollywood.com.utils.CatUtils;

public class catResponseListener implements Response.Listener<JSONObject> {

	ArrayList<itemCat> items = new ArrayList<itemCat>();
	private Context context;
	private CatDataAdapter adapter;

	public catResponseListener(Context mainActivity, CatDataAdapter adapter,
			ArrayList<itemCat> items) {

		this.context = mainActivity;
		this.items = items;
		this.adapter = adapter;

	}

	@Override
	public void onResponse(JSONObject response) {
		if (MusicApp.getInstance().checkSuccess(response)) {
			// Filling happens before the dialog opens, so the dialog shows the newly loaded
			// categories.
			CatUtils.fillList(response, items);
			MainActivity.mactivity.showCategoryAlert();
		}
		// Runs on failure too, so the list redraws even when nothing changed.
		adapter.notifyDataSetChanged();
	}

}
