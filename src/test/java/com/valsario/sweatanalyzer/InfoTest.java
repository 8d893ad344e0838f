/*
 * Drives the profile flow under Robolectric. When no profile is stored, MainActivity starts Info
 * with user=new; Info refuses bad input with toasts, saves a valid form and its target, then
 * returns to MainActivity, which shows the target. From a stored profile, the edit menu opens Info
 * with user=edit, prefilled with the stored values, and saving updates the target. The helpers
 * open a separate connection for reads and fill the four inputs; the spinner position is the
 * gender value that gets stored.
 */
package com.valsario.sweatanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valsario.sweatanalyzer.db.dbcrud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The profile form, and Info's target for both gender positions. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * A fresh connection for each read, so the assertions check what Info committed to the table.
     */
    private static dbcrud openDb() {
        dbcrud db = new dbcrud(RuntimeEnvironment.getApplication());
        db.open();
        return db;
    }

    private static void fill(Info info, String weight, String height, String age, int gender) {
        ((EditText) info.findViewById(R.id.edt_weight)).setText(weight);
        ((EditText) info.findViewById(R.id.edt_height)).setText(height);
        ((EditText) info.findViewById(R.id.edt_age)).setText(age);
        ((Spinner) info.findViewById(R.id.spinner_menu)).setSelection(gender);
    }

    @Test
    public void firstLaunchOpensInfoWhichStoresTheProfileAndItsTarget() {
        Context context = RuntimeEnvironment.getApplication();
        // The pedometer constructor throws without this feature, so enabling it keeps the launch
        // on the normal path.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Info.class.getName(), opened.getComponent().getClassName());
        assertEquals("new", opened.getStringExtra("user"));

        Info info = Robolectric.buildActivity(Info.class, opened).setup().get();
        // An empty height must bring the fill-all toast and leave the table empty.
        fill(info, "60", "", "30", 1);
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("Fill all your body information", ShadowToast.getTextOfLatestToast());
        assertTrue(openDb().getAllPersonal());

        // A lone dot is text but not a number; the toast count rising to 2 shows it is refused
        // too, with nothing saved.
        fill(info, ".", "165", "30", 1);
        info.findViewById(R.id.btn_save).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(openDb().getAllPersonal());

        // getPersonal(1) relies on the first row in a fresh database receiving id 1.
        fill(info, "60", "165", "30", 1);
        info.findViewById(R.id.btn_save).performClick();
        Personal stored = openDb().getPersonal(1);
        assertEquals("521.50", stored.getMbr());
        assertEquals(1, stored.getGender());
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The saved target text is shown on MainActivity with a " cal" suffix.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("521.50 cal", ((TextView) shown.findViewById(R.id.tv_calorie)).getText().toString());
    }

    @Test
    public void backOnTheNewProfileFormClosesTheApp() {
        // On the new-user form, back must finish Info.
        Info info = Robolectric.buildActivity(Info.class, new Intent().putExtra("user", "new")).setup().get();
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }

    @Test
    public void editProfileShowsTheStoredProfileAndUpdatesItsTarget() {
        dbcrud db = openDb();
        db.addPersonal(new Personal(0, 1, "165", "60", "30", "521.50"));
        // With a profile stored, launch starts no Info, so the next started activity is the one
        // from the edit menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_edit);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("edit", opened.getStringExtra("user"));

        Info info = Robolectric.buildActivity(Info.class, opened).setup().get();
        assertEquals("60", ((EditText) info.findViewById(R.id.edt_weight)).getText().toString());
        assertEquals("165", ((EditText) info.findViewById(R.id.edt_height)).getText().toString());
        assertEquals("30", ((EditText) info.findViewById(R.id.edt_age)).getText().toString());
        assertEquals(1, ((Spinner) info.findViewById(R.id.spinner_menu)).getSelectedItemPosition());

        // Position 0 selects the male formula traced below: 660 + 945 + 875 − 170 = 2310, and a
        // quarter of that is 577.50.
        fill(info, "70", "175", "25", 0);
        info.findViewById(R.id.btn_save).performClick();
        Personal stored = openDb().getPersonal(1);
        // 0.25 × (660 + 13.5 × 70 + 5 × 175 - 6.8 × 25)
        assertEquals("577.50", stored.getMbr());
        assertEquals(0, stored.getGender());
        assertEquals("70", stored.getWeight());

        // Back to this form, saved again on a device whose locale writes a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        // Age 35 gives 660 + 945 + 875 − 238 = 2242, a quarter of which is 560.50. The stored text
        // must keep a dot even under the German default.
        fill(info, "70", "175", "35", 0);
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("560.50", openDb().getPersonal(1).getMbr());

        // A form opened with user=edit also finishes on back.
        Info again = Robolectric.buildActivity(Info.class, opened).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
