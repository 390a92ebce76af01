/*
 * Hosts the launcher screen. On a fresh start it puts MainFragment over the whole content area
 * and, while the stored age is 0, shows AgeChange under the tag "age", which the tests look it up
 * by. Skin picks come in through onSkinSelected, which calls initAds.fbshow_Interstitial before
 * starting the given intent. onDestroy hands off to initAds.fb_destroy before the normal teardown.
 */
package room.data.roomdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher: the category tabs, the favourites from the action bar, and the age dialog while
 * no age is stored.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Menu item id shared by onCreateOptionsMenu and onOptionsItemSelected; the tests click the
     * item through this constant.
     */
    static final int FAVOURITES = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before anything is inflated, as Calligraphy's font handling
        // requires.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAds.initadvertisement(this, this);
        // On a recreation the fragment manager restores the fragment and any open dialog itself,
        // so repeating this would show the dialog a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainFragment()).commit();
            // 0 is the default when no age is stored, so the dialog comes back on every fresh
            // start until an age is saved.
            if (MyApp.getSharedPreferences().getInt(MyConfig.USER_AGE, 0) == 0)
                new AgeChange().show(getSupportFragmentManager(), "age");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, FAVOURITES, Menu.NONE, R.string.favourites)
                .setIcon(R.drawable.ic_favorite_black_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == FAVOURITES) {
            startActivity(new Intent(this, FavouriteActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a skin picked in a category, after an interstitial.
     */
    public void onSkinSelected(Intent intent) {
        initAds.fbshow_Interstitial(this, this);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        initAds.fb_destroy();
        super.onDestroy();
    }
}
