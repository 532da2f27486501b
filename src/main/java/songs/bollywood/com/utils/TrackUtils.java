/*
 * Converts the "tracks" JSON array into itemSong entries appended to the caller's list. It also
 * mirrors each track's fields into MusicApp's key-value store and refreshes its downloaded flag
 * there. The album name is stored as the song's artist.
 */
package songs.bollywood.com.utils;

import android.util.Log;

import com.android.volley.RequestQueue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import songs.bollywood.com.MusicApp;
import songs.bollywood.com.data.itemSong;

public class TrackUtils {


    private static RequestQueue requestQueue;


    public static String response;


    public static void fillList(JSONObject response, List<itemSong> items) {

        try {

            JSONArray jsonArray = response.getJSONArray("tracks");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonPostObject = jsonArray.getJSONObject(i);
                itemSong item = new itemSong();
                String trackname = jsonPostObject.optString("trackname");
                item.setTitle(trackname);
                String trackid = jsonPostObject.optString("id");
                item.setId(trackid);
                String albumname = jsonPostObject.optString("albumname");
                item.setArtist(albumname);
                // Only spaces are encoded, so "a b.mp3" becomes "a%20b.mp3" and all other
                // characters pass through unchanged.
                String trackurl = jsonPostObject.optString("trackurl").replace(" ", "%20");
                item.setTrackurl(trackurl);
                String albumid = jsonPostObject.optString("albumid");
                item.setAlbumId(albumid);

                Log.d("errorp", trackid);

                // The downloaded flag is set anew from whether the track's local file exists. Tracks
                // sharing an id overwrite each other's stored values, yet both stay in items.
                MusicApp.getInstance().putBoolValue("downloaded" + trackid,
                        MusicApp.getInstance().fileexists(MusicApp.getInstance().getValue("localfilename" + trackid)));

                // Each key is the field name joined to the track id, so track "42" stores its URL
                // under "trackurl42".
                MusicApp.getInstance().putValue("trackname" + trackid, trackname);
                MusicApp.getInstance().putValue("trackid" + trackid, trackid);
                MusicApp.getInstance().putValue("trackurl" + trackid, trackurl);
                MusicApp.getInstance().putValue("albumname" + trackid, albumname);
                MusicApp.getInstance().putValue("albumid" + trackid, albumid);


                items.add(item);

            }
        } catch (Exception e) {
            // Tracks already appended and stored before the failure are kept, and the remaining
            // array elements are skipped.
            Log.d("errorp", e.getMessage());
        }

    }


}
