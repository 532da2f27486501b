/*
 * Binds song records to rows of the song layout and picks a status icon for each row. A row shows
 * the download icon when the path stored under "localfilename" plus the track id (written by
 * DownloadService) names an existing file, and the save icon otherwise. Errors during binding are
 * logged and the view is returned as it stands.
 */
package songs.bollywood.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import songs.bollywood.com.MusicApp;
import songs.bollywood.com.R;
import songs.bollywood.com.data.itemSong;

public class SongAdapter extends BaseAdapter {
	private ArrayList<itemSong> songs;
	private LayoutInflater songInf;

	public SongAdapter(Context c, ArrayList<itemSong> theSongs) {
		songs = theSongs;
		songInf = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			ViewHolder holder = null;
			if (view == null) {
				view = songInf.inflate(R.layout.song, null);
				// Each newly inflated row is given a minimum height of 200 pixels; recycled rows
				// keep it.
				view.setMinimumHeight(200);
				holder = new ViewHolder();

				holder.txtTrackname = view
						.findViewById(R.id.song_title);
				holder.txtArtistname = view
						.findViewById(R.id.song_artist);
				holder.txtTrackid = view.findViewById(R.id.trackid);
				holder.txtTrackurl = view
						.findViewById(R.id.trackurl);
				holder.txtPos = view.findViewById(R.id.pos);
				holder.imgStatus = view.findViewById(R.id.imgStatus);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The id, URL and position are written into text views, so click handlers can read
			// them back from the row.
			final itemSong currSong = songs.get(position);
			holder.txtTrackname.setText(currSong.getTitle());
			holder.txtArtistname.setText(currSong.getArtist());
			holder.txtTrackid.setText("" + currSong.getID());
			holder.txtTrackurl.setText(currSong.getTrackurl());
			holder.txtPos.setText("" + position);

			// If this track was never downloaded, the key has no stored value and fileexists
			// decides the icon from that.
			String filename = MusicApp.getInstance().getValue(
					"localfilename" + currSong.getID());

			if (MusicApp.getInstance().fileexists(filename)) {

				holder.imgStatus.setImageResource(R.drawable.download);
			} else {
				holder.imgStatus.setImageResource(R.drawable.save);
			}

		} catch (Exception e) {
			Log.d("errorp", e.getMessage());
		}

		return view;

	}

	private static class ViewHolder {
		private TextView txtTrackname;
		private TextView txtArtistname;
		private TextView txtTrackid;
		private TextView txtTrackurl;
		private TextView txtPos;
		private ImageView imgStatus;

	}

}
