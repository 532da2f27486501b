/*
 * Each test starts MainActivity from the launcher's search intent, lets the main looper run until
 * the backend's answers are bound, and then checks rows, views, toasts, shared MusicApp state and
 * started intents.
 */
package songs.bollywood.com;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void searchListsMatchingAlbumsWithPictures() throws Exception {
        final MainActivity main = main("X");
        // After the last page loadingMore stays set, so waiting for it with the progress hidden
        // waits for the final answer.
        waitFor(() -> MusicApp.getInstance().loadingMore && main.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Disco Express", "Old Melodies Remix"), albumNames(main));
        final ListView list = albumList(main);
        // Pictures arrive after the rows, so the second row is awaited and the first is then
        // checked too.
        waitFor(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.imgAlbumpic)).getDrawable() != null);
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imgAlbumpic)).getDrawable());
    }

    @Test
    public void scrollingToTheEndPagesUntilNoneAreLeft() throws Exception {
        final MainActivity main = main("");
        // The first page holds 6 albums.
        assertEquals(6, albumList(main).getCount());
        // Showing row 5 makes the last row visible, which asks for start=6 and gives 8 rows.
        albumList(main).setSelection(5);
        waitFor(() -> albumList(main).getCount() == 8 && main.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("Old Melodies Remix", albumNames(main).get(7));
        // Row 7 is the last, so start=8 is asked for and nothing is added.
        albumList(main).setSelection(7);
        waitFor(() -> MusicApp.getInstance().loadingMore && main.findViewById(R.id.progress).getVisibility() == View.GONE);

        // loadingMore is still set, so another scroll to the end sends no request and the count
        // stays 8.
        albumList(main).setSelection(7);
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        assertEquals(8, albumList(main).getCount());
    }

    @Test
    public void networkErrorShowsAndScrollingRetries() throws Exception {
        final MainActivity main = main("");
        stopBackend();
        // The next page's request fails, which shows a toast, puts the error text in txtEmpty and
        // leaves loadingMore cleared.
        albumList(main).setSelection(5);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not getting server response\nPlease try after some time", ShadowToast.getTextOfLatestToast());
        assertEquals("Not getting server response", ((TextView) main.findViewById(R.id.txtEmpty)).getText().toString());
        assertFalse(MusicApp.getInstance().loadingMore);

        startBackend();
        // With the backend back, a scroll retries and the page arrives.
        albumList(main).setSelection(5);
        waitFor(() -> albumList(main).getCount() == 8);
    }

    @Test
    public void chosenCategoryFiltersTheListAndSurvivesARestart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, search("")).setup();
        final MainActivity main = controller.get();
        main.findViewById(R.id.btnCat).performClick();
        // The categories are fetched first, so the CatActivity intent appears only after that
        // answer.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        CatActivity cat = Robolectric.buildActivity(CatActivity.class, intent).setup().get();
        ListView categories = cat.findViewById(R.id.listCat);
        assertEquals(3, categories.getCount());
        assertEquals("Dance", ((TextView) categories.getChildAt(1).findViewById(R.id.txtCategoryname)).getText().toString());

        // Picking the second category closes CatActivity, and resuming the main screen then
        // reloads the list under that category.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        assertTrue(cat.isFinishing());
        controller.pause().resume();
        waitFor(() -> MusicApp.getInstance().loadingMore && main.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Dance Fever", "Disco Express", "Holi Hungama"), albumNames(main));

        // A new MusicApp reads the chosen id "2" back from preferences.
        assertEquals("2", restartApp().selectedCategoryId);
    }

    @Test
    public void tappingAnAlbumOpensItsDetails() throws Exception {
        MainActivity main = main("");
        // Preset so the test can show that tapping an album clears it.
        main.exit = true;
        albumList(main).performItemClick(albumList(main).getChildAt(1), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Moonlight Whispers", intent.getStringExtra("albumname"));
        assertEquals("102", intent.getStringExtra("albumid"));
        assertFalse(main.exit);
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = main("");
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
