/*
 * Drives the signed-in user dashboard against the server's tables and checks what it shows and
 * which intent each tap starts. Each test signs in, may set the account's Validity or a plan, and
 * starts the dashboard. It then taps views and reads the outcome through the helpers at the end:
 * next() returns the next started intent, showing() and last() find open dialogs by their text,
 * and texts() flattens a view tree into pipe-separated text. The import test builds .xls and .xlsx
 * workbooks in memory, registers them with the content resolver and answers the document picker
 * with them.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.norvodex.mquick.Activity.Activity_Login;
import com.norvodex.mquick.Activity.User.*;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Pojo.Pojo_ContactList;
import com.norvodex.mquick.Report.Activity_RptMessageHistory;
import com.norvodex.mquick.Session.SessionManager;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

/** Dashboard, sign-out and the More sheet with the spreadsheet import. */
public class DashboardTest extends AppTestBase {

    /**
     * Text of the no-plan dialog; the tests count how many open dialogs contain it.
     */
    private static final String PLAN = "No active plan";

    @Test
    public void headerBannerAndListsFollowTheServerAndRefreshOnResume() {
        signIn();
        // A validity of 7 days should show the expiry banner; the 10 days set further down hides
        // it.
        account().addProperty("Validity", "7");
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        // texts() ends every TextView's text with a pipe, so the four header fields join as
        // name|mobile|business|address|.
        assertEquals("Ravi Patil|9876543210|Patil General Stores|Main Road, Shivaji Nagar|", texts(d.findViewById(R.id.txtview_nameofowner))
                + texts(d.findViewById(R.id.txtview_ownermobno)) + texts(d.findViewById(R.id.txtview_nameofbusinss)) + texts(d.findViewById(R.id.txtview_baddress)));
        TextView banner = d.findViewById(R.id.txtview_validiy);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getText().toString().startsWith("Your plan validity expires in 7 days."));
        // The row's name comes back as "Meena Shah|", so the pipe is stripped before comparing.
        assertEquals("Meena Shah", texts(row(d, R.id.rv_todaysenquiry, 0).findViewById(R.id.txtview_name)).replace("|", ""));
        assertEquals(1, rows(d, R.id.rv_todaysenquiry));
        assertEquals(1, rows(d, R.id.rv_reminder));
        assertEquals(3, rows(d, R.id.rv_business));
        // Starting the dashboard should ask for access to contacts.
        assertTrue(Arrays.asList(shadowOf(d).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_CONTACTS));

