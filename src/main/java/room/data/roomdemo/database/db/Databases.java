package room.data.roomdemo.database.db;

import android.content.Context;

/**
 * Holds the app's databases; MyApp makes it once, in its onCreate.
 */
public class Databases {
    private final MainDatabase mainDatabase;

    private Databases(Context context) {
        mainDatabase = MainDatabase.build(context);
    }

    public static Databases init(Context context) {
        return new Databases(context);
    }

    public MainDatabase getMainDatabase() {
        return mainDatabase;
    }
}
