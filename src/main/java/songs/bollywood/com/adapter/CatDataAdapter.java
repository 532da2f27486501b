/*
 * Binds each itemCat of a list held by reference to an item_cat row that shows its name and id,
 * reusing recycled rows through a ViewHolder kept in the view's tag.
 */
package songs.bollywood.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import songs.bollywood.com.R;
import songs.bollywood.com.data.itemCat;

/**
 * List adapter for category rows.
 */
public class CatDataAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<itemCat> list;

	public CatDataAdapter(Context context, ArrayList<itemCat> list) {

		// The list is not copied, so changes the caller makes show after notifyDataSetChanged.
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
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
		// The id is the position, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = mInflater.inflate(R.layout.item_cat, null);
			holder = new ViewHolder();
			holder.txtCategoryname = view
					.findViewById(R.id.txtCategoryname);
			holder.txtCategoryid = view
					.findViewById(R.id.txtCategoryid);
			// Later binds of this recycled view read the holder from the tag instead of searching
			// the layout again.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.txtCategoryname.setText(list.get(position).getCategoryname());
		holder.txtCategoryid.setText(list.get(position).getCategoryid());

		return view;

	}

	private static class ViewHolder {
		private TextView txtCategoryname;
		private TextView txtCategoryid;

	}
}
