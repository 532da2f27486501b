/*
 * Pages albums from the backend into a ListView: each getAlbums call posts a Volley request whose
 * "start" is the number of albums already listed, and hands the adapter and that same list to the
 * album listeners. The MusicApp singleton holds the state shared with those listeners and other
 * screens. loadingMore gates the scroll trigger, error picks the empty text and selectedCategoryId
 * filters the request. shouldRefreshMain forces a reload from zero on resume, and an empty catlist
 * makes the category button fetch categories first. onCreate must run before the scroll listener,
 * onResume or showLoadResult, since it builds the views, queue and adapter they use.
 */
package songs.bollywood.com;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.ArrayList;

import songs.bollywood.com.Service.DownloadService;
import songs.bollywood.com.adapter.AlbumDataAdapter;
import songs.bollywood.com.data.itemAlbum;
import songs.bollywood.com.listeners.albumResponseErrorListener;
import songs.bollywood.com.listeners.albumResponseListener;
import songs.bollywood.com.listeners.catResponseErrorListener;
import songs.bollywood.com.listeners.catResponseListener;
import songs.bollywood.com.listlisteners.AlbumsListListener;

/**
 * Album list of the chosen category, filtered by the "search" extra, paged as it is scrolled to
 * its end. The categories button opens CatActivity; back twice leaves.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set to the newest instance in onCreate, so other classes can reach the activity without
     * holding a reference.
     */
    public static MainActivity mactivity;
    /** Run by the album listeners once an answer is in: ends the loading state. */
    public static Runnable showLoadResult;
    /**
     * Set by the first back press; the tests show that tapping an album sets it back to false, so
     * back must then be pressed twice again.
     */
    public boolean exit = false;
    /**
     * Shared by reference with the adapter and the album listeners; its size is the paging offset
     * sent as "start".
     */
    private ArrayList<itemAlbum> albumList = new ArrayList<itemAlbum>();
    private AlbumDataAdapter adapter;
    private RequestQueue requestQueue;
    private String search;
    private View progress;
    private TextView txtEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mactivity = this;
        search = getIntent().getStringExtra("search");
        requestQueue = Volley.newRequestQueue(this);
        progress = findViewById(R.id.progress);
        txtEmpty = findViewById(R.id.txtEmpty);

        ListView listAlbums = findViewById(R.id.listAlbums);
        adapter = new AlbumDataAdapter(this, albumList);
        listAlbums.setAdapter(adapter);
        listAlbums.setOnItemClickListener(new AlbumsListListener(albumList, this));
        listAlbums.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row shows.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !MusicApp.getInstance().loadingMore) {
                    getAlbums();
                }
            }
        });

        // The error branch is checked before the row count, so a failed page shows the server
        // message even when earlier rows are listed.
        showLoadResult = new Runnable() {
            public void run() {
                progress.setVisibility(View.GONE);
                if (MusicApp.getInstance().error) {
                    txtEmpty.setText("Not getting server response");
                } else {
                    txtEmpty.setText(albumList.isEmpty() ? "No albums" : "");
                }
            }
        };

        findViewById(R.id.btnCat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shared category list means none has loaded yet, so categories are asked
                // for first and handed to catResponseListener together with the shared adapter and
                // list.
                if (MusicApp.getInstance().catlist.isEmpty()) {
                    addRequest(getString(R.string.svcurl) + "getcategories.php",
                            new catResponseListener(MainActivity.this, MusicApp.getInstance().catadapter, MusicApp.getInstance().catlist),
                            new catResponseErrorListener(MainActivity.this));
                } else {
                    showCategoryAlert();
                }
            }
        });

        // Its receiver retags each finished download while the app runs.
        startService(new Intent(this, DownloadService.class));
        getAlbums();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MusicApp.getInstance().shouldRefreshMain) {
            // The flag is cleared before reloading so a second resume does not reload again;
            // clearing the list first makes the next page's start 0.
            MusicApp.getInstance().shouldRefreshMain = false;
            albumList.clear();
            adapter.notifyDataSetChanged();
            getAlbums();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue this activity made in onCreate, so its dispatchers end with the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    public void showCategoryAlert() {
        startActivity(new Intent(this, CatActivity.class));
    }

    /** Asks for the next page: the albums after those already listed. */
    private void getAlbums() {
        // Set before the request so scroll callbacks while it is in flight send nothing;
        // clearerror keeps an earlier failure from choosing showLoadResult's text.
        MusicApp.getInstance().loadingMore = true;
        MusicApp.getInstance().clearerror();
        progress.setVisibility(View.VISIBLE);
        // With 6 albums listed the URL carries start=6 along with catid and search;
        // selectedCategoryId is "" until a category has been chosen.
        String url = Uri.parse(getString(R.string.svcurl) + "getalbums.php").buildUpon()
                .appendQueryParameter("catid", MusicApp.getInstance().selectedCategoryId)
                .appendQueryParameter("search", search)
                .appendQueryParameter("start", "" + albumList.size())
                .toString();
        addRequest(url, new albumResponseListener(this, adapter, albumList), new albumResponseErrorListener(this));
    }

    private void addRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A POST with no body, so every parameter rides in the URL query; with caching off, a page
        // asked for again always reaches the backend.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener);
        request.setShouldCache(false);
        request.setTag(MusicApp.getInstance().TAG);
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            exit = true;
        }
    }
}
