/*
 * Binds a list of album records to rows of the item_album layout, filling name, id, category and
 * position text and starting an image load for the album picture. While binding each row it also
 * re-encodes the image view's current bitmap as JPEG at quality 100 and saves it as Base64 in
 * MusicApp, which DownloadService later reads to embed cover art. Any failure while binding a row
 * is swallowed, and the view is returned as it stands.
 */
package songs.bollywood.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import songs.bollywood.com.MusicApp;
import songs.bollywood.com.R;
import songs.bollywood.com.data.itemAlbum;

/**
 * List adapter for album rows that also stores each album's art, as Base64 JPEG, under "albumart"
 * plus the trimmed album id.
 */
public class AlbumDataAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<itemAlbum> list;

	public AlbumDataAdapter(Context mainactivity, ArrayList<itemAlbum> list) {

		this.list = list;
		this.mInflater = LayoutInflater.from(mainactivity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id, so ids are stable only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			ViewHolder holder = null;

			// Recycled rows reuse the ViewHolder kept in the view's tag, which avoids repeating
			// the findViewById lookups.
			if (view == null) {
				view = mInflater.inflate(R.layout.item_album, null);
				holder = new ViewHolder();
				holder.txtAlbumname = view
						.findViewById(R.id.txtAlbumname);
				holder.txtAlbumid = view
						.findViewById(R.id.txtAlbumid);
				holder.txtPos = view.findViewById(R.id.txtPos);
				holder.imgAlbumpic = view
						.findViewById(R.id.imgAlbumpic);
				holder.txtCatid = view.findViewById(R.id.txtCatid);
				holder.txtCatname = view
						.findViewById(R.id.txtCatname);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.txtAlbumname.setText(list.get(position).getAlbumname()
					.trim());
			// Ids are trimmed here and again in the storage key, so stray whitespace from the data
			// does not end up in the key.
			holder.txtAlbumid.setText(list.get(position).getAlbumid().trim());
			holder.txtCatid.setText(list.get(position).getAlbumcatid());
			holder.txtCatname.setText(list.get(position).getAlbumcatname());
			holder.txtPos.setText("" + position);

			String picpath = list.get(position).getAlbumpic();

			MusicApp.imageLoader.displayImage(picpath,
					holder.imgAlbumpic, MusicApp.options,
					MusicApp.getInstance().animateFirstListener);

			// Reads whatever drawable the ImageView holds right after the load request, which may
			// not be this album's finished picture.
			Drawable d = holder.imgAlbumpic.getDrawable();

			// A drawable that is not a BitmapDrawable, or a null one, throws here; the catch then
			// skips storing art for this row.
			Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] bitmapdata = stream.toByteArray();
			// Each bind overwrites the album's previous entry, so the most recently shown bitmap
			// is the one kept.
			MusicApp.getInstance().putValue(
					"albumart" + list.get(position).getAlbumid().trim(),
					Base64.encodeToString(bitmapdata, Base64.DEFAULT));

		} catch (Exception e) {

		}

		return view;

	}

	private static class ViewHolder {
		private TextView txtAlbumname;
		private TextView txtAlbumid;
		private ImageView imgAlbumpic;
		private TextView txtCatid;
		private TextView txtCatname;
		private TextView txtPos;

	}
}
