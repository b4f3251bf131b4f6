/*
 * Walks from the home screen into each list and checks that every row opens BrainViewer on a page
 * that exists under its asset folder, with the row's title. It follows one row into the viewer to
 * check its header, loaded page, settings button and premium button. It also checks that row icons
 * appear only after the image loader delivers. openFromHome and tapRow are shared with the ads and
 * servers tests.
 */
package axon.apps.craftinguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Home -> the given button -> the list screen it starts. */
    static <T extends Activity> T openFromHome(Class<T> screen, int buttonId) {
        Brain_launcher home = Robolectric.buildActivity(Brain_launcher.class).setup().get();
        home.findViewById(buttonId).performClick();
        // Starting the list with the intent the home screen built gives it the extras it reads.
        // Servers, for one, calls getExtras().getBoolean, which needs the intent to carry extras.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static Intent tapRow(Activity list, int position) {
        ((ListView) list.findViewById(R.id.mainlist)).performItemClick(null, position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    /** Taps every row and checks that each opens the viewer with an existing page of its folder. */
    private Intent tapEveryRow(Activity list, String folder, int rows) throws IOException {
        // The row count is checked first, so a missing or extra row fails before any tap.
        assertEquals(rows, ((ListView) list.findViewById(R.id.mainlist)).getAdapter().getCount());
        Intent viewer = null;
        for (int i = 0; i < rows; i++) {
            viewer = tapRow(list, i);
            assertEquals(BrainViewer.class.getName(), viewer.getComponent().getClassName());
            assertEquals("file:///android_asset/" + folder + "/" + i + ".html", viewer.getStringExtra("target"));
            // AssetManager.open throws IOException for a page that does not exist, which fails the
            // test; close releases the stream.
            list.getAssets().open(folder + "/" + i + ".html").close();
        }
        return viewer;
    }

    @Test
    public void categoryRowOpensItsPageAndTitleInTheViewer() throws IOException {
        BrainPartsList list = openFromHome(BrainPartsList.class, R.id.action_button);
        // Fifteen rows, so pages mc/0.html to mc/14.html must all exist.
        tapEveryRow(list, "mc", 15);
        Intent intent = tapRow(list, 3);
        assertEquals("Tool Recipes", intent.getStringExtra("title"));

        BrainViewer viewer = Robolectric.buildActivity(BrainViewer.class, intent).setup().get();
        assertEquals("Tool Recipes", ((TextView) viewer.findViewById(R.id.header_text)).getText().toString());
        // The viewer's WebView is the first child of scrollContainer.
        WebView page = (WebView) ((LinearLayout) viewer.findViewById(R.id.scrollContainer)).getChildAt(0);
        assertEquals("file:///android_asset/mc/3.html", shadowOf(page).getLastLoadedUrl());

        viewer.findViewById(R.id.imageButton1).performClick();
        assertEquals(Brain_settings.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        // The list was opened from home with isPremium false, so the viewer shows its
        // unlock-premium panel.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.unlock_premium).getVisibility());
        viewer.findViewById(R.id.unlock_premium_button).performClick();
        assertEquals(Premium.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creationRowOpensItsPage() throws IOException {
        RecipesCreatives list = openFromHome(RecipesCreatives.class, R.id.action_button2);
        // Thirty rows; the intent returned is the one for the last row, position 29.
        Intent last = tapEveryRow(list, "recipes_creatives", 30);
        assertEquals("The Winter Palace", last.getStringExtra("title"));
    }

    @Test
    public void rowIconIsSetOnceTheLoaderHasRun() {
        // Runs each loader's doInBackground at once on the calling thread; onPostExecute is still
        // posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BrainPartsList list = openFromHome(BrainPartsList.class, R.id.action_button);
        ListView mainList = list.findViewById(R.id.mainlist);
        // A null convertView makes the adapter build a fresh row, and with it a new loader whose
        // bitmap has not been set yet.
        View row = mainList.getAdapter().getView(0, null, mainList);
        ImageView icon = row.findViewById(R.id.item_icon);
        assertNull(icon.getDrawable());

        // Running the posted onPostExecute sets the decoded bitmap on the icon.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(icon.getDrawable());
        assertEquals("Basic Recipes", ((TextView) row.findViewById(R.id.item_string)).getText().toString());
    }
}
