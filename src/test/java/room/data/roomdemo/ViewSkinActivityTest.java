/*
 * Drives the skin viewer screen through Robolectric and checks what it shows as well as what it
 * leaves behind: saved preferences, favourite rows, files in external storage, toasts and
 * notifications. Private state such as the renderer, its walking flag, the drag rotation and the
 * spin angle is read by reflection. Main-looper time is advanced explicitly so that delayed work
 * becomes observable. The install tests share three helpers: installGame makes the game package
 * resolvable and grants storage, gameFolder seeds an options file, and install presses the install
 * button and returns the rewritten options lines.
 */
package room.data.roomdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import room.data.roomdemo.helper.MinecraftSkinRenderer;
import room.data.roomdemo.utils.SkinUtils;

public class ViewSkinActivityTest extends AppTest {
    /**
     * Reads the activity's private renderer field by reflection, so renaming that field breaks
     * these tests at run time rather than at compile time.
     */
    static MinecraftSkinRenderer renderer(ViewSkinActivity activity) {
        return ReflectionHelpers.getField(activity, "mRenderer");
    }

    static boolean running(ViewSkinActivity activity) {
        // The walking flag lives on the renderer's character object, not on the renderer itself.
        return ReflectionHelpers.getField(renderer(activity).mCharacter, "running");
    }

    @Test
    public void showsTheSkinAndWalksAsSaved() {
        // The preference is written before the screen opens, so the activity has to pick it up
        // while starting.
        MyApp.getSharedPreferences().edit().putBoolean(MyConfig.WALKING, true).apply();
        ViewSkinActivity activity = openSkin(2, 1);
        assertEquals("Skin 2", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Archer", activity.getSupportActionBar().getTitle());
        // Walking is not on at once; it starts only after main-looper time passes, here within 400
        // ms.
        assertFalse(running(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(running(activity));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox2)).isChecked());
    }

    @Test
    public void walkBoxSwitchesTheWalkAndSavesIt() {
        ViewSkinActivity activity = openSkin(1, 1);
        // Waiting the same 400 ms as the saved-walk test shows that nothing starts on its own
        // without the preference; the click then starts walking at once and stores the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(running(activity));
        activity.findViewById(R.id.checkBox2).performClick();
        assertTrue(running(activity));
        assertTrue(MyApp.getSharedPreferences().getBoolean(MyConfig.WALKING, false));
    }

    @Test
    public void dragTurnsTheFigureByTheScreenDensity() {
        ViewSkinActivity activity = openSkin(1, 1);
        View surface = activity.findViewById(R.id.skinGlSurfaceView);
        // A press at x 10 followed by a move to x 40 is a 30-pixel horizontal drag with no
        // vertical part. The turn is that distance divided by the density: 30 at density 1, 15 at
        // density 2.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 10, 0));
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(30 / density, (float) ReflectionHelpers.getField(renderer(activity), "yRotate"), 0.001);
    }

    @Test
    public void spinBoxIsSaved() {
        ViewSkinActivity activity = openSkin(1, 1);
        // Each click flips the box. The fallback passed to getBoolean is the opposite of the
        // expected value, so a missing key also fails.
        activity.findViewById(R.id.rot3d).performClick();
        assertTrue(MyApp.getSharedPreferences().getBoolean(MyConfig.CHECK_3D, false));
        activity.findViewById(R.id.rot3d).performClick();
        assertFalse(MyApp.getSharedPreferences().getBoolean(MyConfig.CHECK_3D, true));
    }

    @Test
    public void pauseKeepsTheScreenAndDestroyStopsTheSpin() {
        ActivityController<ViewSkinActivity> screen = skinScreen(1, 1);
        ViewSkinActivity activity = screen.get();
        // Spin is switched on first so that there is something that could keep running.
        activity.findViewById(R.id.rot3d).performClick();
        screen.pause();
        assertFalse(activity.isFinishing());
        screen.resume().pause().stop().destroy();
        // The angle is sampled after destroy and again after 100 ms of looper time; equal values
        // mean no rotation step ran once the screen was gone.
        int angle = ReflectionHelpers.getField(activity, "rotationAngle");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(angle, (int) ReflectionHelpers.getField(activity, "rotationAngle"));
    }

