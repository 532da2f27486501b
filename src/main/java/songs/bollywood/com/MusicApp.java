/*
 * Keeps app-wide state in the single Application instance, which getInstance returns once onCreate
 * has run. Key-value pairs go to the default SharedPreferences and are committed at once. The
 * chosen category is read back from "catid" and "catname" at start, which is how it outlasts a
 * restart. Screens share error, loadingMore, shouldRefreshMain and catlist through this object,
 * and catadapter wraps that same list. Image loading is configured once into static fields, and
 * the interstitial is created on the first load call.
 */
package songs.bollywood.com;

import android.app.Application;
import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import songs.bollywood.com.adapter.CatDataAdapter;
import songs.bollywood.com.data.itemCat;

/**
 * The application: values kept across restarts, the shared error and paging state, the category
 * list, image loading, the interstitial ad and download status toasts.
 */
public class MusicApp extends Application {
    /**
     * Null until onCreate runs, so getInstance cannot be relied on earlier.
     */
    private static MusicApp instance;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    public final String TAG = "MusicApp";
    /**
     * One listener serves every row, so its set of shown URIs spans all lists.
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public String errorString = "";
    public String errorCode = "";
    public boolean error;
    /**
     * Set by MainActivity.getAlbums; while it is true, the album list's scroll trigger asks for
     * nothing.
     */
    public boolean loadingMore;
    public ArrayList<itemCat> catlist = new ArrayList<itemCat>();
    /**
     * Wraps catlist itself, so rows added to catlist appear once the adapter is notified.
     */
    public CatDataAdapter catadapter;
    public String selectedCategoryId;
    public String selectedCategoryName;
    /**
     * Read and cleared in MainActivity.onResume, which then reloads from the first page.
     */
    public boolean shouldRefreshMain;
    private SharedPreferences preferences;
    InterstitialAd interstitialAd;

    public static MusicApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        catadapter = new CatDataAdapter(this, catlist);
        selectedCategoryId = getValue("catid");
        selectedCategoryName = getValue("catname");

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Cached in memory, so a row shown again gets its bitmap at once and AlbumDataAdapter can
        // read it back.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void putValue(String key, String value) {
        // commit writes before returning, so a new instance that reads the preferences right
        // afterwards sees the value.
        preferences.edit().putString(key, value).commit();
    }

    /** An unknown key reads as "". */
    public String getValue(String key) {
        return preferences.getString(key, "");
    }

    public void putBoolValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean fileexists(String filename) {
        // The empty check comes first, so a key that was never stored, which getValue reads as "",
        // counts as no file without touching the disk.
        return !filename.isEmpty() && new File(filename).exists();
    }

    /** The backend answers "success":1; a failure carries "message" and "errorcode". */
    public boolean checkSuccess(JSONObject response) {
        // optInt gives 0 for a missing or non-numeric "success", so such answers count as
        // failures.
        return response.optInt("success") == 1;
    }

    public void clearerror() {
        errorString = "";
        errorCode = "";
        error = false;
    }

    public void load_interstitialAd() {
        // The ad unit id is set once, when the ad is created, before any load.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        }
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceID)).build());
        }
    }

    public void show_interstitialAd() {
        // Does nothing until a load has finished, so an early call shows no ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** Tells the status of the download in a toast. */
    public void Check_Music_Status(long referenceId, DownloadManager manager) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(referenceId);
        Cursor cursor = manager.query(query);
        // When no row has the id no toast is shown; the cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            String statusText;
            switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_RUNNING:
                    statusText = "Download running";
                    break;
                case DownloadManager.STATUS_PAUSED:
                    statusText = "Download paused";
                    break;
                case DownloadManager.STATUS_FAILED:
                    statusText = "Download failed";
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    statusText = "Download complete";
                    break;
                // Covers STATUS_PENDING and any other status value.
                default:
                    statusText = "Download pending";
            }
            Toast.makeText(this, statusText, Toast.LENGTH_SHORT).show();
        }
        cursor.close();
    }

    /** Fades an image in the first time its URI is shown. */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        private final Set<String> displayedImages = new HashSet<String>();

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // add returns false for a URI already in the set, so each image fades only the first
            // time; a null bitmap is not recorded, so that URI can still fade later.
            if (loadedImage != null && displayedImages.add(imageUri)) {
                FadeInBitmapDisplayer.animate((ImageView) view, 500);
            }
        }
    }
}
