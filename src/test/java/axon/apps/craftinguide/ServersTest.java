/*
 * Follows the Servers screen into BrainViewer. Tapping the second row opens servers/1.html with
 * the copy action shown. Copy puts that row's address on the clipboard and shows a toast. Without
 * the displayActions extra, the viewer hides the action container.
 */
package axon.apps.craftinguide;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {

    @Test
    public void copyInTheViewerOfTheSecondServerCopiesItsAddress() {
        Servers servers = ListsTest.openFromHome(Servers.class, R.id.action_button4);
        // Position 1 is the second row. It picks servers/1.html, and through
        // serverDetailsMap.get(1) the address skyblock.example.org.
        Intent intent = ListsTest.tapRow(servers, 1);
        assertEquals("file:///android_asset/servers/1.html", intent.getStringExtra("target"));

        BrainViewer viewer = Robolectric.buildActivity(BrainViewer.class, intent).setup().get();
        // Servers sends displayActions 1, which makes the viewer show its action container.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.action_container).getVisibility());
        viewer.findViewById(R.id.copyServerAddress).performClick();

        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("skyblock.example.org", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Server address copied, you can paste server address to use.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerWithoutDisplayActionsHidesTheCopyAction() {
        // This intent carries no displayActions extra, so the copy action should stay hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrainViewer.class)
                .putExtra("target", "file:///android_asset/mc/0.html").putExtra("title", "Basic Recipes");
        BrainViewer viewer = Robolectric.buildActivity(BrainViewer.class, intent).setup().get();

        assertEquals(View.GONE, viewer.findViewById(R.id.action_container).getVisibility());
    }
}
