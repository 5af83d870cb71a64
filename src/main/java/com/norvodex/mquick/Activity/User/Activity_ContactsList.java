/*
 * Shows the contacts stored in the local SQLite database in a searchable list, and adds new
 * contacts to that database from three sources: the phone's address book, an Excel sheet the user
 * picks, or a separate manual-entry screen. displayData reads every contact through DBHelper into
 * pojo_contactLists and builds a fresh adapter; it runs in onCreate and again in each onResume, so
 * rows added, edited or deleted elsewhere show up when the user returns. The phone import copies
 * address-book rows into pojo_userContactsArrayList, and insertData writes them with a
 * country-code prefix, India's unless the number gives its own. The Excel import parses the first
 * sheet into pojo_excelcontactLists, and Insertdata hands each row to DBHelper. READ_CONTACTS is
 * requested at start-up through requestAppPermissions and onRequestPermissionsResult.
 */
package com.norvodex.mquick.Activity.User;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.norvodex.mquick.Adapter.Adapter_ContactList;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Pojo.Pojo_ContactList;
import com.norvodex.mquick.Pojo.Pojo_UserContacts;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Activity_ContactsList extends AppCompatActivity {
    RecyclerView rv_contactlist;
    FloatingActionButton fab_contacts;
    Context context;
    DBHelper dbHelper;
    ProgressDialog progressDialog;
    /**
     * Rows read from the database by displayData; it is replaced on every refresh, and the search
     * listener checks it to know whether an adapter was built.
     */
    ArrayList<Pojo_ContactList> pojo_contactLists;
    TextView textView_manually, textView_phone, txtview_excel, txtview_imprtphonecontact, toolbar_title;
    TextView textview_Emptydata;
    LinearLayout layout_phonecontact, layout_manually, layout_excelsheetcontact;
    /**
     * Row id returned by the last insertWithOnConflict call in insertData; -1 means that insert
     * failed.
     */
    long res;
    private Adapter_ContactList adapter_contactList;
    /**
     * Phone contacts gathered by getUserContacts and read by insertData; both import paths append
     * to this one list.
     */
    private ArrayList<Pojo_UserContacts> pojo_userContactsArrayList = new ArrayList<>();
    int Staff_Flag;
    String file_path;
    /**
     * Rows parsed from the picked spreadsheet; each spreadsheet reader starts a new list before
     * parsing, and Insertdata then reads it.
     */
    ArrayList<Pojo_ContactList> pojo_excelcontactLists;
    private static final int PER_REQ_CODE = 2;
    /**
     * Maps a permission request code to the string resource that explains it; it is filled in
     * requestAppPermissions and read in onRequestPermissionsResult.
     */
    private SparseIntArray mErrorString;
    private static final int MULTIPLE_PERMISSION_REQUEST = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__contacts_list);

        try {
            initToolBar();
            // Built once and reused by both phone-import paths; insertData shows it and dismisses it.
            progressDialog = new ProgressDialog(Activity_ContactsList.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            context = getApplicationContext();
            dbHelper = new DBHelper(context);
            pojo_contactLists = new ArrayList<>();
            // The list is loaded before the buttons are wired, so the screen already shows stored
            // contacts or the empty-state text.
            displayData();
            fab_contacts = findViewById(R.id.fab_contacts);
            fab_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Select_AddContact();
                }
            });
            txtview_imprtphonecontact = findViewById(R.id.txtview_imprtphonecontact);
            txtview_imprtphonecontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown before the import because getUserContacts and insertData
                    // run on the main thread until they finish.
                    progressDialog.show();
                    getUserContacts();
                }
            });
            // READ_CONTACTS is asked for up front so that the address-book query in
            // getUserContacts can run later without a prompt.
            askPermissions();

        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText("Contact List");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");

        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in initToolBar, behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other menu item, such as the search item, only shows its title and then falls
        // through to the default handling.
        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every return to this screen, so changes made in the add or
        // update activities appear without a manual refresh.
        displayData();
    }

    /**
     * Looks up the list views, reads all contacts from DBHelper and shows either the RecyclerView
     * with a new adapter or the empty-data text. The adapter and click listener are only created
     * when at least one contact exists, so adapter_contactList stays as it was when the table is
     * empty.
     */
    public void displayData() {
        try {
            rv_contactlist = findViewById(R.id.rv_contactlist);
            textview_Emptydata = findViewById(R.id.textview_Emptydata);
            rv_contactlist.setLayoutManager(new LinearLayoutManager(this));
            // Fixed size tells RecyclerView that adapter changes do not resize the view itself,
            // which saves layout passes.
            rv_contactlist.setHasFixedSize(true);
            rv_contactlist.setNestedScrollingEnabled(true);
            Context context = getApplicationContext();
            dbHelper = new DBHelper(context);
            pojo_contactLists = dbHelper.getContacts();
            // A null or empty result both lead to the empty-data text instead of the list.
            if (pojo_contactLists != null && !pojo_contactLists.isEmpty()) {
                rv_contactlist.setVisibility(View.VISIBLE);
                textview_Emptydata.setVisibility(View.GONE);
                adapter_contactList = new Adapter_ContactList(getApplicationContext(), pojo_contactLists);
                rv_contactlist.setAdapter(adapter_contactList);
                // A row tap and its update action both open the update screen for that contact,
                // and the delete action removes it through deleteContactData.
                adapter_contactList.setOnItemClickListener(new Adapter_ContactList.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final Pojo_ContactList pojo_contactList, int position) {
                        final String Contact_Id;
                        Contact_Id = pojo_contactList.getCust_Id();
                        Intent i = new Intent(Activity_ContactsList.this, Activity_UpdateContacts.class);
                        // The update screen receives the customer id under the "ContactId_Flag"
                        // key.
                        i.putExtra("ContactId_Flag", Contact_Id);
                        startActivity(i);

                    }

                    @Override
                    public void onItemUpdateClick(View view, final Pojo_ContactList pojo_contactList, int position) {
                        final String Contact_Id;
                        Contact_Id = pojo_contactList.getCust_Id();
                        Intent i = new Intent(Activity_ContactsList.this, Activity_UpdateContacts.class);
                        i.putExtra("ContactId_Flag", Contact_Id);
                        startActivity(i);
                    }

                    @Override
                    public void onItemDeleteClick(View view, final Pojo_ContactList pojo_contactList, int position) {
                        final String Contact_Id;
                        Contact_Id = pojo_contactList.getCust_Id();
                        Context context = getApplicationContext();
                        // Deletes using the row's customer id rather than its adapter position, so
                        // filtered positions do not matter.
                        deleteContactData(context, Contact_Id);
                    }
                });
            } else {
                rv_contactlist.setVisibility(View.GONE);
                textview_Emptydata.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes one contact by id through a new DBHelper. Any exception is shown as a toast and the
     * activity then stays open.
     */
    public void deleteContactData(Context context, String Contact_Id) {
        try {
            dbHelper = new DBHelper(context);
            dbHelper.delete_ContactData(context, Contact_Id);
            // Closes this screen right after a delete; the list is rebuilt only when the activity
            // is opened again.
            finish();
        } catch (Exception e) {
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.searchView);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the SearchView to this activity's searchable configuration, so a submitted query
        // can also be sent to the search system.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering goes through the adapter, which displayData only creates when contacts
                // exist, so nothing is filtered on an empty list. Every keystroke and every submit
                // narrows the same adapter.
                if (pojo_contactLists != null && !pojo_contactLists.isEmpty()) {
                    adapter_contactList.getFilter().filter(query);
                }
                // Returning false leaves the SearchView's default submit behaviour in place after
                // the filter runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (pojo_contactLists != null && !pojo_contactLists.isEmpty()) {
                    adapter_contactList.getFilter().filter(newText);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens a borderless dialog with three choices: import from the phone, import from an Excel
     * file, or add by hand. Each choice is wired twice, once on its row layout and once on its
     * label, so a tap on either starts the same action and then dismisses the dialog.
     */
    public void Select_AddContact() {
        final Dialog dialog = new Dialog(Activity_ContactsList.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_contacts);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(true);
        layout_phonecontact = dialog.findViewById(R.id.layout_phonecontact);
        layout_manually = dialog.findViewById(R.id.layout_manually);
        layout_excelsheetcontact = dialog.findViewById(R.id.layout_excelsheetcontact);
        // The phone import runs here without first showing the progress dialog; insertData shows
        // it once the rows are collected.
        layout_phonecontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserContacts();
                dialog.dismiss();
            }
        });
        layout_excelsheetcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickContactkList();
                dialog.dismiss();
            }
        });
        layout_manually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_ContactsList.this, Activity_AddContact.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // The labels sit inside the dialog's layout, so they are looked up on the dialog, not on
        // the activity.
        textView_phone = dialog.findViewById(R.id.textView_phone);
        txtview_excel = dialog.findViewById(R.id.txtview_excel);
        textView_manually = dialog.findViewById(R.id.textView_manually);
        textView_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserContacts();
                dialog.dismiss();
            }
        });
        txtview_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickContactkList();
                dialog.dismiss();
            }
        });
        textView_manually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_ContactsList.this, Activity_AddContact.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reads every phone-number row from the address book, strips spaces, keeps numbers of at least
     * ten characters and passes the collected list to insertData. A contact with several numbers
     * gives one row, and so one saved entry, per number.
     */
    public void getUserContacts() {
        // Without READ_CONTACTS the query fails, so the permission is asked for again instead.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            progressDialog.dismiss();
            askPermissions();
            return;
        }
        ContentResolver cr = getContentResolver();
        // A null projection returns all columns; rows come sorted by display name, which sets the
        // insert order.
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // Spaces are removed before the length check, so "98765 43210" becomes "9876543210"
            // and counts as ten characters.
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
            // Shorter numbers, such as a five-digit service code, are dropped and never reach the
            // database.
            if (phoneNumber.length() >= 10) {
                Pojo_UserContacts contacts = new Pojo_UserContacts("", "");
                contacts.setName(name);
                contacts.setNumber(phoneNumber);
                pojo_userContactsArrayList.add(contacts);
            }
        }
        phones.close();
        // Storing starts only after the cursor is closed and the whole list is built.
        insertData();
    }

    /**
     * Writes every collected phone contact to table_Customer_Details with a normalized number that
     * starts with 91, or with the country code after the number's own plus sign, then closes the
     * activity if all inserts succeeded. On a partial failure it stays open and shows an error
     * toast.
     */
    private void insertData() {
        progressDialog.show();
        SQLiteDatabase db;
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
        // Counts inserts that did not return -1, so success can be checked against the list size
        // after the loop.
        int successfulInsertions = 0;
        for (int i = 0; i < pojo_userContactsArrayList.size(); i++) {
            String Name = pojo_userContactsArrayList.get(i).getName();
            String Mobile_No = pojo_userContactsArrayList.get(i).getNumber().replace(" ", "");
            String numberWithCountryCode = Mobile_No;

            // Removes every plus sign, so "+919876543210" becomes "919876543210" and a foreign
            // "+447911123456" keeps its own country code as "447911123456".
            if (numberWithCountryCode.startsWith("+")) {

                numberWithCountryCode = Mobile_No.replace("+", "");
            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {

                // A 12-digit number already starting with 91, such as "919876543210", is stored
                // unchanged.
                numberWithCountryCode = Mobile_No;
            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {

                // A 10-digit number that happens to start with 91 still gets the prefix:
                // "9198765432" becomes "919198765432".
                numberWithCountryCode = "91" + Mobile_No;
            } else {

                // For example "9876543210", or "09876543210" with its trunk zero dropped, becomes
                // "919876543210".
                numberWithCountryCode = "91" + Mobile_No.replaceFirst("^0", ""); // Add the country code for other cases
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("CustName", Name);
            contentValues.put("Mobile_No", numberWithCountryCode);
            // CONFLICT_REPLACE means a row that breaks a uniqueness rule of the table replaces the
            // existing row instead of failing the insert.
            res = db.insertWithOnConflict("table_Customer_Details", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            if (res != -1)
                successfulInsertions++;
        }
        db.close();
        // The screen closes only when every contact was stored; an empty list also counts as full
        // success, because 0 equals 0.
        if (successfulInsertions == pojo_userContactsArrayList.size()) {
            progressDialog.dismiss();
            Toast.makeText(context, "Record Saved Successfully..", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            progressDialog.dismiss();
            Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private void pickContactkList() {
        String[] documentTypes = new String[]{"*/*"};
        try {
            getContactList.launch(documentTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered as a field so the launcher exists before the activity starts, as the Activity
     * Result API requires. It turns the picked Uri into a File through FileUtil.from and sends it
     * to one of the two spreadsheet readers.
     */
    private final ActivityResultLauncher<String[]> getContactList = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            try {
                if (result != null) {
                    // The reader methods take a File, so the Uri from the document picker has to
                    // be turned into one first.
                    File file = FileUtil.from(Activity_ContactsList.this, result);
                    if (file.exists()) {
                        file_path = file.getPath();
                        File excelFile = new File(file_path);
                        // Only names ending in ".xls", in any case, go to the HSSF reader; every
                        // other name, such as "contacts.xlsx" or a file with no extension, goes to
                        // the XSSF reader.
                        if (new File(file_path).getName().toLowerCase().endsWith(".xls")) {
                            readXlsFile(excelFile);
                        } else {
                            readXlsxFile(excelFile);
                        }
                    } else {
                        Toast.makeText(Activity_ContactsList.this, "File not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Activity_ContactsList.this, "", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(Activity_ContactsList.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    });

    /**
     * Parses the first sheet of a legacy .xls workbook into pojo_excelcontactLists and then stores
     * the rows through Insertdata. Any parsing or I/O exception stops the import and is shown as a
     * toast, so nothing from that file is inserted.
     */
    public void readXlsFile(File filepath) {
        pojo_excelcontactLists = new ArrayList<Pojo_ContactList>();
        try (InputStream inputStream = new FileInputStream(filepath);
             HSSFWorkbook wb = new HSSFWorkbook(inputStream)) {
            // Only the first sheet is read; other sheets in the workbook are ignored.
            HSSFSheet sheet = wb.getSheetAt(0);
            Iterator<Row> rowIter = sheet.rowIterator();
            FormulaEvaluator formulaEvaluator = wb.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();
            while (rowIter.hasNext()) {
                HSSFRow myRow = (HSSFRow) rowIter.next();
                // Row 0 holds the column headings, so data starts at row index 1.
                if (myRow.getRowNum() < 1) {
                    continue;
                } else {
                    Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                    Iterator<Cell> cellIter = myRow.cellIterator();
                    while (cellIter.hasNext()) {
                        HSSFCell myCell = (HSSFCell) cellIter.next();
                        String cellValue = "";
                        if (myCell.getCellType() == Cell.CELL_TYPE_STRING) {

                            cellValue = myCell.getStringCellValue();

                        } else {
                            // Numeric cells are overwritten just below, so this text as the sheet
                            // shows it (a boolean as "TRUE", a formula's worked-out result) is
                            // kept only for cells that are neither string nor numeric.
                            cellValue = formatter.formatCellValue(myCell, formulaEvaluator);
                        }
                        // Each numeric cell becomes either a month-day date or plain digits,
                        // depending on its cell format.
                        if (myCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
                            if (DateUtil.isCellDateFormatted(myCell)) {
                                //Date cells are stored as month-day

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                // A birth date of 25 December 1990 formats to "25-12-1990" and is
                                // then rearranged to "12-25", with the year dropped.
                                String formattedDate = simpleDateFormat.format(myCell.getDateCellValue());
                                String[] separated = formattedDate.split("-");
                                String DayofDate = separated[0].trim();
                                String MonthofDate = separated[1].trim();

                                cellValue = MonthofDate + "-" + DayofDate;

                            } else {
                                // Turns the double into text without a trailing ".0" or an
                                // exponent, so 9876543210.0 becomes "9876543210", which phone
                                // numbers need.
                                cellValue = NumberToTextConverter.toText(myCell.getNumericCellValue());
                            }
                        }
                        // Columns 0 to 5 map to name, mobile, second mobile number, address, group
                        // id and birth date; cells in later columns are ignored. Missing cells
                        // leave their field unset.
                        switch (myCell.getColumnIndex()) {
                            case 0:
                                //First Column
                                pojo_contactList.setCustName(cellValue);
                                break;
                            case 1:
                                //Second Column
                                pojo_contactList.setMobile_No(cellValue);
                                break;
                            case 2:
                                //Third Column
                                pojo_contactList.setWMobile_No(cellValue);
                                break;
                            case 3:
                                //Fourth Column
                                pojo_contactList.setAddress(cellValue);
                                break;
                            case 4:
                                //Fifth Column
                                pojo_contactList.setGroupId(cellValue);
                                break;
                            case 5:
                                //Sixth Column
                                pojo_contactList.setBirthDate(cellValue);
                                break;
                        }
                    }
                    // A row is added even when some of its cells are empty; Insertdata decides
                    // later which rows to store.
                    pojo_excelcontactLists.add(pojo_contactList);
                }
            }
            // Storing starts only after the whole sheet parsed without an exception.
            Insertdata();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does the same as readXlsFile for .xlsx workbooks, with the same header skip, column
     * layout and date handling.
     */
    public void readXlsxFile(File filepath) {
        pojo_excelcontactLists = new ArrayList<Pojo_ContactList>();
        try (InputStream inputStream = new FileInputStream(filepath);
             XSSFWorkbook wb = new XSSFWorkbook(inputStream)) {
            XSSFSheet sheet = wb.getSheetAt(0);
            Iterator<Row> rowIter = sheet.rowIterator();
            FormulaEvaluator formulaEvaluator = wb.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();
            while (rowIter.hasNext()) {
                XSSFRow myRow = (XSSFRow) rowIter.next();
                if (myRow.getRowNum() < 1) {
                    continue;
                } else {
                    Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                    Iterator<Cell> cellIter = myRow.cellIterator();
                    while (cellIter.hasNext()) {
                        XSSFCell myCell = (XSSFCell) cellIter.next();
                        String cellValue = "";
                        if (myCell.getCellType() == Cell.CELL_TYPE_STRING) {

                            cellValue = myCell.getStringCellValue();

                        } else {
                            // As in the .xls reader; numeric cells are still overwritten below.
                            cellValue = formatter.formatCellValue(myCell, formulaEvaluator);
                        }
                        if (myCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {

                            if (DateUtil.isCellDateFormatted(myCell)) {
                                //Date cells are stored as month-day

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                String formattedDate = simpleDateFormat.format(myCell.getDateCellValue());
                                String[] separated = formattedDate.split("-");
                                String DayofDate = separated[0].trim();
                                String MonthofDate = separated[1].trim();

                                cellValue = MonthofDate + "-" + DayofDate;

                            } else {
                                cellValue = NumberToTextConverter.toText(myCell.getNumericCellValue());
                            }
                        }
                        switch (myCell.getColumnIndex()) {
                            case 0:
                                //First Column
                                pojo_contactList.setCustName(cellValue);
                                break;
                            case 1:
                                //Second Column
                                pojo_contactList.setMobile_No(cellValue);
                                break;
                            case 2:
                                //Third Column
                                pojo_contactList.setWMobile_No(cellValue);
                                break;
                            case 3:
                                //Fourth Column
                                pojo_contactList.setAddress(cellValue);
                                break;
                            case 4:
                                //Fifth Column
                                pojo_contactList.setGroupId(cellValue);
                                break;
                            case 5:
                                //Sixth Column
                                pojo_contactList.setBirthDate(cellValue);
                                break;
                        }
                    }

                    pojo_excelcontactLists.add(pojo_contactList);
                }
            }
            Insertdata();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends each parsed spreadsheet row to DBHelper.insert_MilkatDharakData with all six fields.
     * It does not count results, refresh the list or close the screen.
     */
    public void Insertdata() {
        dbHelper = new DBHelper(context);
        for (int i = 0; i < pojo_excelcontactLists.size(); i++) {
            String Name = pojo_excelcontactLists.get(i).getCustName();
            String Mobile_No = pojo_excelcontactLists.get(i).getMobile_No();
            String WMobileNumber = pojo_excelcontactLists.get(i).getWMobile_No();
            String Address = pojo_excelcontactLists.get(i).getAddress();
            String GroupId = pojo_excelcontactLists.get(i).getGroupId();
            String BirthDate = pojo_excelcontactLists.get(i).getBirthDate();
            // A row with no cell in the name column has a null name and is skipped; rows with a
            // name but no mobile are still passed on.
            if (pojo_excelcontactLists.get(i).getCustName() != null) {
                dbHelper.insert_MilkatDharakData(context, Name, Mobile_No, WMobileNumber, Address, GroupId, BirthDate);

            }
        }
    }

    /**
     * Starts the READ_CONTACTS request with R.string.msg as the explanation text; both SDK
     * branches request the same permission.
     */
    private void askPermissions() {
        mErrorString = new SparseIntArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestAppPermissions(new String[]
                    {Manifest.permission.READ_CONTACTS}, R.string.msg, PER_REQ_CODE);
        } else {
            requestAppPermissions(new String[]
                    {Manifest.permission.READ_CONTACTS,}, R.string.msg, PER_REQ_CODE);
        }
    }

    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Checks every requested permission and either reports success at once or asks for them, first
     * showing a Snackbar with a GRANT action when the system says an explanation should be shown.
     * The request code is stored with its message so a later denial can show the same text.
     */
    public void requestAppPermissions(final String[] requestedPermissions, int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;

        for (String permission : requestedPermissions) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if
            // every permission is granted; with two permissions and one denied it is 0 + 0 - 1 =
            // -1.
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        // Any denied permission makes the sum negative, so the request path runs.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // True when the user turned down the request before without choosing not to be asked
            // again, so the reason is shown before the system dialog.
            if (shouldShowRequestPermissionRationale) {
                Snackbar.make(findViewById(android.R.id.content), stringId,
                        Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE).setAction("GRANT", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(Activity_ContactsList.this,
                                requestedPermissions, requestCode);
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            // All permissions were already granted, so no system dialog is shown.
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Adds up the grant results the same way as requestAppPermissions; if anything was denied, it
     * shows the stored message with an ENABLE action that opens this app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;

        // Each denied entry adds -1, so a total of 0 means all were granted.
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }

        // An empty result array counts as a denial, since the request was interrupted and nothing
        // was granted.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            // Relies on requestAppPermissions having stored a message for this request code;
            // SparseIntArray returns 0 for a code it was never given.
            Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode),
                    Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE).setAction("ENABLE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI points the settings screen at this app's own details
                    // page, where the permission can be switched on by hand.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).show();
        }
    }
}
