/*
 * Parses the "albums" JSON array into itemAlbum objects and appends them to the caller's list in
 * array order, copying each field by its key.
 */
package songs.bollywood.com.utils;

import com.android.volley.RequestQueue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import songs.bollywood.com.data.itemAlbum;

public class AlbumUtils {


    private static RequestQueue requestQueue;


    public static String response;


    public static void fillList(JSONObject response, List<itemAlbum> items) {

        try {


            // A missing "albums" key or a non-object element throws and ends the loop, but albums
            // added before the failure stay in items.
            JSONArray jsonArray = response.getJSONArray("albums");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonPostObject = jsonArray.getJSONObject(i);
                itemAlbum item = new itemAlbum();
                // optString yields an empty string for a missing key, so absent fields never raise
                // an error.
                item.setAlbumname(jsonPostObject.optString("albumname"));
                item.setAlbumid(jsonPostObject.optString("id"));
                item.setPos(jsonPostObject.optString("pos"));
                item.setAlbumpic(jsonPostObject.optString("albumpic"));
                item.setAlbumcatid(jsonPostObject.optString("catid"));
                item.setAlbumcatname(jsonPostObject.optString("catname"));
                items.add(item);

            }
        } catch (Exception e) {
        }

    }


}
