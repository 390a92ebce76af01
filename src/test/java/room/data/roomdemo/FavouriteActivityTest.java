/*
 * Robolectric tests of the favourites screen. A skin is made a favourite on its own screen, and
 * the favourites screen is opened from the launcher menu. A tap there either goes through the
 * interstitial steps to the skin screen or, offline, stops at an alert. A last test checks where
 * ads are attached and that the launcher's teardown clears the shared interstitial.
 */
package room.data.roomdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import room.data.roomdemo.database.model.Skin;

public class FavouriteActivityTest extends AppTest {
    /**
     * Makes the skin a favourite on its screen, then opens the favourites from the action bar.
     */
    static FavouriteActivity favourites(int skinId) {
        openSkin(skinId, 1).findViewById(R.id.btn_favourite).performClick();
        MainActivity main = launch();
        // Clicks the action-bar item through the same id the launcher registered.
        shadowOf(main).clickMenuItem(MainActivity.FAVOURITES);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FavouriteActivity.class.getName(), intent.getComponent().getClassName());
        // Empties the launcher's queue of started activities once the intent is taken.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(FavouriteActivity.class, intent).setup().get();
    }

    @Test
    public void tappingAFavouriteGoesThroughTheAdsToItsScreen() {
        FavouriteActivity activity = favourites(4);
        GridView grid = activity.findViewById(R.id.skins_grid);
        // Only the one skin marked here is listed, by its id.
        assertEquals(1, grid.getCount());
        assertEquals(4, ((Skin) grid.getItemAtPosition(0)).id);

        grid.performItemClick(null, 0, 4);
        Dialog hud = ShadowDialog.getLatestDialog();
        // The click first shows a dialog and starts nothing while the ads load.
        assertTrue(hud.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Both interstitial placements fail here, each 500 ms after its load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(hud.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewSkinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(4, opened.getIntExtra("SKIN", -1));
        // From the favourites, the skin screen gets num 0.
        assertEquals(0, opened.getIntExtra("num", -1));
    }

    @Test
    public void withoutConnectionTheAlertShowsInstead() {
        FavouriteActivity activity = favourites(5);
        offline();
        ((GridView) activity.findViewById(R.id.skins_grid)).performItemClick(null, 0, 5);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // Even after time for both placements to fail, nothing is started offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adsAreJoinedToTheApp() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the launcher stores the interstitial in a static field of initAds.
        assertNotNull(ReflectionHelpers.getStaticField(initAds.class, "interstitialAd"));
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // Each screen's banner container gets an AdView as its first child.
        assertTrue(((ViewGroup) favourites.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        ViewSkinActivity skin = openSkin(1, 1);
        assertTrue(((ViewGroup) skin.findViewById(R.id.banner_container1)).getChildAt(0) instanceof AdView);
        main.destroy();
        // Destroying the launcher clears that static field.
        assertNull(ReflectionHelpers.getStaticField(initAds.class, "interstitialAd"));
    }
}
