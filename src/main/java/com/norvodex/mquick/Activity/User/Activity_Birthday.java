/*
 * Imports a contact spreadsheet into the local database, lists the contacts whose birthday falls
 * today, and sends them a greeting. The greeting goes either over WhatsApp through the app's
 * server or as SMS through a gateway. On start it loads today's month-first date, the counts and
 * the birthday list from DBHelper, then fetches the business profile asynchronously. That
 * profile's remaining message count and WhatsApp flag decide what the send button does. The
 * WhatsApp path creates a greeting record, optionally uploads the picked file under the returned
 * id, then posts one request per contact. The SMS path queues one Volley request per contact and
 * marks each accepted number as sent today; after the last answer it reports the queued count to
 * the server, records it as a greeting and finishes.
 */
package com.norvodex.mquick.Activity.User;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norvodex.mquick.Adapter.Adapter_TodaysBirthDay;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Pojo.Pojo_ContactList;
import com.norvodex.mquick.Pojo.Pojo_SendSMSList;
import com.norvodex.mquick.Pojo.Pojo_TodaysBirthDay;
import com.norvodex.mquick.Pojo.Pojo_UserDetails;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;
import com.norvodex.mquick.Utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in plain fields because the Retrofit and Volley callbacks read and write it
 * long after the method that started them has returned; most of it is only valid after the
 * business-details callback has run.
 */
public class Activity_Birthday extends AppCompatActivity {

    /**
     * Rows parsed from the latest imported sheet, rebuilt from empty on each import and read only
     * by Insertdata.
     */
    ArrayList<Pojo_ContactList> pojo_contactLists;
    /**
     * Today's birthday contacts, reloaded from DBHelper right before each send so both send paths
     * see rows imported since the screen opened.
     */
    ArrayList<Pojo_SendSMSList> pojo_sendSMSListArrayList;
    /**
     * Backing list for the RecyclerView adapter, filled once by getTodaysBirthday.
     */
    ArrayList<Pojo_TodaysBirthDay> pojo_todaysBirthDays;
    /**
     * Month-first "MM-dd-yyyy" text built by getTodaysDate; it is the key for every DBHelper
     * birthday query and for update_BMsgDate, and stays null if building it throws.
     */
    String TodayDate;
    TextView toolbar_title;

    Context context;
    /**
     * file_path is the local copy of the picked spreadsheet; pdf_filepath is set only when a
     * picked attachment passes the size check, and while it is null the WhatsApp path sends
     * without an upload.
     */
    String file_path,pdf_filepath;
    // the file picked to send with the message
    File pdffile;
    Button btn_importfile;
    Button btn_selectfile;
    Button btn_send;
    /**
     * Both are set by getContactCount and read by checkcount, which refuses to send while either
     * is 0.
     */
    int contacts_counts,birthday_counts;
    DBHelper dbHelper;
    TextView txtview_noofmsg,txtview_count,txtview_todaysbirthday,txtview_pdfpath;
    /**
     * Remaining message quota from the business-details response; it stays 0 until that response
     * arrives, so a send tap before then is refused by checkcount.
     */
    int Message_Count;
    ProgressDialog progressDialog;
    String Cust_Name,Cust_FName;
    EditText edttxt_bmessage;
    private Adapter_TodaysBirthDay adapter_todaysBirthDay;
    /**
     * Filled by the business-details callback; Business_Name, Business_Address and
     * Owner_MobileNumber go into each WhatsApp request, and Business_Name also goes into each SMS
     * text.
     */
    String User_Id,Owner_Name,Owner_MobileNumber,Business_Name,Business_Address,Encrypted_UserId;

    /**
     * A value of 0 from the server opens the blocking pack dialog instead of showing the remaining
     * count.
     */
    int IsPackActive;
    /**
     * Picks the send path in checkcount: true goes to the WhatsApp chain, false to sendSMS.
     */
    boolean isBulkWhatsapp;
    /**
     * SMS batch counters shared by all Volley callbacks; Sms_Queued is held at Integer.MAX_VALUE
     * while requests are still being queued, so smsAnswered cannot finish the batch early.
     */
    int Sms_Queued, Sms_Answered, Sms_Failed;
    SessionManager sessionManager;