        // Emptying both tables and then running pause and resume checks two things: the lists
        // reload on resume, and their sections hide when nothing comes back.
        server.table("Enquiry").clear();
        server.table("Remainder").clear();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(d);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
        settle();
        assertEquals(View.GONE, d.findViewById(R.id.lyt_todaysenquiry).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.lyt_reminder).getVisibility());

        // A fresh start with 10 days left keeps the banner hidden.
        account().addProperty("Validity", "10");
        d = start(Activity_UserDashBoard.class);
        assertEquals(View.GONE, d.findViewById(R.id.txtview_validiy).getVisibility());
    }

    @Test
    public void aMissingValidityHidesTheBannerAndTheHeaderStillFills() {
        signIn();
        // With no Validity property at all, the banner must hide and the header must still fill.
        account().remove("Validity");
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        assertEquals("Ravi Patil", ((TextView) d.findViewById(R.id.txtview_nameofowner)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.txtview_validiy).getVisibility());
    }

    @Test
    public void listsDialAndOpenPagesThroughTheEncryptedId() {
        signIn();
        givePlan(10);
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        // Dialing from a row starts an intent whose data is the tel: URI of that row's number.
        click(row(d, R.id.rv_todaysenquiry, 0).findViewById(R.id.img_call));
        assertEquals("tel:9822012345", next());
        click(row(d, R.id.rv_business, 1).findViewById(R.id.img_call));
        assertEquals("tel:9123456780", next());
        click(row(d, R.id.rv_business, 2));
        // The (?!3/) lookahead requires the id segment to differ from the bare business id 3, so
        // the page address carries an encoded id. The owner's own site with id 1 below is checked
        // the same way.
        assertTrue(next().matches("http://bizportal\\.example/RegDetails/(?!3/)[^/]+/kale-sweets"));
        click(d.findViewById(R.id.txtview_seemywebsite));
        assertTrue(next().matches("http://bizportal\\.example/RegDetails/(?!1/)[^/]+/patil-general-stores"));
        // The View more links open activities, so next() reports their class names.
        click(d.findViewById(R.id.txtview_enviewmore));
        assertEquals(Activity_DatewiseEnquiry.class.getName(), next());
        click(d.findViewById(R.id.txtview_viewmore));
        assertEquals(Activity_BusinessCatgeory.class.getName(), next());
    }

    @Test
    public void planGateBlocksEveryTileWithoutAPlanAndOpensThemWithOne() {
        // tiles and screens are parallel arrays, and the tile at index i should open screens[i].
        // The More tile maps to null because it opens the bottom sheet instead of an activity.
        int[] tiles = {R.id.lyt_birthday, R.id.lyt_greetings, R.id.lyt_offer, R.id.lyt_setreminder, R.id.lyt_anymessage,
                R.id.lyt_more, R.id.lyt_myqrcode, R.id.lyt_businessprofile};
        Class<?>[] screens = {Activity_Birthday.class, Activity_SendGreeting.class, Activity_SendOffer.class, Activity_Reminder.class,
                Activity_SendAnyMessage.class, null, Activity_MyQRCode.class, Activity_MyProfile.class};
        signIn();
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        // One no-plan dialog shows as soon as the dashboard starts without a plan.
        assertEquals(1, showing(PLAN).size());
        for (int i = 0; i < tiles.length; i++) {
            click(d.findViewById(tiles[i]));
            // Each blocked tap adds one more no-plan dialog and starts no intent. After tap i
            // there are i + 2 open, for example 2 after the first tap.
            assertEquals(i + 2, showing(PLAN).size());
            assertNull(next());
        }
        // The More sheet must not open while the gate is blocking.
        assertEquals(0, showing("Import contacts").size());

        // With a plan, the new dashboard adds no no-plan dialog, so the count stays at
        // tiles.length + 1, which is the 9 still open from the first start.
        givePlan(10);
        d = start(Activity_UserDashBoard.class);
        assertEquals(tiles.length + 1, showing(PLAN).size());
        for (int i = 0; i < tiles.length; i++) {
            click(d.findViewById(tiles[i]));
            assertEquals(screens[i] == null ? null : screens[i].getName(), next());
        }
        // Only the More tile opens the sheet, so exactly one sheet is showing.
        assertEquals(1, showing("Import contacts").size());
        assertEquals(tiles.length + 1, showing(PLAN).size());
    }

    @Test
    public void moreSheetOpensEachScreenTheSampleAndTheHelpLine() {
        signIn();
        givePlan(10);
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        click(d.findViewById(R.id.lyt_more));
        // The sheet is the latest open dialog containing "Import contacts".
        Dialog sheet = last("Import contacts");
        // entries and opened are parallel arrays. Activities report class names, while the sample
        // download and the help line report the URL and tel: URI they start.
        int[] entries = {R.id.lyt_myprofile, R.id.lyt_services, R.id.lyt_features, R.id.lyt_gallery, R.id.lyt_Products,
                R.id.lyt_offer, R.id.lyt_addcontacts, R.id.lyt_messagehistory, R.id.lyt_downloadexcel, R.id.lyt_helpcenter};
        String[] opened = {Activity_MyProfile.class.getName(), Activity_Services.class.getName(), Activity_Features.class.getName(),
                Activity_Gallery.class.getName(), Activity_Products.class.getName(), Activity_Offers.class.getName(),
                Activity_ContactsList.class.getName(), Activity_RptMessageHistory.class.getName(),
                "https://bizportal.example/APP/Demo.xlsx", "tel:5550100000"};
        for (int i = 0; i < entries.length; i++) {
            click(sheet.findViewById(entries[i]));
            assertEquals(opened[i], next());
        }
    }

    @Test
    public void sheetImportsXlsAndXlsxIntoTheLocalTable() throws Exception {
        signIn();
        givePlan(10);
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        click(d.findViewById(R.id.lyt_more));
        // Each file holds one full row, one row with only a name and a mobile, and one row with no
        // name. Only the first two rows of each file should reach the local table, in file order.
        pick(d, spreadsheet(new HSSFWorkbook(), "contacts.xls", "Asha Pawar", 9876500001d));
        pick(d, spreadsheet(new XSSFWorkbook(), "contacts.xlsx", "Vijay Jadhav", 9876500003d));
        List<String> rows = new ArrayList<>();
        for (Pojo_ContactList c : new DBHelper(RuntimeEnvironment.getApplication()).getContacts())
            rows.add(c.getCustName() + "," + c.getMobile_No() + "," + c.getWMobile_No() + "," + c.getAddress() + "," + c.getGroupId() + "," + c.getBirthDate());
        // Worked example: the birth date is 1990, month index 2, day 5, which is March 5 and is
        // stored as 03-05. The numeric mobile 9876500001.0 comes out with no decimal, and the
        // second row's missing cells come back as null.
        assertEquals(Arrays.asList(
                "Asha Pawar,9876500001,9876500001,Camp,2,03-05", "Asha Pawar 2,9876500002,null,null,null,null",
                "Vijay Jadhav,9876500003,9876500003,Camp,2,03-05", "Vijay Jadhav 2,9876500004,null,null,null,null"), rows);
    }

    @Test
    public void updateDialogOnlyWhenTheServerHasNoDetailsForThisVersion() {
        signIn();
        givePlan(10);
        // While the AppDetails table has data no update dialog appears; after it is cleared, a
        // fresh start shows one.
        start(Activity_UserDashBoard.class);
        assertEquals(0, showing("Update available").size());
        server.table("AppDetails").clear();
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        // The update button opens the APK download address and finishes the dashboard.
        click(last("Update available").findViewById(R.id.btn_update));
        assertEquals("https://bizportal.example/APP/app.apk", next());
        assertTrue(d.isFinishing());
    }

    @Test
    public void noInternetDialogWhenNeitherWifiNorMobileIsConnected() {
        signIn();
        // With mobile data marked disconnected, the start shows the offline dialog and leaves the
        // owner name blank.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        Dialog offline = last("No internet connection");
        assertEquals("", ((TextView) d.findViewById(R.id.txtview_nameofowner)).getText().toString());
        click(offline.findViewById(R.id.bt_close));
        assertFalse(offline.isShowing());

        // With Wi-Fi connected, a fresh start shows no offline dialog and fills the header.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        d = start(Activity_UserDashBoard.class);
        assertEquals(0, showing("No internet connection").size());
        assertEquals("Ravi Patil", ((TextView) d.findViewById(R.id.txtview_nameofowner)).getText().toString());
    }

    @Test
    public void logoutFromTheMenuAsksFirstAndFromTheSheetAtOnce() {
        signIn();
        givePlan(10);
        Activity_UserDashBoard d = start(Activity_UserDashBoard.class);
        Toolbar toolbar = d.findViewById(R.id.toolbar);
        // The toolbar's logout item asks first. Cancel closes the dialog and keeps the session;
        // yes clears the session, opens the login screen and finishes the dashboard.
        toolbar.getMenu().performIdentifierAction(R.id.logout, 0);
        click(last("Do you want to logout?").findViewById(R.id.btn_cancle));
        assertEquals(0, showing("Do you want to logout?").size());
        assertTrue(new SessionManager(d).isLoggedIn());
        assertFalse(d.isFinishing());
        toolbar.getMenu().performIdentifierAction(R.id.logout, 0);
        click(last("Do you want to logout?").findViewById(R.id.btn_yes));
        assertFalse(new SessionManager(d).isLoggedIn());
        assertEquals(Activity_Login.class.getName(), next());
        assertTrue(d.isFinishing());

        // The user signs in again so the sheet path can be checked; the sheet's logout entry signs
        // out with no confirmation.
        signIn();
        d = start(Activity_UserDashBoard.class);
        click(d.findViewById(R.id.lyt_more));
        click(last("Import contacts").findViewById(R.id.lyt_logout));
        assertFalse(new SessionManager(d).isLoggedIn());
        assertEquals(Activity_Login.class.getName(), next());
        assertTrue(d.isFinishing());
    }

    /** A workbook with a header row, a full row (numeric mobiles, a date-formatted birth date), a row with name and mobile, and one without a name. */
    private Uri spreadsheet(Workbook wb, String name, String person, double mobile) throws Exception {
        Sheet s = wb.createSheet();
        String[] head = {"Name", "Mobile", "WhatsApp", "Address", "Group", "Birth date"};
        for (int i = 0; i < head.length; i++) s.createRow(0).createCell(i).setCellValue(head[i]);
        Row r = s.createRow(1);
        r.createCell(0).setCellValue(person);
        // Mobiles are written as numeric cells, the way typed digits are stored.
        r.createCell(1).setCellValue(mobile);
        r.createCell(2).setCellValue(mobile);
        r.createCell(3).setCellValue("Camp");
        r.createCell(4).setCellValue("2");
        // The birth date is a real date value with a dd/mm/yyyy display format, so the importer
        // sees a date-formatted cell.
        Cell birth = r.createCell(5);
        // GregorianCalendar months are zero-based, so 2 is March.
        birth.setCellValue(new GregorianCalendar(1990, 2, 5).getTime());
        birth.setCellStyle(wb.createCellStyle());
        birth.getCellStyle().setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("dd/mm/yyyy"));
        // The second row has a name and a mobile only, with the mobile one higher.
        r = s.createRow(2);
        r.createCell(0).setCellValue(person + " 2");
        r.createCell(1).setCellValue(mobile + 1);
        // The third row has a mobile and no name.
        s.createRow(3).createCell(1).setCellValue(mobile + 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        // The bytes are registered under a content URI so that opening it returns the workbook;
        // the name supplies the .xls or .xlsx ending.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    /** Taps the sheet's import entry and answers the document picker it launches with the given document. */
    private void pick(Activity d, Uri uri) {
        click(last("Import contacts").findViewById(R.id.lyt_addexcel));
        ShadowActivity.IntentForResult launched;
        // Other for-result launches may come first, so they are skipped until the document
        // picker's intent appears.
        do launched = shadowOf(d).getNextStartedActivityForResult();
        while (!Intent.ACTION_OPEN_DOCUMENT.equals(launched.intent.getAction()));
        // The reply is RESULT_OK with the document URI as data, as the picker would send it;
        // settle then lets the import finish.
        shadowOf(d).receiveResult(launched.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /** The next started intent's component, else its data; permission requests are skipped. */
    private String next() {
        Intent i;
        // Permission prompts also arrive as started activities, so they are skipped and callers
        // see the intent their tap started.
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (i != null && i.getAction() != null && i.getAction().endsWith("REQUEST_PERMISSIONS"));
        // Explicit intents report the target class name, and implicit ones such as tel: or web
        // links report their data string. Null means nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    private static View row(Activity a, int list, int position) {
        // This relies on the row already being bound; without a holder for the position it throws.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity a, int list) {
        // Counts the adapter's items, including rows that are not laid out.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    private static List<Dialog> showing(String text) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog g : ShadowDialog.getShownDialogs())
            if (g.isShowing() && !out.contains(g) && texts(g.getWindow().getDecorView()).contains(text)) out.add(g);
        return out;
    }

    private static Dialog last(String text) {
        List<Dialog> all = showing(text);
        // Fails with the searched text as the message when no such dialog is open; otherwise
        // returns the last one found.
        assertFalse(text, all.isEmpty());
        return all.get(all.size() - 1);
    }

    private static String texts(View v) {
        // Works depth-first: a TextView adds its text plus a pipe, then each child is appended in
        // order. Other views add nothing of their own.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
