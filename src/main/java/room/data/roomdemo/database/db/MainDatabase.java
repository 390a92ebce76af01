/*
 * Builds the Room database file skins.db with its three tables and DAOs, and fills it from a text
 * asset only when the file is first created. Later opens keep the stored rows. Edits to the asset
 * therefore reach only a fresh install at this schema version.
 */
package room.data.roomdemo.database.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import room.data.roomdemo.database.dao.CategoryDao;
import room.data.roomdemo.database.dao.FavoriteDao;
import room.data.roomdemo.database.dao.SkinDao;
import room.data.roomdemo.database.model.Category;
import room.data.roomdemo.database.model.Favorite;
import room.data.roomdemo.database.model.Skin;

/**
 * The catalogue and the favourites. The callers query on the main thread.
 */
@Database(entities = {Category.class, Skin.class, Favorite.class}, version = 1, exportSchema = false)
public abstract class MainDatabase extends RoomDatabase {
    private static final String CATALOGUE = "catalogue.txt";

    public abstract CategoryDao getCategories();

    public abstract SkinDao getSkin();

    public abstract FavoriteDao getFavorites();

    static MainDatabase build(final Context context) {
        // allowMainThreadQueries makes Room accept those main-thread calls instead of throwing.
        return Room.databaseBuilder(context, MainDatabase.class, "skins.db")
                .allowMainThreadQueries()
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        // Room runs this callback once, when the tables are first made; the
                        // inserts go straight through the SQLite handle.
                        loadCatalogue(context, db);
                    }
                })
                .build();
    }

    /**
     * Fills the new database from the catalogue asset: "= name" starts a category, each line
     * after it is a skin, "name|picture".
     */
    static void loadCatalogue(Context context, SupportSQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CATALOGUE), "UTF-8"))) {
            // Both counters are incremented before use, so the first category and the first skin
            // get id 1. Skin ids run on across categories, while num restarts in each one.
            long categoryId = 0;
            int skinId = 0, num = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed first, so blank lines made only of spaces and indented comment
                // lines are skipped as well.
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("=")) {
                    db.execSQL("INSERT INTO category (id, name) VALUES (?, ?)", new Object[]{++categoryId, line.substring(1).trim()});
                    num = 0;
                } else {
                    // split takes a regex, so the bar is escaped, and only the first two fields
                    // are used. Example: the lines "= A", "x|a.png", "= B", "y|b.png" give
                    // categories 1 and 2, and skins (id 1, cat 1, num 1) and (id 2, cat 2, num 1).
                    String[] fields = line.split("\\|");
                    db.execSQL("INSERT INTO skin (id, category_id, num, name, skin) VALUES (?, ?, ?, ?, ?)",
                            new Object[]{++skinId, categoryId, ++num, fields[0].trim(), fields[1].trim()});
                }
            }
        } catch (IOException e) {
            // A missing asset aborts the database creation with an unchecked exception.
            throw new IllegalStateException("Cannot read " + CATALOGUE, e);
        }
    }
}
