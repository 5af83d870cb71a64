/*
 * Checks the contact screens and DBHelper against the app's local database, plus a test address
 * book registered under the contacts authority. The helpers add rows through
 * insert_MilkatDharakData and read them back as pipe-joined strings, where an unset column prints
 * "null". The tests cover listing, searching, deleting and editing, and adding by hand with a date
 * picker. They also cover phone import with number normalization, spreadsheet import from .xls and
 * .xlsx, replacement by a known mobile, the schema upgrade, and the birthday queries that depend
 * on today's date.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Activity.User.Activity_AddContact;
import com.norvodex.mquick.Activity.User.Activity_ContactsList;
import com.norvodex.mquick.Activity.User.Activity_UpdateContacts;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Pojo.Pojo_ContactList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ContactsTest extends AppTestBase {

    /** Test-only address book: the phone rows (display_name, data1) the import queries. */
    public static class Phones extends ContentProvider {
        SQLiteDatabase db;
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts with an
            // empty address book.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table data(display_name text, data1 text)");
            return true;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String order) {
            // The URI is ignored: every query runs against the single data table, with the
            // caller's projection, selection and sort order.
            return db.query("data", p, s, a, null, null, order);
        }
        public Uri insert(Uri u, ContentValues v) {
            db.insert("data", null, v);
            return u;
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * DBHelper is opened on the application context, so it reads and writes the same tables the
     * activities use.
     */
    DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    void add(String name, String mobile, String wmobile, String birthDate) {
        // Every contact added this way gets address "Pune" and group "A". These values show up in
        // the fourth and fifth fields of rows().
        db.insert_MilkatDharakData(RuntimeEnvironment.getApplication(), name, mobile, wmobile, "Pune", "A", birthDate);
    }

    List<String> rows() {
        List<String> out = new ArrayList<>();
        for (Pojo_ContactList c : db.getContacts()) {
            // Fields are joined in the order name|mobile|second mobile|address|group|birth date.
            // String concatenation prints a null column as "null".
            out.add(c.getCustName() + "|" + c.getMobile_No() + "|" + c.getWMobile_No() + "|" + c.getAddress() + "|" + c.getGroupId() + "|" + c.getBirthDate());
        }
        return out;
    }

    View row(Activity list, int position, int id) {
        RecyclerView rv = list.findViewById(R.id.rv_contactlist);
        // The view holder exists only for a laid-out position, so the list must have settled
        // before this is called.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listShowsContactsAndSearchNarrowsThem() {
        Activity_ContactsList empty = start(Activity_ContactsList.class);
        // With no stored contacts, the empty-state text is shown. The next start, after two adds,
        // must hide it.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textview_Emptydata).getVisibility());
        add("Asha Kale", "9876543210", "9876543211", "");
        add("Ravi More", "9123456789", "", "");
        Activity_ContactsList list = start(Activity_ContactsList.class);
        assertEquals(View.GONE, list.findViewById(R.id.textview_Emptydata).getVisibility());
        RecyclerView rv = list.findViewById(R.id.rv_contactlist);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is the first contact added and shows its second mobile number.
        assertEquals("9876543211", ((TextView) row(list, 0, R.id.txtview_wmobile)).getText().toString());
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.searchView).getActionView();
        search.setQuery("ravi", false);
        // Filtering runs asynchronously, so the test waits for the count to drop to 1 rather than
        // asserting right away.
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Ravi More", ((TextView) row(list, 0, R.id.txtview_name)).getText().toString());
        // A digit query matches on the mobile number, not the name.
        search.setQuery("98765", true);
        await(() -> ((TextView) row(list, 0, R.id.txtview_name)).getText().toString().equals("Asha Kale"));
    }

    @Test
    public void deleteRemovesTheContact() {
        add("Asha Kale", "9876543210", "", "");
        add("Ravi More", "9123456789", "", "");
        Activity_ContactsList list = start(Activity_ContactsList.class);
        // Position 1 is the second of the two contacts, so the first one must be all that remains.
        click(row(list, 1, R.id.img_delete));
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith("Asha Kale|"));
        assertEquals("Record Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFillsTheFormSavesAndTheListReloads() {
        add("Asha Kale", "9876543210", "9876543211", "03-07");
        String id = db.getContacts().get(0).getCust_Id();
        // The controller is kept so the list can be paused and resumed later, to check that it
        // reloads after the edit.
        ActivityController<Activity_ContactsList> controller = Robolectric.buildActivity(Activity_ContactsList.class).setup();
        Activity_ContactsList list = controller.get();
        click(row(list, 0, R.id.img_update));
        Intent edit = next(list);
        assertEquals(Activity_UpdateContacts.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the contact's Cust_Id in the extra "ContactId_Flag".
        assertEquals(id, edit.getStringExtra("ContactId_Flag"));
        Activity_UpdateContacts form = start(Activity_UpdateContacts.class, edit);
        EditText name = form.findViewById(R.id.edttxt_name), mobile = form.findViewById(R.id.edttxt_mobile);
        assertEquals("Asha Kale", name.getText().toString());
        assertEquals("9876543210", mobile.getText().toString());
        assertEquals("03-07", ((EditText) form.findViewById(R.id.edttxt_birthdate)).getText().toString());
        // A mobile of a single space counts as empty, so the check trims input before refusing it.
        mobile.setText(" ");
        click(form.findViewById(R.id.btn_save));
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        mobile.setText("9000000001");
        name.setText("Asha Patil");
        click(form.findViewById(R.id.btn_save));
        assertTrue(form.isFinishing());
        // The edit keeps the same Cust_Id, while the second mobile, address, group and birth date
        // stay as stored.
        assertEquals(id, db.getContacts().get(0).getCust_Id());
        assertEquals("[Asha Patil|9000000001|9876543211|Pune|A|03-07]", rows().toString());
        // Pausing and resuming the list shows the new name, so the list reloads its rows on
        // resume.
        controller.pause().resume();
        settle();
        assertEquals("Asha Patil", ((TextView) row(list, 0, R.id.txtview_name)).getText().toString());
        // Tapping the row itself, not only the edit icon, opens the editor with the same id.
        click(((RecyclerView) list.findViewById(R.id.rv_contactlist)).findViewHolderForAdapterPosition(0).itemView);
        Intent again = next(list);
        assertEquals(again.toString(), id, again.getStringExtra("ContactId_Flag"));
    }

    @Test
    public void addByHandRefusesAnEmptyNameAndSavesTheForm() {
        Activity_ContactsList list = start(Activity_ContactsList.class);
        // The add button opens a choice dialog. "manually" in it starts Activity_AddContact, whose
        // intent is launched here by hand.
        click(list.findViewById(R.id.fab_contacts));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.textView_manually));
        Activity_AddContact form = start(Activity_AddContact.class, next(list));
        ((EditText) form.findViewById(R.id.edttxt_mobile)).setText("9876543210");
        click(form.findViewById(R.id.btn_save));
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, rows().size());
        ((EditText) form.findViewById(R.id.edttxt_name)).setText("Asha Kale");
        click(form.findViewById(R.id.edttxt_birthdate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (1990, 2, 7) is 7 March 1990. The saved birth
        // date is "03-07": month and day only, with the year dropped.
        picker.updateDate(1990, 2, 7);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        click(form.findViewById(R.id.btn_save));
        assertTrue(form.isFinishing());
        // Fields left empty in the form are stored as null, not as empty strings.
        assertEquals("[Asha Kale|9876543210|null|null|null|03-07]", rows().toString());
    }

    /** Fills the test address book, grants READ_CONTACTS and taps the phone import. */
    Activity_ContactsList importPhones(String[][] book) {
        // The provider is registered under ContactsContract.AUTHORITY, so the app's queries on
        // Phone.CONTENT_URI reach the Phones table filled below.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (String[] c : book) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, c[0]);
            v.put(Phone.NUMBER, c[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        Activity_ContactsList list = start(Activity_ContactsList.class);
        click(list.findViewById(R.id.txtview_imprtphonecontact));
        return list;
    }

    @Test
    public void phoneImportStoresLongNumbersWithTheCountryCode() {
        Activity_ContactsList list = importPhones(new String[][]{{"Dev", "9198765432"}, {"Asha", "+91 98765 43210"},
                {"Chetan", "919812345678"}, {"Bank", "12345"}, {"Bala", "9123456789"}});
        // The expected rows show how numbers are normalized. A 10-digit number gets "91" in front,
        // so 9198765432 becomes 919198765432. Spaces and "+" are removed, so "+91 98765 43210"
        // becomes 919876543210. A 12-digit number with 91 is kept as it is, and "12345" is not
        // stored. Rows come back in name order, not address-book order.
        assertEquals("[Asha|919876543210|null|null|null|null, Bala|919123456789|null|null|null|null, "
                + "Chetan|919812345678|null|null|null|null, Dev|919198765432|null|null|null|null]", rows().toString());
        assertEquals("Record Saved Successfully..", ShadowToast.getTextOfLatestToast());
        // A successful import shows a toast and closes the list screen.
        assertTrue(list.isFinishing());
    }

    @Test
    public void phoneImportDropsATrunkZeroAndKeepsAForeignCountryCode() {
        importPhones(new String[][]{{"Asha", "098765 43210"}, {"Tom", "+44 7911 123456"}});
        // A leading 0 is dropped before the prefix is added, so "098765 43210" becomes
        // 919876543210. A number that already carries another country code, such as "+44 7911
        // 123456", becomes 447911123456 with nothing added.
        assertEquals("[Asha|919876543210|null|null|null|null, Tom|447911123456|null|null|null|null]", rows().toString());
    }

    @Test
    public void phoneImportWithoutThePermissionAsksAgainInsteadOfCrashing() {
        // READ_CONTACTS is not granted here. Tapping the import must store nothing and leave the
        // screen open.
        Activity_ContactsList list = start(Activity_ContactsList.class);
        click(list.findViewById(R.id.txtview_imprtphonecontact));
        assertEquals(0, rows().size());
        assertFalse(list.isFinishing());
    }

    byte[] sheet(Workbook wb) throws Exception {
        Sheet s = wb.createSheet();
        // Row 0 is a header and does not become a contact.
        s.createRow(0).createCell(0).setCellValue("Name");
        Row r = s.createRow(1);
        r.createCell(0).setCellValue("Asha Kale");
        // The mobile is stored as a numeric cell, and it must still come out as the text
        // "9876543210".
        r.createCell(1).setCellValue(9876543210d);
        r.createCell(2).setCellValue("9876543211");
        r.createCell(3).setCellValue("Pune");
        r.createCell(4).setCellValue("A");
        CellStyle date = wb.createCellStyle();
        // The birth date is a real date cell formatted as dd-mm-yyyy. It must be stored as
        // "03-07", month and day only, for 7 March 1990.
        date.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("dd-mm-yyyy"));
        r.createCell(5).setCellValue(new GregorianCalendar(1990, 2, 7).getTime());
        r.getCell(5).setCellStyle(date);
        // Row 2 has a mobile but no name and is left out of the expected rows. Row 3 has only a
        // name and a mobile, so its other fields come out null.
        s.createRow(2).createCell(1).setCellValue("9123456789");
        Row only = s.createRow(3);
        only.createCell(0).setCellValue("Ravi");
        only.createCell(1).setCellValue("9000000001");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    void pick(String name, byte[] file) {
        Activity_ContactsList list = start(Activity_ContactsList.class);
        click(list.findViewById(R.id.fab_contacts));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtview_excel));
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        // Choosing the spreadsheet option must open the system document picker. The chosen URI is
        // then returned as if the user had picked that document.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/" + name);
        shadowOf(list.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file));
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void spreadsheetImportReadsXlsAndXlsx() throws Exception {
        String expected = "[Asha Kale|9876543210|9876543211|Pune|A|03-07, Ravi|9000000001|null|null|null|null]";
        pick("contacts.xls", sheet(new HSSFWorkbook()));
        assertEquals(expected, rows().toString());
        // The table is emptied between the two formats, so the second import is checked alone
        // against the same expected rows.
        db.getWritableDatabase().delete(DBHelper.TABLE_CustomerDetails, null, null);
        pick("contacts.xlsx", sheet(new XSSFWorkbook()));
        assertEquals(expected, rows().toString());
    }

    @Test
    public void knownMobileIsReplacedAndEmptyFieldsAreNull() {
        // An empty second mobile and address, a null group and a birth date of "0" are all stored
        // as null.
        db.insert_MilkatDharakData(RuntimeEnvironment.getApplication(), "Asha", "9876543210", "", "", null, "0");
        String first = db.getContacts().get(0).getCust_Id();
        assertEquals("[Asha|9876543210|null|null|null|null]", rows().toString());
        add("Asha Kale", "9876543210", "9876543211", "03-07");
        assertEquals("[Asha Kale|9876543210|9876543211|Pune|A|03-07]", rows().toString());
        // Adding a contact with a mobile that is already stored replaces the earlier row rather
        // than adding a second one. The replacement gets a new Cust_Id instead of keeping the old
        // one.
        assertFalse(first.equals(db.getContacts().get(0).getCust_Id()));
    }

    @Test
    public void upgradeDropsAndRecreatesTheTable() {
        add("Asha", "9876543210", "", "");
        // onUpgrade from version 1 to 2 loses every stored contact, but the table is usable again
        // right after.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, rows().size());
        add("Ravi", "9123456789", "", "");
        assertEquals(1, rows().size());
    }

    @Test
    public void birthdayListKeepsTodaysUngreetedContacts() {
        // Birth dates compare as MM-dd against today. Greetings are stamped as MM-dd-yyyy, so a
        // stamp from another year does not count as greeted today.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        String stamp = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        add("Asha", "9876543210", "", today);
        add("Ravi", "9123456789", "", today);
        // This contact's birthday is made to differ from today whatever the run date: it is 01-02
        // when today is 01-01, and 01-01 otherwise.
        add("Bala", "9000000001", "", today.equals("01-01") ? "01-02" : "01-01");
        add("Dev", "9000000002", "", "0");
        db.update_BMsgDate(RuntimeEnvironment.getApplication(), "9123456789", "01-01-2000");
        // Two contacts are counted: the two with today's birthday. One of them was greeted on an
        // old date, which does not exclude it, while the other date and "0" are not today.
        assertEquals(2, db.getTodaysBirthdaysList(stamp).size());
        db.update_BMsgDate(RuntimeEnvironment.getApplication(), "9876543210", stamp);
        // After the first contact is stamped with today's date, only the other one remains as not
        // yet greeted.
        assertEquals("Ravi", db.getTodaysBirthdays(stamp).get(0).getCustName());
        assertEquals(1, db.getTodaysBirthdayCount(RuntimeEnvironment.getApplication(), stamp));
    }
}