    RecyclerView rv_birthdaylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__birthday);
        try {
            sessionManager = new SessionManager(getApplicationContext());
            // User_Id comes from the session as text and is parsed to an int for every server call
            // below.
            User_Id = sessionManager.getUserDetails().get("User_Id");

            progressDialog=new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");

            initToolBar();
            // Must run before getContactCount and getTodaysBirthday, because both query DBHelper
            // with TodayDate.
            getTodaysDate();
            context = getApplicationContext();
            // getContactCount uses this dbHelper field without creating one, so it has to exist
            // first.
            dbHelper = new DBHelper(context);
            txtview_noofmsg = findViewById(R.id.txtview_noofmsg);
            txtview_count = findViewById(R.id.txtview_count);
            txtview_todaysbirthday = findViewById(R.id.txtview_todaysbirthday);
            // The three text views are looked up first because getContactCount writes into
            // txtview_count and txtview_todaysbirthday.
            getContactCount();
            getTodaysBirthday();

            // Looked up before getBusinessDetails, whose callback later writes the default
            // greeting into this box.
            edttxt_bmessage=findViewById(R.id.edttxt_bmessage);

            // Integer.parseInt throws on a missing or non-numeric User_Id; the catch below then
            // shows a toast and the three buttons further down are left without listeners.
            getBusinessDetails(Integer.parseInt(User_Id));

            btn_importfile = findViewById(R.id.btn_importfile);
            btn_importfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickContactkList();
                }
            });

            txtview_pdfpath = findViewById(R.id.txtview_pdfpath);

            btn_selectfile = findViewById(R.id.btn_selectfile);
            btn_selectfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickPDFFile();
                }
            });

            btn_send = findViewById(R.id.btn_send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Tapping send only runs the checks in checkcount, which decides whether and
                   // how anything is sent.
                   checkcount();
                }
            });
        }
        catch (Exception e)
        {
            // Any exception during setup ends here as a short toast carrying its message.
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Blanks the built-in action bar title and shows the screen name in the layout's own TextView;
     * the up arrow it enables is handled in onOptionsItemSelected.
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("BirthDay");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is treated exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other menu item only shows its title as a toast before the default handling.
        Toast.makeText(getApplicationContext(),
                item.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats today as day-first text, parses it back with FormattingDate and reformats it
     * month-first. For example, day 05 of month 03 becomes "05-03-yyyy" and then "03-05-yyyy".
     */
    public void getTodaysDate() {
        SimpleDateFormat sdfsmsdate = new SimpleDateFormat("dd-MM-yyyy");
        java.util.Date currentdate = new java.util.Date();
        String today = sdfsmsdate.format(currentdate);
        Date DefaultDate = null;
        try {
            // Spaces are stripped before parsing; a ParseException lands in the catch and leaves
            // TodayDate null.
            DefaultDate = FormattingDate.StringToDate(today.replace(" ", ""));
            TodayDate = new SimpleDateFormat("MM-dd-yyyy").format(DefaultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the business profile for the given id and drives the follow-up calls. Its callback
     * sets the quota, the WhatsApp flag and the business fields used later by both send paths.
     */
    public void getBusinessDetails(int Reg_Id) {
        try {
            boolean connection = DetectConnection.checkInternetConnection(this);
            // When offline, only the no-internet dialog is shown and no request is made, so
            // Message_Count stays 0 and every send tap is refused.
            if (!connection) {
                showCustomDialog();
            }
            else {
                // The dialog is dismissed in every branch of the callback and once more by
                // getEncryptedUserId.
                progressDialog.show();
                UserServices service = APIClient.getClient().create(UserServices.class);
                Call<Pojo_UserDetails> call = service.getBusinessDetails(Reg_Id);
                call.enqueue(new Callback<Pojo_UserDetails>() {
                    @Override
                    public void onResponse(Call<Pojo_UserDetails> call, Response<Pojo_UserDetails> response) {
                        // A null body, for example on a non-success status, only dismisses the
                        // dialog and leaves all profile fields unset.
                        if (response.body() == null) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();

                            IsPackActive = response.body().getIsPackActive();
                            Owner_Name = response.body().getName();
                            Owner_MobileNumber = response.body().getMobileNo1();
                            Business_Name = response.body().getBusinessName();
                            // Names longer than 30 characters are cut, so a 42-character name
                            // keeps its first 30 characters.
                            if (Business_Name.length() > 30) {
                                Business_Name = Business_Name.substring(0, 30);
                            }
                            Business_Address = response.body().getAddress();
                            Message_Count = response.body().getGreetingCount();
                            isBulkWhatsapp = response.body().isBulkWhatsapp();
                            // An inactive pack opens a non-cancelable dialog, and the
                            // remaining-count text stays hidden.
                            if (IsPackActive == 0) {
                                showisPackActiveDialog();
                            }
                            else{
                                txtview_noofmsg.setVisibility(View.VISIBLE);
                                Log.d("Count=", String.valueOf(Message_Count));
                                txtview_noofmsg.setText("You Have " + String.valueOf(Message_Count) + " Message Remaining");
                            }
                            // The encrypted id is requested only after a successful profile load.
                            getEncryptedUserId(Integer.parseInt(User_Id));
                            // The default greeting replaces anything typed into the box before the
                            // response arrived.
                            edttxt_bmessage.setText("Happy Birthday User ! We hope you have a grand celebration and a marvelous day!");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();
                        // Network or parsing failures show the throwable's message as a toast.
                        Toast.makeText(Activity_Birthday.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires. The picked Uri is turned into a File through
     * FileUtil.from, and the reader is chosen by file extension.
     */
    private final ActivityResultLauncher<String[]> getContactList = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            try {
                if (result != null) {
                    File myFile = FileUtil.from(Activity_Birthday.this, result);
                    if (myFile.exists()) {
                        file_path = myFile.getPath();
                        File file = new File(file_path);

                        String filename = new File(file_path).getName();
                        // Only names ending in ".xls" use the HSSF reader; every other name,
                        // including ".xlsx", goes to the XSSF reader.
                        if(filename.endsWith(".xls")){
                            readXlsFile(file);
                        }
                        else{
                            readXlsxFile(file);
                        }
                    } else {
                        Toast.makeText(Activity_Birthday.this, "File not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A cancelled pick returns a null Uri and shows an empty toast.
                    Toast.makeText(Activity_Birthday.this, "", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Accepts the optional attachment, rejecting files of 10 MB or more.
     */
    private final ActivityResultLauncher<String[]> getPDfFile = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            try {
                if (result != null) {
                    // The same Uri goes through FileUtil.from twice: the first File gives the size
                    // and the second becomes pdffile.
                    File check_file_size = FileUtil.from(Activity_Birthday.this, result);
                    pdffile = FileUtil.from(Activity_Birthday.this, result);
                    if (pdffile.exists()) {
                        // Integer division truncates to whole megabytes: a 9.9 MB file gives 9 and
                        // is accepted, while a 10.0 MB file gives 10 and is rejected.
                        int check_size_inmb = Integer.parseInt(String.valueOf(check_file_size.length() / 1024L / 1024L));

                        // A rejected pick still leaves pdffile pointing at the new file, but
                        // pdf_filepath and the label keep the previous accepted pick, or stay
                        // empty.
                        if (check_size_inmb >= 10) {
                            Toast.makeText(Activity_Birthday.this, "Plaese Select File below 10 MB", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            pdf_filepath = pdffile.getPath();
                            txtview_pdfpath.setText("" + pdffile.getName());
                        }
                    } else {
                        Toast.makeText(Activity_Birthday.this, "File not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Activity_Birthday.this, "", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });

    private void pickContactkList() {
        String[] mimeTypes = {"*/*"};
        try {
            getContactList.launch(mimeTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first sheet of an .xls workbook into Pojo_ContactList rows, then stores them
     * through Insertdata. readXlsxFile repeats these steps exactly, only with the XSSF classes.
     */
    public void readXlsFile(File filepath){
        // A fresh list on each import keeps rows from an earlier import from being inserted again.
        pojo_contactLists=new ArrayList<>();
        try (// Creating Input Stream
             InputStream inputStream = new FileInputStream(filepath);
             // Create a Workbook using the InputStream
             HSSFWorkbook workbook = new HSSFWorkbook(inputStream))
        {

            // Get the first Sheet
            HSSFSheet sheet = workbook.getSheetAt(0);

            // Get a Iterator to all the Rows in the Sheet
            Iterator<Row> rowIter = sheet.rowIterator();

            // The evaluator lets DataFormatter show formula cells as their computed values rather
            // than their formula text.
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();

            // Row 0 is treated as the header and skipped; every later row becomes one contact.
            while(rowIter.hasNext()){
                // Get the next row from the Sheet
                HSSFRow myRow = (HSSFRow) rowIter.next();
                // If the Row contains Header we can skip it and go to the next row
                if(myRow.getRowNum() < 1)
                    continue;

                Pojo_ContactList pojo_contactList=new Pojo_ContactList();
                // Create Iterator for going through each column
                Iterator<Cell> cellIter = myRow.cellIterator();
                while (cellIter.hasNext()) {
                    // Get the next cell
                    HSSFCell myCell = (HSSFCell)cellIter.next();
                    String cellValue="";
                    // String cells are taken as stored, and every other type is formatted by
                    // DataFormatter.
                    if(myCell.getCellType() == Cell.CELL_TYPE_STRING){
                        // If cell datatype is String.. get the String value
                        cellValue=myCell.getStringCellValue();
                    }
                    else{
                        // Convert cell value from double to string
                        cellValue=formatter.formatCellValue(myCell, evaluator);
                    }
                    // Numeric cells override the formatter's text. Date-formatted ones become
                    // "MM-dd", and other numbers go through NumberToTextConverter, so 12345
                    // becomes "12345" rather than "12345.0".
                    if(myCell.getCellType() == Cell.CELL_TYPE_NUMERIC)
                    {
                        if(DateUtil.isCellDateFormatted(myCell)){
                            // Dates are stored as "MM-dd"
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            // For example, a cell dated day 07 of month 11 formats as
                            // "07-11-yyyy", splits into day "07" and month "11", and is stored as
                            // "11-07" with the year dropped.
                            String formattedDate = sdf.format(myCell.getDateCellValue());
                            String[] separated = formattedDate.split("-");
                            String DayofDate=separated[0];
                            String MonthofDate=separated[1];
                            DayofDate=DayofDate.trim();
                            MonthofDate=MonthofDate.trim();
                            cellValue=MonthofDate+"-"+DayofDate;
                        }else{
                            cellValue=NumberToTextConverter.toText(myCell.getNumericCellValue());
                        }

                    }
                    // Columns 0 to 5 map to name, Mobile_No, WMobile_No, address, group and birth
                    // date; cells beyond column 5 are ignored, and absent cells leave their field
                    // unset.
                    int columnIndex = myCell.getColumnIndex();
                    switch(columnIndex){
                        case 0:pojo_contactList.setCustName(cellValue);break;
                        case 1:pojo_contactList.setMobile_No(cellValue);break;
                        case 2:pojo_contactList.setWMobile_No(cellValue);break;
                        case 3:pojo_contactList.setAddress(cellValue);break;
                        case 4:pojo_contactList.setGroupId(cellValue);break;
                        case 5:pojo_contactList.setBirthDate(cellValue);break;
                    }
                }
                // Every row after the header is added, even a blank one; Insertdata decides which
                // rows are stored.
                pojo_contactLists.add(pojo_contactList);
            }
            // Insertion starts only after the whole sheet has been read, so an exception in any
            // row skips storing all rows of this import.
            Insertdata();
        }
        catch(Exception e)
        {
            // Unreadable files and parse errors show the exception message instead of importing
            // anything.
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same row-to-contact conversion as readXlsFile, but for XSSF workbooks; it receives every
     * picked file whose name does not end in ".xls".
     */
    public void readXlsxFile(File filepath){
        pojo_contactLists=new ArrayList<>();
        try (// Creating Input Stream
             InputStream inputStream = new FileInputStream(filepath);
             // Create a Workbook using the InputStream
             XSSFWorkbook workbook = new XSSFWorkbook(inputStream))
        {

            // Get the first Sheet
            XSSFSheet sheet = workbook.getSheetAt(0);

            // Get a Iterator to all the Rows in the Sheet
            Iterator<Row> rowIter = sheet.rowIterator();

            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();

            // As in the .xls reader, row 0 is skipped as the header.
            while(rowIter.hasNext()){
                // Get the next row from the Sheet
                XSSFRow myRow = (XSSFRow) rowIter.next();
                // If the Row contains Header we can skip it and go to the next row
                if(myRow.getRowNum() < 1)
                    continue;

                Pojo_ContactList pojo_contactList=new Pojo_ContactList();
                // Create Iterator for going through each column
                Iterator<Cell> cellIter = myRow.cellIterator();
                while (cellIter.hasNext()) {
                    // Get the next cell
                    XSSFCell myCell = (XSSFCell)cellIter.next();
                    String cellValue="";
                    if(myCell.getCellType() == Cell.CELL_TYPE_STRING){
                        // If cell datatype is String.. get the String value
                        cellValue=myCell.getStringCellValue();
                    }
                    else{
                        // Convert cell value from double to string
                        cellValue=formatter.formatCellValue(myCell, evaluator);
                    }
                    // Numeric cells again override the formatter text: dates become "MM-dd", and
                    // plain numbers become Excel-style number text.
                    if(myCell.getCellType() == Cell.CELL_TYPE_NUMERIC)
                    {
                        if(DateUtil.isCellDateFormatted(myCell)){
                            // Dates are stored as "MM-dd"
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = sdf.format(myCell.getDateCellValue());
                            String[] separated = formattedDate.split("-");
                            String DayofDate=separated[0];
                            String MonthofDate=separated[1];
                            DayofDate=DayofDate.trim();
                            MonthofDate=MonthofDate.trim();
                            cellValue=MonthofDate+"-"+DayofDate;
                        }else{
                            cellValue=NumberToTextConverter.toText(myCell.getNumericCellValue());
                        }

                    }
                    // The column-to-field mapping matches readXlsFile, so both file formats must
                    // use the same column order.
                    int columnIndex = myCell.getColumnIndex();
                    switch(columnIndex){
                        case 0:pojo_contactList.setCustName(cellValue);break;
                        case 1:pojo_contactList.setMobile_No(cellValue);break;
                        case 2:pojo_contactList.setWMobile_No(cellValue);break;
                        case 3:pojo_contactList.setAddress(cellValue);break;
                        case 4:pojo_contactList.setGroupId(cellValue);break;
                        case 5:pojo_contactList.setBirthDate(cellValue);break;
                    }
                }
                pojo_contactLists.add(pojo_contactList);
            }
            // Rows are stored only after the whole sheet has been read without an exception.
            Insertdata();
        }
        catch(Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes each parsed row into the local database through DBHelper, then refreshes the counters
     * shown on screen.
     */
    public void Insertdata(){

        dbHelper = new DBHelper(context);
        for (int i = 0; i < pojo_contactLists.size(); i++) {

            String Name = pojo_contactLists.get(i).getCustName();
            String Mobile_No=pojo_contactLists.get(i).getMobile_No();
            String WMobileNumber=pojo_contactLists.get(i).getWMobile_No();
            String Address=pojo_contactLists.get(i).getAddress();
            String GroupId=pojo_contactLists.get(i).getGroupId();
            String BirthDate=pojo_contactLists.get(i).getBirthDate();
            // Only rows whose name getter returns non-null are inserted, so rows with no column-0
            // cell are dropped.
            if (pojo_contactLists.get(i).getCustName() != null) {
                dbHelper.insert_MilkatDharakData(context, Name,Mobile_No,WMobileNumber,Address,GroupId,BirthDate);
            }
        }
        // Only the two count texts are refreshed; the birthday RecyclerView keeps the list it
        // loaded in onCreate.
        getContactCount();
    }

    /**
     * Reads the total contact count and today's birthday count from DBHelper and shows both;
     * checkcount relies on these two fields.
     */
    public void getContactCount(){
        Context context = getApplicationContext();
        contacts_counts = dbHelper.getCount(context);
        // Today's count is matched on TodayDate, so it is only meaningful once getTodaysDate has
        // succeeded.
        birthday_counts = dbHelper.getTodaysBirthdayCount(context,TodayDate);

        txtview_count.setText("No Of Contacts : "+String.valueOf(contacts_counts));
        txtview_todaysbirthday.setText(" No Of BirthDay Today : "+String.valueOf(birthday_counts));
    }

    /**
     * Fills the RecyclerView with today's birthday contacts from DBHelper, or hides it when there
     * are none.
     */
    public void getTodaysBirthday(){
        try {
            rv_birthdaylist=findViewById(R.id.rv_birthdaylist);
            rv_birthdaylist.setLayoutManager(new LinearLayoutManager(this));
            rv_birthdaylist.setHasFixedSize(true);//If contents of Recycler view does not change.. helps to perform better
            rv_birthdaylist.setNestedScrollingEnabled(true);
            pojo_todaysBirthDays=new ArrayList<>();
            Context context = getApplicationContext();
            dbHelper = new DBHelper(context);
            // Replaces the empty list created just above with DBHelper's result for TodayDate.
            pojo_todaysBirthDays = dbHelper.getTodaysBirthdays(TodayDate);
            if ((pojo_todaysBirthDays != null) && (!pojo_todaysBirthDays.isEmpty())) {

                rv_birthdaylist.setVisibility(View.VISIBLE);

                adapter_todaysBirthDay = new Adapter_TodaysBirthDay(getApplicationContext(), pojo_todaysBirthDays);
                rv_birthdaylist.setAdapter(adapter_todaysBirthDay);
            } else {

                // A null or empty result hides the list completely.
                rv_birthdaylist.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            // The toast uses the context field, which onCreate sets before calling this method.
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void pickPDFFile() {
        // Any document type is offered; the only check applied afterwards is the 10 MB size limit.
        String[] mimeTypes = {"*/*"};
        try {
            getPDfFile.launch(mimeTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards the send in order: there must be contacts, at least one birthday today and remaining
     * quota. Only then does it pick the WhatsApp or the SMS path.
     */
    public void checkcount(){
        // The progress dialog is shown first and dismissed again by each refusing branch.
        progressDialog.show();
        if(contacts_counts==0){
            progressDialog.dismiss();
            Toast.makeText(this, "Please Import Contct List", Toast.LENGTH_SHORT).show();
        }
        else if(birthday_counts==0){
            progressDialog.dismiss();
            Toast.makeText(this, "Your Contact List Have No Birthday Today Or You Have Already Sent Message..", Toast.LENGTH_SHORT).show();
        }
        else {
            if (Message_Count > 0) {
                // Hiding the button prevents a second batch while one is running; sendSMS shows it
                // again only if it throws.
                btn_send.setVisibility(View.GONE);
                if (isBulkWhatsapp) insertGrreting(); else sendSMS();
            }
            else {
                progressDialog.dismiss();
                Toast.makeText(context, "You Have Reached Maximum Limit To Send Message..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * First step of the WhatsApp path: records a greeting on the server with the typed text and
     * takes the returned greeting id.
     */
    public void insertGrreting() {
        try {
            // Refuses an empty text box; the text is trimmed only when it is sent.
            if (edttxt_bmessage.getText().toString().isEmpty()
                    || edttxt_bmessage.getText().toString().equals("")
            ) {
                progressDialog.dismiss();
                Toast.makeText(this, "Please Enter Message", Toast.LENGTH_SHORT).show();
            }
            else {
                UserServices userServices = APIClient.getClient().create(UserServices.class);
                // The count argument is the fixed text "1", and User_Id is passed twice.
                Call call = userServices.insertGretting(Integer.parseInt(User_Id), "1",  edttxt_bmessage.getText().toString().trim(),Integer.parseInt(User_Id));
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            progressDialog.dismiss();
                            // The raw response body is turned into text with String.valueOf and
                            // used as the greeting id by every later WhatsApp call.
                            String Greeting_Id=String.valueOf(response.body());
                            prepareImageToUpload(Greeting_Id);
                        }
                        else{
                            progressDialog.dismiss();
                            Toast.makeText(Activity_Birthday.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_Birthday.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends without an attachment when none was accepted; otherwise it uploads the file under the
     * greeting id first and sends only after a 200 answer.
     */
    private void prepareImageToUpload(String GreetingId) {
        try {
            progressDialog.show();
            if(pdf_filepath==null){
                sendWhatsappMessage(GreetingId);
            }
            else{
                File imgFile = new File(pdf_filepath);
                // The file goes in a multipart part named "photo", and the greeting id goes in a
                // separate text part.
                RequestBody imgData = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
                MultipartBody.Part file = MultipartBody.Part.createFormData("photo", imgFile.getName(), imgData);
                RequestBody name = RequestBody.create(MediaType.parse("text/plain"), GreetingId);
                UserServices userServices = APIClient.getClient().create(UserServices.class);
                userServices.uploadImage(file, name).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.code() == 200) {
                            progressDialog.dismiss();
                            // Messages go out only after the upload succeeds; any other status
                            // stops the chain with a toast of its code.
                            sendWhatsappMessage(GreetingId);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_Birthday.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_Birthday.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        catch (Exception e)
        {
            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads today's birthday contacts and posts one WhatsApp request per contact that has a
     * WMobile_No, each carrying the greeting id and the business details.
     */
    public void sendWhatsappMessage(String GreetingId){
        context = getApplicationContext();
        dbHelper = new DBHelper(context);
        pojo_sendSMSListArrayList = dbHelper.getTodaysBirthdaysList(TodayDate);

        if ((pojo_sendSMSListArrayList.isEmpty()) || (pojo_sendSMSListArrayList == null)) {
            Toast.makeText(this, "Please Import Contact File..", Toast.LENGTH_SHORT).show();
        }
        else {
            for (int i = 0; i < pojo_sendSMSListArrayList.size(); i++){
                // This path reads WMobile_No, column 2 of the sheet, while the SMS path reads
                // Mobile_No.
                String Mobile_Number=pojo_sendSMSListArrayList.get(i).getWMobile_No();
                if (Mobile_Number == null || Mobile_Number.isEmpty()) continue;
                String MobileNumber=Mobile_Number;
                String numberWithCountryCode = MobileNumber;
                // Builds a "+91" form: a number already starting "+91" is kept, a 12-digit number
                // starting "91" gets a "+" in front, and every other number gets "+91" in front.
                if (numberWithCountryCode.startsWith("+91")) {

                } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                    numberWithCountryCode = "+" + MobileNumber;
                } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                    numberWithCountryCode = "+91" + MobileNumber;
                } else {
                    numberWithCountryCode = "+91" + MobileNumber;
                }
                UserServices userServices = APIClient.getClient().create(UserServices.class);
                Call call = userServices.sendWhatsappMessage(MobileNumber,GreetingId, Business_Name,
                        Business_Address,Owner_MobileNumber);
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            Toast.makeText(Activity_Birthday.this, "Message Send Successfully..!!", Toast.LENGTH_SHORT).show();
                            // The activity finishes on the first 200 answer, whichever contact's
                            // request it belongs to.
                            finish();
                        }
                        else{
                            // A non-200 answer dismisses the dialog and shows the status code;
                            // other requests already enqueued still run.
                            progressDialog.dismiss();
                            Toast.makeText(Activity_Birthday.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_Birthday.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }

    /**
     * Fetches the encrypted form of the user id into Encrypted_UserId; its response also dismisses
     * the progress dialog left open by getBusinessDetails.
     */
    public void getEncryptedUserId(int UserId){
        try {

            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call<String> call = userService.getEncryptedUserId(UserId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    // A null body leaves Encrypted_UserId unchanged.
                    if (response.body() != null) {
                        try {
                            Encrypted_UserId = response.body();
                        } catch (Exception e) {
                            Toast.makeText(Activity_Birthday.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Activity_Birthday.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * SMS path: queues one gateway GET request per birthday contact on a new Volley queue.
     * Counting the answers through smsAnswered leads to updateCount, then insertGrreting(int),
     * then finish.
     */
    public void sendSMS() {
        try {
            // Gateway account values that are placed into the query string of every request URL
            // below.
            String user = "YOUR_SMS_USER";
            String password = "YOUR_SMS_PASSWORD";
            String senderid = "YOUR_SENDER_ID";
            String peid = "YOUR_PEID";
            String Message = "";
            context = getApplicationContext();
            dbHelper = new DBHelper(context);
            pojo_sendSMSListArrayList = dbHelper.getTodaysBirthdaysList(TodayDate);
            String MobileNumber,C_Name;
            String numberWithCountryCode;

            // An empty list shows a toast; the progress dialog stays open and the send button
            // stays hidden.
            if ((pojo_sendSMSListArrayList.isEmpty()) || (pojo_sendSMSListArrayList == null)) {
                Toast.makeText(this, "Your Contact List Have No Birthday Today Or You Have Already Sent Message..", Toast.LENGTH_SHORT).show();
            }
            else {
                // Each pass below rebuilds Message from a fixed percent-encoded template with the
                // contact's first name and the business name.
                Message = edttxt_bmessage.getText().toString().trim();
                int Contacts = pojo_sendSMSListArrayList.size();
                // A new queue serves each batch and is stopped by smsAnswered once every answer is
                // in.
                RequestQueue queue = Volley.newRequestQueue(this);
                // Holding Sms_Queued at the maximum means answers that arrive while the loop is
                // still queuing can never reach the finish condition.
                Sms_Queued = Integer.MAX_VALUE;
                Sms_Answered = Sms_Failed = 0;
                // With enough quota every contact is sent; otherwise only the first Message_Count
                // entries of the list are tried.
                if (Message_Count >= Contacts) {
                    int MessageSendCount=0;
                    for (int i = 0; i < pojo_sendSMSListArrayList.size(); i++) {
                            MobileNumber=pojo_sendSMSListArrayList.get(i).getMobile_No();
                            if (MobileNumber == null || MobileNumber.isEmpty()) continue;
                            String Sent_Mobile = MobileNumber;
                            numberWithCountryCode = MobileNumber;
                            // The gateway gets digits without a plus: "+91" numbers lose the "+",
                            // 12-digit numbers starting "91" are kept, and others get "91" in
                            // front, so a ten-digit number becomes twelve digits.
                            if (numberWithCountryCode.startsWith("+91")) {
                                numberWithCountryCode = MobileNumber.replace("+", "");
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                                numberWithCountryCode = MobileNumber;
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                                numberWithCountryCode = "91" + MobileNumber;
                            } else {
                                numberWithCountryCode = "91" + MobileNumber;
                            }
                            C_Name = pojo_sendSMSListArrayList.get(i).getCustName();
                            // The first space-separated word of the name is used; an empty name
                            // falls back to "User".
                            if ((C_Name != "") && (!C_Name.isEmpty())) {
                                Cust_Name = C_Name;
                                String[] nameParts = Cust_Name.split(" ");
                                Cust_FName = nameParts[0];
                                Log.d("Cname=", Cust_FName);
                            } else {
                                Cust_FName = "User";
                            }
                            // Only the name and the business name are URL-encoded here; the rest
                            // of the template is already percent-encoded, and a null Business_Name
                            // is encoded as the text "null".
                            Message="Happy%20Birthday%20"+URLEncoder.encode(Cust_FName.replace("%20",""), "UTF-8")+"%20%21%0AWe%20hope%20you%20have%20a%20grand%20celebration%20and%20a%20marvelous%20day%20%21%20%0Afrom%20"+URLEncoder.encode(String.valueOf(Business_Name), "UTF-8")+"%0ATeam%20Brightday";
                            // Every parameter, including the message, travels in the GET query
                            // string.
                            String url = APIClient.SMS_GATEWAY + "/api/mt/SendSMS?user=" +user+ "&password=" + password + "&senderid=" + senderid + "&channel=Trans&DCS=0&flashsms=0&number=" + numberWithCountryCode + "&text=" + Message + "&route=06&peid=" + peid;
                            JsonObjectRequest jsObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    try {

                                        String ErrorCode=response.getString("ErrorCode");
                                        String ErrorMessage=response.getString("ErrorMessage");
                                        Log.d("ErrorCode=",ErrorCode);
                                        // Gateway code "000" counts as sent and stores today's
                                        // date on the contact, keyed by the number as read from
                                        // the database; any other code, or a body missing these
                                        // keys, counts as failed.
                                        if (ErrorCode.equals("000")) {
                                            update_Contact(Activity_Birthday.this, Sent_Mobile, TodayDate);
                                        } else {
                                            Sms_Failed++;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Sms_Failed++;
                                    }
                                    // Each request reports exactly once, from either the success
                                    // or the error listener, so every queued request adds one to
                                    // Sms_Answered.
                                    smsAnswered(queue);
                                }
                            }, new com.android.volley.Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Sms_Failed++;
                                    smsAnswered(queue);
                                }
                            });
                            queue.add(jsObjRequest);
                            // Only requests actually queued are counted; contacts skipped for an
                            // empty number are not.
                            MessageSendCount=MessageSendCount+1;
                    }
                   Sms_Queued = MessageSendCount;
                   // The extra call after setting the real count makes the batch finish at queued
                   // + 1 calls. With 3 queued, the third answer brings Sms_Answered to 3 or 4
                   // depending on timing, and finishing waits for 4. With none queued, this single
                   // call finishes at once with a count of 0.
                   smsAnswered(queue);
                } else {
                    int MessageSendCount=0;
                    // With a quota of 2 and 5 birthdays, only list entries 0 and 1 are tried; an
                    // entry skipped for an empty number still uses one of those slots.
                    for (int i = 0; i < Message_Count; i++) {
                        MobileNumber=pojo_sendSMSListArrayList.get(i).getMobile_No();
                        if (MobileNumber == null || MobileNumber.isEmpty()) continue;
                        String Sent_Mobile = MobileNumber;
                        numberWithCountryCode = MobileNumber;
                        // Same gateway number normalization as in the full-list branch.
                        if (numberWithCountryCode.startsWith("+91")) {
                            numberWithCountryCode = MobileNumber.replace("+", "");
                        } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                            numberWithCountryCode = MobileNumber;
                        } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                            numberWithCountryCode = "91" + MobileNumber;
                        } else {
                            numberWithCountryCode = "91" + MobileNumber;
                        }
                        C_Name = pojo_sendSMSListArrayList.get(i).getCustName();
                        if ((C_Name != "") && (!C_Name.isEmpty())) {
                            Cust_Name = C_Name;
                            String[] nameParts = Cust_Name.split(" ");
                            Cust_FName = nameParts[0];
                            Log.d("Cname=", Cust_FName);
                        } else {
                            Cust_FName = "User";
                        }
                        Message="Happy%20Birthday%20"+URLEncoder.encode(Cust_FName.replace("%20",""), "UTF-8")+"%20%21%0AWe%20hope%20you%20have%20a%20grand%20celebration%20and%20a%20marvelous%20day%20%21%20%0Afrom%20"+URLEncoder.encode(String.valueOf(Business_Name), "UTF-8")+"%0ATeam%20Brightday";
                        String url = APIClient.SMS_GATEWAY + "/api/mt/SendSMS?user=" +user+ "&password=" + password + "&senderid=" + senderid + "&channel=Trans&DCS=0&flashsms=0&number=" + numberWithCountryCode + "&text=" + Message + "&route=06&peid=" + peid;
                        JsonObjectRequest jsObjRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {

                                    String ErrorCode=response.getString("ErrorCode");
                                    String ErrorMessage=response.getString("ErrorMessage");
                                    Log.d("ErrorCode=",ErrorCode);
                                    // Same result handling as the full-list branch: "000" marks
                                    // the contact, and anything else counts as failed.
                                    if (ErrorCode.equals("000")) {
                                        update_Contact(Activity_Birthday.this, Sent_Mobile, TodayDate);
                                    } else {
                                        Sms_Failed++;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Sms_Failed++;
                                }
                                smsAnswered(queue);
                            }
                        }, new com.android.volley.Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Sms_Failed++;
                                smsAnswered(queue);
                            }
                        });
                        queue.add(jsObjRequest);
                        MessageSendCount=MessageSendCount+1;
                    }
                    Sms_Queued = MessageSendCount;
                    // Same finish trigger as above: the real count is set first, then the one
                    // extra call is made.
                    smsAnswered(queue);
                }
            }
        } catch (Exception e) {
            // Any exception before the batch completes, such as a null customer name, restores the
            // send button and closes the dialog.
            e.printStackTrace();
            progressDialog.dismiss();
            btn_send.setVisibility(View.VISIBLE);
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Called once when all messages are queued and once for each gateway answer; after the last, stops the queue and takes the count off
    public void smsAnswered(RequestQueue queue) {
        // Returns until Sms_Answered exceeds Sms_Queued, which happens once every request has
        // answered and the post-loop call has also arrived.
        if (++Sms_Answered <= Sms_Queued) return;
        queue.stop();
        // The count reported is the number of requests queued, failed ones included.
        updateCount(Sms_Queued);
    }

    /**
     * Final step of the SMS path: records the batch as a greeting with the sent count and a fixed
     * label. It then reports the outcome and closes the screen.
     */
    public void insertGrreting(int MessageSend_Count) {
        try {
            UserServices userServices = APIClient.getClient().create(UserServices.class);
            Call call = userServices.insertGretting(Integer.parseInt(User_Id), String.valueOf(MessageSend_Count), "BirthDay Messages",Integer.parseInt(User_Id));
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        progressDialog.dismiss();
                        // With 1 failure out of 4 queued, the toast reads "1 Of 4 Messages Not
                        // Sent.."; with no failures it reports success.
                        Toast.makeText(Activity_Birthday.this, Sms_Failed == 0 ? "Message Sent Successfully.." : Sms_Failed + " Of " + Sms_Queued + " Messages Not Sent..", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(Activity_Birthday.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_Birthday.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the number of SMS requests queued to the server's greeting-count update and, only on a
     * 200 answer, records the batch through insertGrreting(int).
     */
    public void updateCount(int Count) {
        try {

            Log.d("UpdateCOunt=", String.valueOf(Count));
            UserServices userServices = APIClient.getClient().create(UserServices.class);
            Call call = userServices.updateGreetingCount(Integer.parseInt(User_Id), Count);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        // The count received here is passed on unchanged, so the greeting record
                        // and the count update use the same number.
                        insertGrreting(Count);

                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(Activity_Birthday.this, ""+response.code(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_Birthday.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores T_Date as the birthday-message date for the contact with the given number; it runs
     * once for each number the gateway accepted.
     */
    public void update_Contact(Context context,String Mobile_Number,String T_Date) {
        try {
            dbHelper = new DBHelper(context);
            try {
                // DBHelper failures here only show a toast, so the SMS still counts as answered
                // and the batch goes on.
                dbHelper.update_BMsgDate(context,Mobile_Number,T_Date);

            } catch (Exception e) {
                Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancelable no-internet dialog whose close button only dismisses it; the screen stays open
     * without profile data.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nointernet);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied so that only the width and height change to
        // WRAP_CONTENT.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window =dialog.getWindow();
        // The changed size is applied to the window after show().
        window.setAttributes(lp);
    }

    /**
     * Shown when the profile reports an inactive pack; a transparent window background lets the
     * layout's own shape show.
     */
    private void showisPackActiveDialog() {

        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ispackactive);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Back presses and outside touches do not close it, and no button listener is attached
            // here.
            dialog.setCancelable(false);
            dialog.show();
        }
        catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the Wi-Fi and mobile network types separately through ConnectivityManager; the
     * Context must be able to supply that system service.
     */
    public static class DetectConnection {
        public static boolean checkInternetConnection(Context context) {

            ConnectivityManager con_manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Null is returned when the device has no such network type, which the check below
            // treats as not connected.
            NetworkInfo wifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Connected if either Wi-Fi or mobile data is up; a missing radio counts as not connected
            return (wifi != null && wifi.isConnected())
                    | (mobile != null && mobile.isConnected());
        }
    }

    /**
     * Parses day-first "dd-MM-yyyy" text into a Date; text in another shape throws ParseException
     * to the caller.
     */
    public static class FormattingDate {
        public static java.util.Date StringToDate(String dob) throws ParseException {

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = formatter.parse(dob);
            return date;
        }
    }
}
