/*
 * Robolectric tests of the launcher with the test catalogue. They check that the tabs match the
 * categories in order and that a page's grid holds only its category's skins. They also check that
 * a tap opens the skin screen, or offline shows an alert that ends the activity.
 */
package room.data.roomdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import room.data.roomdemo.database.model.Category;
import room.data.roomdemo.database.model.Skin;

public class AppStartTest extends AppTest {
    @Test
    public void launcherShowsOneTabPerCategoryInOrder() {
        MainActivity activity = launch();
        List<Category> categories = MyApp.getInstance().getMainDatabase().getCategories().getAll();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // The catalogue asset used in the tests holds two categories.
        assertEquals(2, categories.size());
        assertEquals(categories.size(), tabs.getTabCount());
        for (int i = 0; i < categories.size(); i++) assertEquals(categories.get(i).name, tabs.getTabAt(i).getText());
    }

    @Test
    public void categoryPageListsExactlyItsSkins() {
        MainActivity activity = launch();
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        // Lets the pager settle on the selected page before its fragment is looked up.
        shadowOf(activity.getMainLooper()).idle();
        long animals = MyApp.getInstance().getMainDatabase().getCategories().getAll().get(1).id;
        // The pager's fragments are children of the launcher's first fragment, and index 1 is the
        // second page.
        CategoryFragment page = (CategoryFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(1);
        GridView grid = page.getView().findViewById(R.id.skins_grid);
        assertEquals(2, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            Skin skin = (Skin) grid.getItemAtPosition(i);
            assertEquals(animals, skin.category_id);
            // Building each cell also runs the asset read and the front-view render.
            assertNotNull(grid.getAdapter().getView(i, null, grid));
        }
        // Skins come in catalogue order, so the category's first skin is listed first.
        assertEquals("Fox", ((Skin) grid.getItemAtPosition(0)).name);
    }

    @Test
    public void tappingACellOpensThatSkinFromTheCategory() {
        MainActivity activity = launch();
        // findViewById takes the first skins grid found in the view tree.
        GridView grid = activity.findViewById(R.id.skins_grid);
        Skin skin = (Skin) grid.getItemAtPosition(1);
        // The click at position 1 passes the skin's id as the item id. The started intent carries
        // that id as SKIN and 1 as num.
        grid.performItemClick(null, 1, skin.id);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewSkinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(skin.id, opened.getIntExtra("SKIN", -1));
        assertEquals(1, opened.getIntExtra("num", -1));
    }

    @Test
    public void withoutConnectionATapShowsTheAlertInstead() {
        MainActivity activity = launch();
        // Going offline after the launch affects only the tap.
        offline();
        GridView grid = activity.findViewById(R.id.skins_grid);
        grid.performItemClick(null, 0, 1);
        // Nothing starts; the alert's positive button finishes the launcher instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.check_connection), shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
