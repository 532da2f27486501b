/*
 * Shows the category list held by the app object: the ListView gets MusicApp's shared catadapter
 * and a CatListListener built over MusicApp's catlist, so that listener handles taps.
 */
package songs.bollywood.com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;

import songs.bollywood.com.adapter.CatDataAdapter;
import songs.bollywood.com.data.itemCat;
import songs.bollywood.com.listlisteners.CatListListener;

public class CatActivity extends AppCompatActivity {

    ArrayList<itemCat> list;
    ListView listCat;
    CatDataAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        listCat = findViewById(R.id.listCat);

        listCat.setOnItemClickListener(new CatListListener(MusicApp.getInstance().catlist,this));
        listCat.setAdapter(MusicApp.getInstance().catadapter);
    }

}
