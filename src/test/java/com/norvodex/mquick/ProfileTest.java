/*
 * Exercises the owner's profile screen against the server tables of AppTestBase. It covers loading
 * the stored account into the form and picking category and place from searchable list dialogs. It
 * also covers choosing a birth date and a location, refusing each invalid field and posting the
 * update. The two tests that press Update call givePlan(0) before starting the screen; the load
 * test does not, and finds a dialog that cannot be cancelled above the filled form. Results are
 * read back through account(), and by reopening the screen to see the stored values reloaded.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvodex.mquick.Activity.User.Activity_MyProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ProfileTest extends AppTestBase {

    /**
     * Reads the current text of any TextView by id; EditText fields are TextViews too, so the form
     * inputs are read the same way.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a picker, checks how many rows it lists (and after typing filter, how many remain), taps the first row. */
    private void pick(Activity_MyProfile p, int picker, int rows, String filter, int filtered, String name) {
        click(p.findViewById(picker));
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.listview);
        assertEquals(rows, list.getCount());
        if (filter != null) {
            ((EditText) d.findViewById(R.id.edtxt_search)).setText(filter);
            // The row count changes only after the filter has run, which setText does not wait
            // for, so await polls until exactly the expected number of rows remains.
            await(() -> list.getCount() == filtered);
        }
        // Row 0 is tapped after filtering, so the filter must leave the wanted entry first; the
        // tap has to close the dialog and put the name into the picker's own text.
        list.performItemClick(null, 0, 0);
        assertFalse(d.isShowing());
        assertEquals(name, text(p, picker));
    }

    @Test
    public void loadFillsTheFormEvenUnderThePlanDialog() {
        signIn();
        Activity_MyProfile p = start(Activity_MyProfile.class);
        assertEquals("Ravi Patil", text(p, R.id.edttxt_name));
        assertEquals("Patil General Stores", text(p, R.id.edttxt_bname));
        // Category and the four place pickers are joined with spaces, so one assertion covers all
        // five loaded names.
        assertEquals("Shops Maharashtra Pune Haveli Pune", text(p, R.id.txtview_selectcat) + " " + text(p, R.id.txtview_selectstate)
                + " " + text(p, R.id.txtview_selectdistrict) + " " + text(p, R.id.txtview_selecttaluka) + " " + text(p, R.id.txtview_selectcity));
        // Dates loaded from the server show as dd/MM/yyyy, unlike the dd-MM-yyyy that the date
        // picker writes below.
        assertEquals("15/08/1985", text(p, R.id.edttxt_dob));
        assertEquals("9 AM - 9 PM", text(p, R.id.edttxt_timing));
        assertTrue(((CompoundButton) p.findViewById(R.id.rdbtn_male)).isChecked());
        assertTrue(((CompoundButton) p.findViewById(R.id.rdbtn_marathi)).isChecked());
        Dialog plan = ShadowDialog.getLatestDialog();
        // Loading is over, because the latest dialog is no longer a ProgressDialog, yet a dialog
        // that cannot be cancelled stays up over the filled form.
        assertTrue(plan.isShowing() && !(plan instanceof ProgressDialog) && !shadowOf(plan).isCancelable());
    }

    @Test
    public void pickedValuesDateAndLocationReachTheServerThenTheScreenCloses() {
        signIn();
        givePlan(0);
        Activity_MyProfile p = start(Activity_MyProfile.class);
        // Typing "hea" leaves 1 of the 3 categories, Health, so matching ignores case; "sat"
        // likewise leaves Satara out of 2 districts. A null filter skips typing where the list has
        // one row.
        pick(p, R.id.txtview_selectcat, 3, "hea", 1, "Health");
        pick(p, R.id.txtview_selectstate, 1, null, 0, "Maharashtra");
        pick(p, R.id.txtview_selectdistrict, 2, "sat", 1, "Satara");
        pick(p, R.id.txtview_selecttaluka, 1, null, 0, "Karad");
        pick(p, R.id.txtview_selectcity, 1, null, 0, "Karad");
        click(p.findViewById(R.id.rdbtn_female));
        click(p.findViewById(R.id.rdbtn_english));
        click(p.findViewById(R.id.edttxt_dob));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (1990, 2, 5) is 5 March 1990, shown as 05-03-1990.
        date.updateDate(1990, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05-03-1990", text(p, R.id.edttxt_dob));

        // Permission is granted and a GPS fix at 19.07, 72.87 is planted before the tap; these
        // coordinates come back below as Latitude and Longitude.
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.07);
        here.setLongitude(72.87);
        shadowOf(p.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(p.findViewById(R.id.txtview_getlocation));
        assertEquals("We Have Successfully Get Your Location..", ShadowToast.getTextOfLatestToast());

        click(p.findViewById(R.id.btn_update));
        JsonObject a = account();
        // The ids the server gives the picked rows: Health 2, Maharashtra 1, Satara 2, Karad
        // taluka 3 and Karad city 4, each sent in its own field.
        assertEquals("2 1 2 3 4", a.get("CId").getAsString() + " " + a.get("StateId").getAsString() + " "
                + a.get("DistrictId").getAsString() + " " + a.get("TahsilId").getAsString() + " " + a.get("CityId").getAsString());
        // sent as MM-dd-yyyy (03-05-1990); the server answers dates as dd/MM/yyyy
        assertEquals("05/03/1990", a.get("DOB").getAsString());
        // The female button is sent as Gender 0 and the English button as IsWebsiteLanguage 1.
        assertEquals("0 1", a.get("Gender").getAsString() + " " + a.get("IsWebsiteLanguage").getAsString());
        assertEquals("19.07 72.87", a.get("Latitude").getAsString() + " " + a.get("Longitude").getAsString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Record Updated Successfully..!!", ((TextView) done.findViewById(R.id.tvDialogMessage)).getText().toString());
        // The success dialog closes itself and the screen finishes on a delay run by the main
        // looper; idling it for 2.5 seconds lets both happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(done.isShowing());
        assertTrue(p.isFinishing());

        // Reopening loads from the server again, so every stored value, including the date now in
        // dd/MM/yyyy, must come back into the form.
        Activity_MyProfile again = start(Activity_MyProfile.class);
        assertEquals("Health Karad 05/03/1990", text(again, R.id.txtview_selectcat) + " " + text(again, R.id.txtview_selectcity)
                + " " + text(again, R.id.edttxt_dob));
        assertTrue(((CompoundButton) again.findViewById(R.id.rdbtn_female)).isChecked());
    }

    @Test
    public void locationTapWithoutPermissionAsksAndATapAfterGrantingReadsIt() {
        signIn();
        Activity_MyProfile p = start(Activity_MyProfile.class);
        click(p.findViewById(R.id.txtview_getlocation));
        // Without the permission the tap shows no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A Location with no coordinates set is enough for the success toast.
        shadowOf(p.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        click(p.findViewById(R.id.txtview_getlocation));
        assertEquals("We Have Successfully Get Your Location..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationUpdatesStopWhenTheScreenCloses() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity is built by hand so the controller is kept, and the test can later walk the
        // screen through pause, stop and destroy.
        ActivityController<Activity_MyProfile> c = Robolectric.buildActivity(Activity_MyProfile.class).setup();
        settle();
        click(c.get().findViewById(R.id.txtview_getlocation));
        ShadowLocationManager lm = shadowOf(c.get().getSystemService(LocationManager.class));
        // Permission was granted before setup, so the first tap already registers a listener with
        // the LocationManager.
        assertFalse(lm.getLocationUpdateListeners().isEmpty());
        c.pause().stop().destroy();
        // Destroying the screen must leave no listener registered, so location updates end with
        // the screen.
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void validationRefusesEachMissingOrShortFieldAndWritesPlaceholders() {
        signIn();
        givePlan(0);
        Activity_MyProfile p = start(Activity_MyProfile.class);
        // Each row holds a field, a value that must be refused and the toast expected. Rows are
        // tried one at a time against an otherwise valid form, so only that row's rule fires; for
        // example, a 5-digit pin code (41100) and a 9-digit mobile number are each refused.
        Object[][] refusals = {
                {R.id.edttxt_name, "", "Please Enter Owner Name"},
                {R.id.edttxt_bname, "", "Please Enter Business Name"},
                {R.id.txtview_selectcat, "", "Please Select Category"},
                {R.id.txtview_selectstate, "", "Please Select State"},
                {R.id.txtview_selectdistrict, "", "Please Select District"},
                {R.id.txtview_selecttaluka, "", "Please Select Taluka"},
                {R.id.txtview_selectcity, "", "Please Select City"},
                {R.id.edttxt_useremailaddress, "", "Please Enter Email Address"},
                {R.id.edttxt_pincode, "41100", "Please Enter Valid PinCode Number"},
                {R.id.edttxt_mobilenumberone, "", "Please Enter Mobile Number"},
                {R.id.edttxt_mobilenumberone, "987654321", "Please Enter Valid Mobile Number"},
                {R.id.edttxt_mobilenumbertwo, "12345", "Please Enter Valid Mobile Number"},
                {R.id.edttxt_dob, "", "Please Enter Date Of Birth"},
                {R.id.edttxt_timing, "", "Please Enter Business Time"},
                {R.id.edttxt_experience, "", "Please Enter Business Experience"}};
        // a second number keeps the "0" written for an empty one from being refused on the next try
        ((EditText) p.findViewById(R.id.edttxt_mobilenumbertwo)).setText("9000000000");
        for (Object[] r : refusals) {
            TextView v = p.findViewById((int) r[0]);
            // The loaded value is kept and written back after the attempt, so the next row starts
            // from a valid form again.
            String kept = v.getText().toString();
            v.setText((String) r[1]);
            click(p.findViewById(R.id.btn_update));
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
            v.setText(kept);
        }
        ((RadioGroup) p.findViewById(R.id.rdbtn_male).getParent()).clearCheck();
        click(p.findViewById(R.id.btn_update));
        assertEquals("Please Select Gender", ShadowToast.getTextOfLatestToast());
        click(p.findViewById(R.id.rdbtn_male));
        // The stored account still lacks UserId after all the refused presses, so none of them
        // saved anything.
        assertFalse(account().has("UserId"));

        // the pin code is optional: an empty one is sent as "0"
        ((EditText) p.findViewById(R.id.edttxt_pincode)).setText("");
        ((EditText) p.findViewById(R.id.edttxt_mobilenumbertwo)).setText("");
        ((EditText) p.findViewById(R.id.edttxt_aboutus)).setText("");
        click(p.findViewById(R.id.btn_update));
        JsonObject a = account();
        // Fields left empty go out as placeholders: pin code, second mobile and landline as 0; the
        // link and the emptied about-us text as -.
        assertEquals("0 0 0 - -", a.get("Pincode").getAsString() + " " + a.get("MobileNo2").getAsString() + " "
                + a.get("LandLine").getAsString() + " " + a.get("YLink").getAsString() + " " + a.get("ShortInfo").getAsString());
        // The loaded birth date was left untouched and is stored unchanged.
        assertEquals("15/08/1985", a.get("DOB").getAsString());
    }
}
