/*
 * Shared base for the Robolectric tests. It has a per-test setup that registers Picasso's content
 * provider, and static helpers that start the launcher, open the skin screen for a given id and
 * number, and cut the network.
 */
package room.data.roomdemo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start, as Android does it, and the steps that the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void host() {
        // Picasso's provider is created under the app-prefixed authority before each test, which
        // gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "room.data.roomdemo.com.squareup.picasso");
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity that the manifest names.
     */
    static MainActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() runs the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Returns the controller, so a test can drive the screen's lifecycle further.
     */
    static ActivityController<ViewSkinActivity> skinScreen(int id, int num) {
        Intent intent = new Intent(app(), ViewSkinActivity.class).putExtra("SKIN", id).putExtra("num", num);
        return Robolectric.buildActivity(ViewSkinActivity.class, intent).setup();
    }

    static ViewSkinActivity openSkin(int id, int num) {
        return skinScreen(id, num).get();
    }

    static void offline() {
        // Clears the active network in the shadowed connectivity service.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
