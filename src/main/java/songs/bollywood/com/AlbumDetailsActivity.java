/*
 * Shows the tracks of one album, taken from the "albumname" and "albumid" intent extras, in a list
 * with ads mixed in, and lets a tap open or start a track's download. onCreate sets up the toolbar
 * and, once read permission is held, builds the song list, a SongAdapter over it and an ad wrapper
 * that becomes the ListView's adapter. getSongdata then sends the album ID to a web service and
 * gives the reply to trackResponseListener along with that same adapter and list. A tap either
 * opens the system downloads screen or enqueues a DownloadManager request through DownloadData.
 * Write permission is requested last, and onRequestPermissionsResult recreates the activity when
 * the list was never built.
 */
package songs.bollywood.com;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.clockbyte.admobadapter.expressads.AdmobExpressAdapterWrapper;
import com.clockbyte.admobadapter.expressads.ExpressAdPreset;
import com.clockbyte.admobadapter.expressads.NativeExpressAdViewHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import songs.bollywood.com.adapter.SongAdapter;
import songs.bollywood.com.data.itemSong;
import songs.bollywood.com.listeners.trackResponseErrorListener;
import songs.bollywood.com.listeners.trackResponseListener;

public class AlbumDetailsActivity extends AppCompatActivity {
    /**
     * The read request in onCreate and the write request in requestPermission both use this code,
     * so onRequestPermissionsResult handles both in its single case.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Assigned only inside DownloadData, so it stays null until this instance enqueues its first
     * download; both download branches of the click handler pass it to Check_Music_Status.
     */
    private DownloadManager downloadManager;
    private ListView songView;
    /**
     * This one instance is shared: the SongAdapter, the track response listener and
     * showSortedSongs all work on it, and item clicks index into it by list position.
     */
    private ArrayList<itemSong> songList;
    private String albumname;
    public SongAdapter adapter;
    private String albumId;
    private RequestQueue requestQueue;
    public ProgressDialog dialog;
    /**
     * Sorts songList by title and then puts a plain SongAdapter on the list. It is built in
     * onCreate but never run in this class.
     */
    public Runnable showSortedSongs;
    /**
     * Set to the current instance only on the onCreate branch where read permission is already
     * held.
     */
    public static AlbumDetailsActivity adActivity;
    AdmobExpressAdapterWrapper adapterWrapper;
    @Override
    protected void onResume() {
        // The app object is asked to load an interstitial on every resume; item taps later call
        // show_interstitialAd.
        MusicApp.getInstance().load_interstitialAd();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Pressing the home arrow closes this screen, and the item is then still passed on to
            // the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);

        //get toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));

        // The back icon is tinted with the accent colour so it matches the title text on the white
        // toolbar.
        Drawable upArrow = getResources().getDrawable(R.drawable.backicon);
        upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        Intent i = getIntent();
        albumname = i.getStringExtra("albumname");
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(albumname);
            getSupportActionBar().setSubtitle("Track List");
        }
        // When read permission must still be asked for, nothing below runs: no list, adapter or
        // track request is set up during this onCreate. Once it is granted, the activity is
        // recreated and comes here again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            adActivity= this;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The ad width follows the screen width in pixels: 480 gives 280 and 1080 gives 320.
            // The height is fixed at 80.
            int width = displayMetrics.widthPixels < 500 ? 280 : 320;

            //get listview
            songView = findViewById(R.id.song_list);
            //create song list
            songList = new ArrayList<itemSong>();
            // The adapter starts out empty and is filled when the track response listener adds to
            // songList.
            adapter = new SongAdapter(this, songList);




            // Only one ad preset is used, so every ad slot uses this unit ID and this size.
            final ExpressAdPreset[] adSizes = {
                    new ExpressAdPreset(getString(R.string.admob_express_unit_id), new AdSize(width, 80)),
            };
            // IDs of devices that the ad wrapper treats as test devices.
            String[] testDeviceIds = new String[]{getString(R.string.testDeviceID),"B3EEABB8EE11C2BE770B684D95219ECB"};