    @Test
    public void favouriteButtonTogglesTheRowAndTheIcon() {
        ViewSkinActivity activity = openSkin(3, 1);
        ImageView button = activity.findViewById(R.id.btn_favourite);
        // Skin 3 starts outside the favourites, shown by the outlined icon. Each click adds or
        // removes its row and swaps the icon, checked through the resource id Robolectric records
        // for the drawable.
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertNotNull(MyApp.getInstance().getMainDatabase().getFavorites().getAllSkinId(3));
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertNull(MyApp.getInstance().getMainDatabase().getFavorites().getAllSkinId(3));
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savesToTheGalleryOnceStorageIsGranted() throws Exception {
        ViewSkinActivity activity = openSkin(2, 1);
        activity.findViewById(R.id.save_skin_to_gallery).performClick();
        // Without storage permission, the first click only asks for it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permission is granted, the same click writes the picture, named after the skin's
        // title, into a folder under external storage. One pixel is then compared with the bundled
        // asset, and the toast and the notification icon are checked.
        activity.findViewById(R.id.save_skin_to_gallery).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Cipher Skins For Minecraft/Archer.png");
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(SkinRenderTest.asset("skins/archer.png").getPixel(8, 8), picture.getPixel(8, 8));
        assertEquals(activity.getString(R.string.skin_saved_gallery), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_nav_popular, latestNotification().getSmallIcon().getResId());
    }

    static Notification latestNotification() {
        // Returns the last posted notification; with none posted, get(-1) throws
        // IndexOutOfBoundsException.
        List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    static File gameFolder(String path, String options) throws Exception {
        // Creates the folder under the external storage root if needed and writes the given text
        // into options.txt with the platform default charset.
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        folder.mkdirs();
        Files.write(new File(folder, "options.txt").toPath(), options.getBytes());
        return folder;
    }

    static void installGame() {
        // Registers a launcher activity for the game package so the package manager can resolve
        // it, then grants storage permission.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.mojang.minecraftpe";
        game.activityInfo.name = "Game";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mojang.minecraftpe"), game);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static List<String> install(int skinId, File folder) throws Exception {
        // Requires the screen to have written custom.png into the folder, then returns options.txt
        // line by line for the caller to compare.
        ViewSkinActivity activity = openSkin(skinId, 1);
        activity.findViewById(R.id.save_skin_to_game).performClick();
        assertTrue(new File(folder, "custom.png").isFile());
        return Files.readAllLines(new File(folder, "options.txt").toPath());
    }

    @Test
    public void installsIntoTheFolderThatSelectMinePicks() throws Exception {
        installGame();
        // The trailing newline adds no extra line, so readAllLines gives exactly two entries, and
        // only the skin-type line is expected to change.
        String options = "gfx_fancy:1\ngame_skintypefull:Standard_Steve\n";
        File release = gameFolder("games/com.mojang/minecraftpe", options);
        // With SELECT_MINE unset, the release folder is used, and skin 1 yields the classic value
        // Standard_Custom.
        assertEquals(Arrays.asList("gfx_fancy:1", "game_skintypefull:Standard_Custom"), install(1, release));
        assertEquals(app().getString(R.string.installed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_nav_popular, latestNotification().getSmallIcon().getResId());

        // Value 2 selects the trial folder, and skin 2, the Archer skin that isSteveSkin rejects,
        // yields the slim value.
        MyApp.getSharedPreferences().edit().putInt(MyConfig.SELECT_MINE, 2).apply();
        File trial = gameFolder("games/com.mojang.trial/minecraftpe", options);
        assertEquals(Arrays.asList("gfx_fancy:1", "game_skintypefull:Standard_CustomSlim"), install(2, trial));

        File custom = gameFolder("custom/minecraftpe", options);
        // Value 3 uses the stored custom path instead of a fixed folder.
        MyApp.getSharedPreferences().edit().putInt(MyConfig.SELECT_MINE, 3)
                .putString(MyConfig.SELECT_MINE_CUSTOM_PATH, custom.getPath()).apply();
        assertEquals(Arrays.asList("gfx_fancy:1", "game_skintypefull:Standard_Custom"), install(3, custom));
    }

    @Test
    public void installRefusesWithoutTheGameOrItsSkinLine() throws Exception {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the game not resolvable, the install is refused with the not-installed message.
        openSkin(1, 1).findViewById(R.id.save_skin_to_game).performClick();
        assertEquals(app().getString(R.string.error_instal_mc), ShadowToast.getTextOfLatestToast());

        installGame();
        // Here the game is present but options.txt lacks a skin-type line: custom.png is still
        // written, the options file stays as it was, an error toast appears and no notification is
        // posted.
        File release = gameFolder("games/com.mojang/minecraftpe", "gfx_fancy:1");
        assertEquals(Arrays.asList("gfx_fancy:1"), install(1, release));
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void saveToMineCraftWritesTheReleaseFolder() throws Exception {
        Bitmap skin = SkinRenderTest.asset("skins/fox.png");
        // Calls the static helper directly, without the screen; it reports success, and the
        // written custom.png in the release folder matches the source at pixel (0,0).
        assertTrue(SkinUtils.saveToMineCraft(app(), skin, "Fox"));
        File written = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png");
        assertEquals(skin.getPixel(0, 0), BitmapFactory.decodeFile(written.getPath()).getPixel(0, 0));
    }
}
