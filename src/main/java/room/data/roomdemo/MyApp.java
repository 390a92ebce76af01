/*
 * Sets up app-wide services when the process starts and exposes them through getters. These are
 * the ads SDK, the databases, the default font and the default shared preferences.
 */
package room.data.roomdemo;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.ads.AudienceNetworkAds;

import room.data.roomdemo.database.db.Databases;
import room.data.roomdemo.database.db.MainDatabase;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApp extends Application {
    /**
     * Both statics are null until onCreate runs, which happens before any activity or fragment is
     * created.
     */
    private static MyApp instance;
    private Databases databases;
    private static SharedPreferences mSharedPreferences;
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        instance = this;
        databases=Databases.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/pt-sans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        // AgeChange reads and writes its settings through this instance.
        mSharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
    }
    public static MyApp getInstance(){

        return instance;
    }
    public MainDatabase getMainDatabase() {

        return databases.getMainDatabase();
    }
    public static SharedPreferences getSharedPreferences(){
        return mSharedPreferences;
    }
}
