/*
 * Drives AlbumDetailsActivity along the app's own path: the album list is loaded from the local
 * backend, its first row is tapped, and the started intent builds the details screen. Tests then
 * check the track rows and status icons, the toasts for an unknown album and for a stopped
 * backend, and the request a tap enqueues. They also cover how DownloadService handles a finished
 * download, the storage permission request and the interstitial. downloads() must be called before
 * a tap so that the app's request gets id 1.
 */
package songs.bollywood.com;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;
import com.mpatric.mp3agic.Mp3File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import songs.bollywood.com.Service.DownloadService;
import songs.bollywood.com.data.itemSong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumDetailsTest extends AppTest {
    /**
     * Kept between albumIntent calls within one test, so later intents come from the same loaded
     * list.
     */
    MainActivity main;

    @Before
    public void grantStorage() {
        // Both storage permissions are granted before each test; the permission test denies them
        // again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The intent that tapping the first album (Monsoon Love) of the list sends. */
    Intent albumIntent() throws Exception {
        if (main == null) {
            main = main("");
        }
        // getNextStartedActivity removes the intent it returns, so every call taps again to get a
        // new one.
        albumList(main).performItemClick(albumList(main).getChildAt(0), 0, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    AlbumDetailsActivity openFirstAlbum() throws Exception {
        final AlbumDetailsActivity details = Robolectric.buildActivity(AlbumDetailsActivity.class, albumIntent()).setup().get();
        // Waits until the two tracks the tests expect are bound.
        waitFor(() -> songs(details).getCount() == 2);
        return details;
    }

    static void tap(AlbumDetailsActivity details, int row) {
        songs(details).performItemClick(songs(details).getChildAt(row), row, row);
    }

    /** Robolectric numbers a test's first download 0, the real DownloadManager from above 0. */
    static DownloadManager downloads() {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // This extra request takes id 0, so the next one, enqueued by a tap, gets id 1, which the
        // tests read back with getRequest(1) and broadcast as EXTRA_DOWNLOAD_ID 1.
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:8765/files/other.mp3")));
        return dm;
    }

    static ListView songs(AlbumDetailsActivity details) {
        return details.findViewById(R.id.song_list);
    }

    static int statusIcon(AlbumDetailsActivity details, int row) {
        // Runs posted work first, so the icon read is the one bound last.
        shadowOf(details.getMainLooper()).idle();
        ImageView status = songs(details).getChildAt(row).findViewById(R.id.imgStatus);
        // getCreatedFromResId gives the drawable's resource id, which is compared with R.drawable
        // values.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tracksAreListedByTitle() throws Exception {
        AlbumDetailsActivity details = openFirstAlbum();
        assertEquals("Barsaat Theme", ((itemSong) songs(details).getItemAtPosition(0)).getTitle());
        assertEquals("Rain Song", ((itemSong) songs(details).getItemAtPosition(1)).getTitle());
        // Before any download, both rows show the save icon.
        assertEquals(R.drawable.save, statusIcon(details, 0));
        assertEquals(R.drawable.save, statusIcon(details, 1));
    }

    @Test
    public void unknownAlbumOrMissingBackendIsToasted() throws Exception {
        // An unknown album id leads to the not-found toast.
        Robolectric.buildActivity(AlbumDetailsActivity.class, albumIntent().putExtra("albumid", "999")).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Album not found", ShadowToast.getTextOfLatestToast());

        // The intent comes from the list already loaded, so after the backend stops only the
        // details request fails.
        Intent intent = albumIntent();
        stopBackend();
        Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Not getting server response\nPlease try after some time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingATrackEnqueuesOneDownloadIntoTheAlbumFolder() throws Exception {
        AlbumDetailsActivity details = openFirstAlbum();
        DownloadManager dm = downloads();
        tap(details, 0);
        // Two requests: the extra one from downloads() and the one from the tap.
        assertEquals(2, shadowOf(dm).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(1));
        assertEquals("http://127.0.0.1:8765/files/1012.mp3", request.getUri().toString());
        File album = new File(Environment.getExternalStorageDirectory(), "Bollywood Songs/Monsoon Love");
        assertTrue(album.isDirectory());
        // The file is named after the track title, inside a folder named after the album under
        // "Bollywood Songs".
        assertEquals(new File(album, "Barsaat Theme.mp3").getPath(), request.getDestination().getPath());
        assertEquals("Barsaat Theme", request.getTitle().toString());
        assertEquals("Monsoon Love", request.getDescription().toString());
        // The download id, used as a key, maps to the song id.
        assertEquals("1012", MusicApp.getInstance().getValue("1"));
        // The request's status matches none of the four named cases in Check_Music_Status, so its
        // default text is toasted.
        assertEquals("Download pending", ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(details).getNextStartedActivity().getAction());

        // A second tap on the same track enqueues nothing more, shows one more toast and opens the
        // downloads view again.
        tap(details, 0);
        assertEquals(2, shadowOf(dm).getRequestCount());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(details).getNextStartedActivity().getAction());
    }

    @Test
    public void finishedDownloadIsMarkedAndRetaggedWithTheAlbumArt() throws Exception {
        main = main("");
        waitFor(() -> ((ImageView) albumList(main).getChildAt(0).findViewById(R.id.imgAlbumpic)).getDrawable() != null);
        // Scrolled down and back, the row is bound again with its picture at hand.
        albumList(main).setSelection(5);
        waitFor(() -> albumList(main).getCount() == 8);
        albumList(main).setSelection(0);
        shadowOf(main.getMainLooper()).idle();
        // The picture saved for album 101 while its row was bound, compared later with the image
        // in the tag.
        String art = MusicApp.getInstance().getValue("albumart101");

        AlbumDetailsActivity details = openFirstAlbum();
        Application app = RuntimeEnvironment.getApplication();
        // Creating the service that the main screen started registers its completion receiver
        // before the download finishes.
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create();
        DownloadManager dm = downloads();
        tap(details, 0);
        // The download system's part: the file is written and its completion announced.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(1));
        File file = new File(request.getDestination().getPath());
        Files.copy(new File("stubs/server/files/1012.mp3").toPath(), file.toPath());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        // Idling delivers the broadcast to the service's receiver.
        shadowOf(main.getMainLooper()).idle();

        assertEquals("Barsaat Theme from Monsoon Love is downloaded.", ShadowToast.getTextOfLatestToast());
        // After retagging, the path is stored and the song is marked downloaded. The file then
        // holds only an ID3v2.4 tag with no title, whose album image equals the decoded art, and
        // no ".tmp" copy is left behind.
        assertEquals(file.getPath(), MusicApp.getInstance().getValue("localfilename1012"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("downloaded1012", false));
        Mp3File mp3 = new Mp3File(file.getPath());
        assertFalse(mp3.hasId3v1Tag());
        assertEquals("4.0", mp3.getId3v2Tag().getVersion());
        assertNull(mp3.getId3v2Tag().getTitle());
        assertArrayEquals(Base64.decode(art, Base64.DEFAULT), mp3.getId3v2Tag().getAlbumImage());
        assertFalse(new File(file.getPath() + ".tmp").exists());

        AlbumDetailsActivity again = openFirstAlbum();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("downloaded1012", false));
        // Reopened, the downloaded track shows the download icon, and a tap opens the downloads
        // view without enqueuing a third request.
        assertEquals(R.drawable.download, statusIcon(again, 0));
        tap(again, 0);
        assertEquals(2, shadowOf(dm).getRequestCount());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutStoragePermissionItIsAskedForAndTheTracksComeOnceGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlbumDetailsActivity details = Robolectric.buildActivity(AlbumDetailsActivity.class, albumIntent()).setup().get();
        // Only READ_EXTERNAL_STORAGE is asked for, although both permissions were denied.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(details).getLastRequestedPermission().requestedPermissions));
        // A denial with request code 1 is only logged, under the tag "value".
        details.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, You cannot use local drive .", ShadowLog.getLogsForTag("value").get(0).msg);

        // The screen is built while permission is still denied; granting it and then answering
        // code 1 loads the tracks without a new tap.
        ActivityController<AlbumDetailsActivity> granted = Robolectric.buildActivity(AlbumDetailsActivity.class, albumIntent()).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        granted.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> songs(granted.get()).getCount() == 2);
    }

    @Test
    public void interstitialIsRequestedOnResumeAndNotShownBeforeItLoads() throws Exception {
        AlbumDetailsActivity details = openFirstAlbum();
        // A package-private field, reachable because the test shares MusicApp's package.
        InterstitialAd ad = MusicApp.getInstance().interstitialAd;
        assertEquals(details.getString(R.string.interstitial_ad_unit_id), ad.getAdUnitId());
        // Resuming the details screen started a load with the configured unit id.
        assertTrue(ad.isLoading());
        tap(details, 0);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(details).getNextStartedActivity().getAction());
        // The ad is still loading, so the tap starts only the downloads view and no ad.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
