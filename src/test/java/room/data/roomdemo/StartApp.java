package room.data.roomdemo;

import android.widget.GridView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import room.data.roomdemo.database.model.Skin;

/**
 * Starts the app in Robolectric from its launcher and prints what the first screen shows:
 * mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("Tab: " + tabs.getTabAt(i).getText());
        GridView grid = activity.findViewById(R.id.skins_grid);
        for (int i = 0; i < grid.getCount(); i++)
            System.out.println("Skin: " + ((Skin) grid.getItemAtPosition(i)).name);
    }
}
