/*
 * Records the tapped category in the MusicApp singleton, both in its selected fields and through
 * putValue under "catid" and "catname". It also flags the main screen for refresh and then closes
 * this activity.
 */
package songs.bollywood.com.listlisteners;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import songs.bollywood.com.MusicApp;
import songs.bollywood.com.data.itemCat;

public class CatListListener implements AdapterView.OnItemClickListener {

    ArrayList<itemCat> listItems;
    Activity activity;

    public CatListListener(ArrayList<itemCat> aListItems, Activity anActivity) {
        listItems = aListItems;
        activity = anActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes MusicApp's catlist, not the listItems given to the constructor, so the shown
        // rows must follow catlist's order.
        MusicApp.getInstance().selectedCategoryId = MusicApp.getInstance().catlist.get(pos).getCategoryid();
        MusicApp.getInstance().selectedCategoryName = MusicApp.getInstance().catlist.get(pos).getCategoryname();
        MusicApp.getInstance().shouldRefreshMain = true;
        MusicApp.getInstance().putValue("catid", MusicApp.getInstance().catlist.get(pos).getCategoryid());
        MusicApp.getInstance().putValue("catname", MusicApp.getInstance().catlist.get(pos).getCategoryname());
        activity.finish();
    }
}
