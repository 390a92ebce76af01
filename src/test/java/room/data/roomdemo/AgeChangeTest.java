/*
 * Robolectric tests of the age dialog shown on a fresh launch. They cover its refusals by toast,
 * the saved age, policy and consent preferences, and the picture and label that follow the
 * seekbar. The helpers find the dialog by its tag and its views inside the dialog's own view, so
 * they work only while it is attached.
 */
package room.data.roomdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AgeChangeTest extends AppTest {
    static AgeChange dialog(MainActivity activity) {
        return (AgeChange) activity.getSupportFragmentManager().findFragmentByTag("age");
    }

    static View view(MainActivity activity, int id) {
        return dialog(activity).getView().findViewById(id);
    }

    @Test
    public void refusesAnUnsetAgeAndAnUncheckedPolicy() {
        MainActivity activity = launch();
        // No age is stored at the start of a test, so the launch shows the dialog.
        assertTrue(dialog(activity).getDialog().isShowing());
        view(activity, R.id.nextbutton).performClick();
        assertEquals(activity.getString(R.string.setagetext), ShadowToast.getTextOfLatestToast());
        ((SeekBar) view(activity, R.id.age_seekbar)).setProgress(15);
        view(activity, R.id.nextbutton).performClick();
        assertEquals(activity.getString(R.string.ppageenotif), ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(activity, R.id.checkBox)).setChecked(true);
        view(activity, R.id.nextbutton).performClick();
        assertTrue(view(activity, R.id.consent_layout).isShown());
        assertTrue(dialog(activity).getDialog().isShowing());
        // After that click the consent section is visible, the dialog stays open and no age has
        // been saved.
        assertEquals(0, MyApp.getSharedPreferences().getInt(MyConfig.USER_AGE, 0));
    }

    static void accept(int age, int choice, boolean consent) {
        MainActivity activity = launch();
        ((SeekBar) view(activity, R.id.age_seekbar)).setProgress(age);
        ((CheckBox) view(activity, R.id.checkBox)).setChecked(true);
        ((RadioGroup) view(activity, R.id.radioGroup)).check(choice);
        view(activity, R.id.nextbutton).performClick();
        // Runs the queued main-thread work, so the dismissal has finished before the fragment
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(activity));
        assertEquals(age, MyApp.getSharedPreferences().getInt(MyConfig.USER_AGE, 0));
        assertTrue(MyApp.getSharedPreferences().getBoolean(MyConfig.PRIVATE_POLICY, false));
        // The default is the opposite of the expected value, so a missing key fails this check.
        assertEquals(consent, MyApp.getSharedPreferences().getBoolean(MyConfig.CONSENT, !consent));
    }

    @Test
    public void savesAgePolicyAndConsentThenClosesAndStaysClosed() {
        // Age 12 with no choice and age 15 with the second button both save consent as false; age
        // 18 with the first button saves true.
        accept(12, -1, false);
        // Clearing the stored age makes the next launch show the dialog again.
        MyApp.getSharedPreferences().edit().putInt(MyConfig.USER_AGE, 0).apply();
        accept(15, R.id.radioButton2, false);
        MyApp.getSharedPreferences().edit().putInt(MyConfig.USER_AGE, 0).apply();
        accept(18, R.id.radioButton, true);
        // With age 18 stored, a new launch adds no dialog.
        assertNull(dialog(launch()));
    }

    static int shownColour(ImageView image, int expected) throws InterruptedException {
        int colour = 0;
        // Runs up to 200 rounds of 50 ms simulated and 20 ms real time, and the real sleep lets
        // background loading threads move on. The last colour read is returned, so a failed
        // assertion shows what was on screen.
        for (int i = 0; i < 200 && colour != expected; i++) {
            // Picasso hands its results over in batches, 200 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Drawable drawable = image.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                colour = ((BitmapDrawable) drawable).getBitmap().getPixel(24, 24);
            }
            Thread.sleep(20);
        }
        return colour;
    }

    @Test
    public void pictureFollowsTheAgeBand() throws InterruptedException {
        MainActivity activity = launch();
        ImageView picture = (ImageView) view(activity, R.id.age_image);
        // The first colour is the one shown before the seekbar is moved.
        assertEquals(Color.rgb(76, 175, 80), shownColour(picture, Color.rgb(76, 175, 80)));
        ((SeekBar) view(activity, R.id.age_seekbar)).setProgress(5);
        assertEquals(Color.rgb(0, 150, 136), shownColour(picture, Color.rgb(0, 150, 136)));
        ((SeekBar) view(activity, R.id.age_seekbar)).setProgress(18);
        assertEquals(Color.rgb(229, 57, 53), shownColour(picture, Color.rgb(229, 57, 53)));
        // At 18 the label reads "18+" and the consent section is shown.
        assertEquals("18+", ((TextView) view(activity, R.id.textView6)).getText().toString());
        assertTrue(view(activity, R.id.consent_layout).isShown());
    }
}
