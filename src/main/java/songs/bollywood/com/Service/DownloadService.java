/*
 * Handles completed system downloads: when DownloadManager reports a finished download, the
 * service maps the download id to a track id through MusicApp's stored values, marks the track
 * downloaded, records the local file path and shows a toast naming the track and album. It then
 * rewrites the file's tags, replacing them with an ID3v2.4 tag that carries album art stored
 * earlier under "albumart" plus the album id. The receiver exists only between onCreate and
 * onDestroy, so completions are handled only while the service is running.
 */
package songs.bollywood.com.Service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Base64;
import android.widget.Toast;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;

import songs.bollywood.com.MusicApp;

public class DownloadService extends Service {

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Falls back to -1 when the broadcast carries no download id, and that value is still
			// used as a lookup key below.
			long referenceId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			// The download id, as a decimal string, is the key under which the track id was stored
			// when the download was queued; the album id is then looked up from that track id.
			String trackid = MusicApp.getInstance().getValue(
					""+referenceId);
			String albumid = MusicApp.getInstance().getValue(
					"albumid" + trackid);
			// The downloaded flag is set as soon as the broadcast arrives, before the file itself
			// is inspected.
			MusicApp.getInstance().putBoolValue(
					"downloaded" + trackid, true);

			DownloadManager.Query downloadQuery = new DownloadManager.Query();
			downloadQuery.setFilterById(referenceId);
			DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			Cursor cursor = manager.query(downloadQuery);
			String filename = "";
			// With no matching row, filename stays empty, and the tagging below then fails inside
			// the try.
			if (cursor.moveToFirst()) {
				int columnLocation = cursor
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
				filename = cursor.getString(columnLocation);
				MusicApp.getInstance().putValue(
						"localfilename" + trackid, filename);
			}
			cursor.close();
			Toast toast = Toast.makeText(
					getApplicationContext(),
					MusicApp.getInstance().getValue(
							"trackname" + trackid)
							+ " from "
							+ MusicApp.getInstance().getValue(
									"albumname" + trackid)
							+ " is downloaded.", Toast.LENGTH_SHORT);
			toast.show();

			// Copy the file, strip its tags and write it back with a fresh ID3v2 tag; the copy is
			// deleted afterwards, whether or not that succeeded
			try {
				Mp3File original = new Mp3File(filename);
				original.save(filename + ".tmp");

				// mp3agic rebuilds a file from its source when saving, so edits are made on the
				// .tmp copy and saved back to the original path.
				Mp3File mp3file = new Mp3File(filename + ".tmp");
				if (mp3file.hasId3v1Tag()) {
					mp3file.removeId3v1Tag();
				}
				if (mp3file.hasId3v2Tag()) {
					mp3file.removeId3v2Tag();
				}
				if (mp3file.hasCustomTag()) {
					mp3file.removeCustomTag();
				}
				ID3v2 id3v2Tag;
				// Keeps an existing ID3v2 tag if one is still present, otherwise attaches a new
				// ID3v2.4 tag to write the art into.
				if (mp3file.hasId3v2Tag()) {
					id3v2Tag = mp3file.getId3v2Tag();
				} else {
					id3v2Tag = new ID3v24Tag();
					mp3file.setId3v2Tag(id3v2Tag);
				}

				mp3file.save(filename);

				// Reads the Base64 JPEG that AlbumDataAdapter stored for this album and embeds it
				// as the cover image, then saves a second time.
				String albumArt = MusicApp.getInstance().getValue(
						"albumart" + albumid);
				byte[] byteAlbumImage = Base64.decode(albumArt, Base64.DEFAULT);
				id3v2Tag.setAlbumImage(byteAlbumImage, "Image/jpeg");
				mp3file.save(filename);
			} catch (Exception e) {

			}
			new File(filename + ".tmp").delete();

		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		// The receiver hears only download-complete broadcasts and is unregistered in onDestroy,
		// so each registration has a matching removal.
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
}
