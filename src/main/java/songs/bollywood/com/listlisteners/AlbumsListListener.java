/*
 * Handles a tap on an album row by reading the number shown in the row's txtPos text view, not the
 * adapter position, and using it as an index into listItems. It then opens the album details
 * screen with that album's name, id, picture, category id and name, and the index as intent
 * extras. The listener keeps no state of its own beyond the list and activity passed to its
 * constructor.
 */
package songs.bollywood.com.listlisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import songs.bollywood.com.AlbumDetailsActivity;
import songs.bollywood.com.MainActivity;
import songs.bollywood.com.MusicApp;
import songs.bollywood.com.R;
import songs.bollywood.com.data.itemAlbum;

public class AlbumsListListener implements AdapterView.OnItemClickListener {

    ArrayList<itemAlbum> listItems;
    Activity activity;

    public AlbumsListListener(ArrayList<itemAlbum> aListItems, Activity anActivity) {
        listItems = aListItems;
        activity = anActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The index comes from the row's visible label, so a row showing "3" opens
        // listItems.get(3) whatever its place in the adapter.
        TextView posView = view.findViewById(R.id.txtPos);
        try {
            String ps = posView.getText().toString();
            // A label that is not an integer makes parseInt throw, and the catch below drops the
            // tap with no feedback.
            int positionValue = Integer.parseInt(ps);
            startAlbumDetailsActivity(positionValue);
        } catch (Exception e) {
        }
    }

    private void startAlbumDetailsActivity(int position) {
        MainActivity.mactivity.exit = false;
        Intent intent = new Intent(activity, AlbumDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // CLEAR_TOP is added on top of REORDER_TO_FRONT, so an existing details screen in the task
        // is brought forward and the activities above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // If position is out of range, the toast shows and the activity is not started.
            intent.putExtra("albumname", listItems.get(position).getAlbumname());
            intent.putExtra("albumid", listItems.get(position).getAlbumid());
            intent.putExtra("albumpic", listItems.get(position).getAlbumpic());
            intent.putExtra("catid", listItems.get(position).getAlbumcatid());
            intent.putExtra("catname", listItems.get(position).getAlbumcatname());
            intent.putExtra("pos", position);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Refresh and try again",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        MusicApp.getInstance().loadingMore = false;
        try {
            activity.startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Refresh and try again",
                    Toast.LENGTH_SHORT).show();
        }
        // The interstitial ad is requested after the start attempt, even when startActivity failed
        // and the toast was shown.
        MusicApp.getInstance().show_interstitialAd();

    }

}
