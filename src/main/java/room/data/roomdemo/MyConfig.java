/*
 * Holds shared preference key names; USER_AGE, PRIVATE_POLICY and CONSENT are the keys AgeChange
 * reads and writes through MyApp's shared preferences.
 */
package room.data.roomdemo;

import android.content.Context;

public class MyConfig {

    public static Context context;

    public static final String FIRST_LAUNCH = "first_launch";
    public static final String WALKING = "walking";
    public static final String COUNT_FAVORITES = "count_favorites";


    public static final String SELECT_MINE = "select_mine";
    public static final String CHECK_3D= "check_3d";
    public static final String SCROLL_Y= "scroll_y";
    public static final String RATE_CHECK = "rate_check";
    public static final String SELECT_MINE_CUSTOM_PATH = "select_mine_custom";
    public static final String USER_AGE="user_age";
    public static final String PRIVATE_POLICY="private_policy";
    public static final String CONSENT="consent";

}