            adapterWrapper = new AdmobExpressAdapterWrapper(this, Arrays.asList(adSizes), testDeviceIds) {
                @Override
                protected ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, final int adIndex) {
                    final NativeExpressAdView adView = adViewHolder.getAdView();
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    final RelativeLayout relativeLayout = new RelativeLayout(AlbumDetailsActivity.this);
                    relativeLayout.setLayoutParams(lp);

                    TextView textView = new TextView(AlbumDetailsActivity.this);
                    textView.setLayoutParams(lp);
                    textView.setText("");
                    textView.setTextColor(Color.BLACK);
                    relativeLayout.addView(textView);

                    relativeLayout.addView(adView);

                    return relativeLayout;
                }

            };



            adapterWrapper.setAdapter(adapter);
            // These settings allow at most three ads, with the first at index 1 and five song rows
            // between ads.
            adapterWrapper.setLimitOfAds(3);
            adapterWrapper.setNoOfDataBetweenAds(5);
            adapterWrapper.setFirstAdIndex(1);
            songView.setAdapter(adapterWrapper);

            songView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                    // The stored local filename is looked up under "localfilename" plus the song
                    // ID. If that file exists, only the downloads screen and an interstitial are
                    // shown.
                    String filename = MusicApp.getInstance().getValue("localfilename" + songList.get(pos).getID());
                    if (MusicApp.getInstance().fileexists(filename)) {
                        Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                        AlbumDetailsActivity.this.startActivity(i);
                        MusicApp.getInstance().show_interstitialAd();
                    } else {
                        // A positive reference means DownloadData has already enqueued this track,
                        // so it is not downloaded again; the downloads screen is opened instead.
                        if (songList.get(pos).getDownloadReference() > 0) {
                            MusicApp.getInstance().Check_Music_Status(songList.get(pos).getDownloadReference(), downloadManager);
                            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            AlbumDetailsActivity.this.startActivity(i);
                            long referenceId = songList.get(pos).getDownloadReference();
                            DownloadManager.Query downloadQuery = new DownloadManager.Query();
                            downloadQuery.setFilterById(referenceId);
                            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            // The query cursor is closed after use. If openDownloadedFile throws
                            // an IOException, for example when the file is not yet available, the
                            // exception is printed and the tap goes on as normal.
                            Cursor c = manager.query(downloadQuery);
                            try {
                                manager.openDownloadedFile(referenceId).close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (c.moveToFirst()) {
                                //Get the index of the local filename column
                                int index = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                                c.moveToPosition(index);
                            }
                            c.close();
                        } else {
                            // The track is marked not downloaded before a new download of it
                            // starts.
                            MusicApp.getInstance().putBoolValue("downloaded" + songList.get(pos).getID(), false);
                            //start download for selected song
                            ((ImageView) view.findViewById(R.id.imgStatus)).setImageResource(R.drawable.download);
                            String ur = songList.get(pos).getTrackurl();
                            // Some URL characters are percent-encoded one by one, so "a b-(c)+d"
                            // becomes "a%20b%2D%28c%29%2Bd". None of the replacement texts
                            // contains a character that is replaced later, so the order of the
                            // steps does not change the result.
                            ur = ur.replace("+", "%2B");
                            ur = ur.replace("-", "%2D");
                            ur = ur.replace("(", "%28");
                            ur = ur.replace(")", "%29");
                            ur = ur.replace(" ", "%20");
                            Uri music_uri = Uri.parse(ur);
                            // The artist is passed as DownloadData's AlbumName argument, so it
                            // names the download's folder and its description.
                            long ref = DownloadData(songList.get(pos).getArtist(), songList.get(pos).getTitle(), pos, music_uri, view);
                            // Storing the reference on the item sends the next tap on this track
                            // to the existing-download branch.
                            songList.get(pos).setDownloadReference(ref);
                            MusicApp.getInstance().Check_Music_Status(songList.get(pos).getDownloadReference(), downloadManager);
                            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            AlbumDetailsActivity.this.startActivity(i);
                        }
                        MusicApp.getInstance().show_interstitialAd();
                    }
                }
            });

            // The album ID must be read before getSongdata, which builds the request URL from it.
            albumId = i.getStringExtra("albumid");
            getSongdata();
            showSortedSongs = new Runnable() {
                public void run() {
                    Collections.sort(songList, new Comparator<itemSong>() {
                        public int compare(itemSong a, itemSong b) {

                            // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                            return a.getTitle().compareTo(b.getTitle());
                        }

                    });
                    SongAdapter songAdt = new SongAdapter(AlbumDetailsActivity.this, songList);
                    // This replaces the ad wrapper as the list's adapter, so no ads are shown once
                    // the runnable has run.
                    songView.setAdapter(songAdt);
                }
            };

            // The write request comes after the list is built, so when it is granted songView is
            // not null and onRequestPermissionsResult does not recreate the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkPermission()) {
                    requestPermission();
                }
            }
        }


    }

    /**
     * Builds a new request queue on each call, stopped in onDestroy. The album ID travels in the
     * query string of a POST with no body.
     */
    public void getSongdata() {
        requestQueue = Volley.newRequestQueue(this);
        // The album ID is added to the URL as it is. For example, ID "42" gives svcurl followed by
        // "gettracks.php?albumid=42".
        String MainUrl = getString(R.string.svcurl) + "gettracks.php?albumid=" + albumId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                MainUrl,
                null,
                new trackResponseListener(AlbumDetailsActivity.this, adapter, songList),
                new trackResponseErrorListener(this));

        // Each try times out after 5000 ms, using Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so every call goes to the server.
        jsonObjectRequest.setShouldCache(false);
        // The request is tagged with the app's TAG, so requests with that tag can be cancelled
        // together.
        jsonObjectRequest.setTag(MusicApp.getInstance().TAG);
        requestQueue.add(jsonObjectRequest);
    }



    /**
     * Checks write permission, while onCreate's first check is for read permission; it returns
     * true only when write permission is granted.
     */
    private boolean checkPermission() {


        int result = ContextCompat.checkSelfPermission(AlbumDetailsActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {

        // The same request with the shared code is made whether or not a rationale should be
        // shown, and no rationale is displayed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(AlbumDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(AlbumDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is read. An empty result array, as when the dialog is
                // cancelled, counts as denied. Either way the outcome is logged, and a grant while
                // the list was never set up recreates the activity to set it up.
                boolean writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (writeAccepted) {

                    Log.e("value", "Permission Granted, Now you can use local drive .");
                    // songView is null only when onCreate took the branch that asks for read
                    // permission, so recreate runs onCreate again with the permission now held.
                    if (songView == null) {
                        recreate();
                    }
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // requestQueue is null when getSongdata never ran, which happens on the permission-request
        // branch of onCreate.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Builds and enqueues a DownloadManager request. The file is saved as <external storage>/<app
     * name>/<AlbumName>/<TrackName>.mp3. The song ID is stored under the returned reference, and
     * the reference is returned.
     */
    private long DownloadData(String AlbumName, String TrackName, int position, Uri uri, View v) {
        long downloadReference;

        // Create request for android download manager
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = null;

        try {

            // The DownloadManager.Request constructor throws for URIs that are not http or https,
            // and that exception is caught here.
            request = new DownloadManager.Request(uri);
            //Setting title and description of request
            request.setTitle(TrackName);
            request.setDescription(AlbumName);
        } catch (Exception ex) {

        }

        //Set the local destination for the downloaded file to a path on external storage
        String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + File.separator + toFileName(AlbumName);
        File onsdcarddir = new File(path);
        if (!onsdcarddir.exists()) {
            // mkdirs also creates any missing parent folders, such as the app-name folder.
            onsdcarddir.mkdirs();
        }
        Uri ur = Uri.fromFile(new File(path, toFileName(TrackName) + ".mp3"));
        request.setDestinationUri(ur);

        //Enqueue a new download and save the referenceId
        downloadReference = downloadManager.enqueue(request);
        // The song ID is stored under the reference as a string key, so reference 17 is stored as
        // key "17".
        MusicApp.getInstance().putValue("" + downloadReference, songList.get(position).getID());

        return downloadReference;
    }

    private static String toFileName(String name) {
        // String.valueOf turns a null name into "null". Forward and back slashes become
        // underscores, so a name cannot add path levels.
        String n = String.valueOf(name).replace('/', '_').replace('\\', '_');
        if (n.equals(".") || n.equals("..")) {
            // The names "." and ".." would point to the current or parent folder, so they become
            // "_" and "__".
            n = n.replace('.', '_');
        }
        return n;
    }


}
