/*
 * Imports a contact spreadsheet into the local database, lets the user pick an optional attachment
 * and an English or Marathi text, and then sends offer messages while charging message credits on
 * the server. onCreate reads the user id from the session, shows the stored contact count and
 * loads the business details, which in turn request the encrypted user id. The send button runs
 * Validation, then getActiveOffers, then checkcount, which takes one of two routes chosen by
 * isBulkWhatsapp. One route is insertGrreting(), prepareImageToUpload and sendWhatsappMessage. The
 * other is sendSMS, whose answers are counted by smsAnswered before updateCount and
 * insertGrreting(int) close the screen. All steps share one progress dialog and fields that server
 * callbacks fill in, such as Message_Count, Business_Name and Encrypted_UserId.
 */
package com.norvodex.mquick.Activity.User;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Pojo.Pojo_ContactList;
import com.norvodex.mquick.Pojo.Pojo_Offers;
import com.norvodex.mquick.Pojo.Pojo_SendSMSList;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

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
 * Most fields are written by asynchronous Retrofit or Volley callbacks on the main thread, so
 * their values depend on which responses have arrived by the time the user presses send.
 */
public class Activity_SendOffer extends AppCompatActivity {

    /**
     * User_Id comes from the session map and is passed through Integer.parseInt in several places,
     * so a null or non-numeric value throws there. Encrypted_UserId stays null until
     * getEncryptedUserId succeeds, and sendSMS concatenates whatever it holds into the message
     * link.
     */
    String User_Id,Encrypted_UserId,Owner_MobileNumber,Owner_Name;
    TextView txtview_count,txtview_noofmsg,txtview_pdfpath,toolbar_title,txtview_addnewoffers;
    ProgressDialog progressDialog;
    Context context;
    /**
     * pdf_filepath is set only when a picked attachment passes the size check, and
     * prepareImageToUpload treats null as "no attachment". file_path holds the last imported
     * spreadsheet's path.
     */
    String pdf_filepath, file_path;

    DBHelper dbHelper;
    ArrayList<Pojo_ContactList> pojo_contactLists;
    Button btn_importfile,btn_selectfile;
    File pdffile;

    String Cust_Name, Cust_FName;
    /**
     * Message_Count is the remaining credit count from getGreetingCount. checkcount and sendSMS
     * use it to decide whether and how many messages go out.
     */
    int Message_Count;

    ArrayList<Pojo_SendSMSList> pojo_sendSMSListArrayList;
    LinearLayout lyt_priview;
    RadioButton rdbtn_english, rdbtn_marathi;
    EditText edttxt_bmessage;
    /**
     * MessageType is set to "English" or "Marathi" by OnButtonClicked and is passed to sendSMS. It
     * stays null until a radio button click is handled.
     */
    String MessageType;
    boolean checked;
    Button btn_send;
    String Message,Business_Name,Business_Address;
    /**
     * contacts_counts is refreshed from the database by getContactCount, and checkcount refuses to
     * send while it is 0.
     */
    int contacts_counts;

    /**
     * IsPackActive is copied from the business details, and a value of 0 shows the blocking pack
     * dialog instead of the remaining-message label.
     */
    int IsPackActive;

    /**
     * This launcher must be created as a field initializer because the Activity Result API only
     * accepts registration before the activity is started. The picked document becomes a File, and
     * the file name's extension selects the spreadsheet reader.
     */
    private final ActivityResultLauncher<String[]> getContactList = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {

            try {
                if(uri!=null) {

                    // FileUtil.from turns the content Uri into a File so that POI can open it with
                    // a FileInputStream.
                    File file = FileUtil.from(Activity_SendOffer.this,uri);

                    if (file.exists()) {

                        file_path = file.getPath();
                        File myFile = new File(file_path);

                        // Only a name ending in ".xls" goes to the HSSF reader. Anything else,
                        // ".xlsx" or not, goes to the XSSF reader, and a file it cannot parse ends
                        // in that reader's catch block, which shows a toast.
                        if(new File(file_path).getName().endsWith(".xls")){

                            readXlsFile(myFile);
                        }
                        else{

                            readXlsxFile(myFile);
                        }

                    }
                    else{

                        Toast.makeText(Activity_SendOffer.this, "File not found", Toast.LENGTH_SHORT).show();
                    }

                }
                else{

                    // A null Uri means the picker was closed without a choice, and this toast has
                    // empty text.
                    Toast.makeText(Activity_SendOffer.this, "", Toast.LENGTH_SHORT).show();
                }
            }
            catch (IOException e) {

                // An IOException from turning the Uri into a File is only logged, so the user sees
                // nothing and no contacts are read.
                e.printStackTrace();
            }



        }
    });

    private void pickContactkList () {
        String[] mimeTypes = {"*/*"};
        try {
            getContactList.launch(mimeTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This launcher picks the optional attachment that prepareImageToUpload uploads. Like the
     * contact launcher, it is registered as a field so it exists before the activity starts.
     */
    private final ActivityResultLauncher<String[]> getPDfFile = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {

            try {
                if(uri!=null) {

                    File file = FileUtil.from(Activity_SendOffer.this,uri);

                        // The size is measured on the File from the first FileUtil.from call,
                        // while the path and displayed name come from this second call.
                        pdffile = FileUtil.from(Activity_SendOffer.this,uri);
                        if (pdffile.exists()) {

                            // The integer divisions turn bytes into whole mebibytes, rounding
                            // down. For example, 10,485,759 bytes gives 9 and is accepted, while
                            // 10,485,760 bytes gives 10 and is rejected, so the limit is strictly
                            // below 10 MiB.
                            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024 / 1024));
                            if(file_size>=10){

                                Toast.makeText(Activity_SendOffer.this, "Plaese Select File below 10 MB", Toast.LENGTH_SHORT).show();
                            }
                            else {

                                // A rejected pick leaves pdf_filepath unchanged, so an earlier
                                // accepted attachment is still the one that is sent.
                                pdf_filepath = pdffile.getPath();
                                txtview_pdfpath.setText(pdffile.getName());
                            }

                        }
                    else{

                        Toast.makeText(Activity_SendOffer.this, "File not found", Toast.LENGTH_SHORT).show();
                    }
                }
                else{

                    Toast.makeText(Activity_SendOffer.this, "", Toast.LENGTH_SHORT).show();
                }
            }
            catch (IOException e) {

                e.printStackTrace();
            }
        }
    });

    private void pickPDFFile() {
        String[] mimeTypes = {"*/*"};
        try {
            // launch can throw if the launcher is used in a state the framework does not allow,
            // and the exception is only logged here.
            getPDfFile.launch(mimeTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__send_offer);
        try {

            // The session must be read before getBusinessDetails, because that call parses
            // User_Id.
            sessionManager = new SessionManager(getApplicationContext());
            HashMap<String, String> user = sessionManager.getUserDetails();
            User_Id = user.get("User_Id");
            // This one dialog is shared by every network step. Each step shows it and dismisses it
            // on its own success or error path.
            progressDialog = new ProgressDialog(Activity_SendOffer.this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            initToolBar();
            // The application context outlives this activity and is the one handed to DBHelper
            // here and in Insertdata.
            context = getApplicationContext();
            dbHelper = new DBHelper(context);
            txtview_noofmsg = findViewById(R.id.txtview_noofmsg);
            txtview_count = findViewById(R.id.txtview_count);
            // getContactCount uses dbHelper and txtview_count, so both must be assigned first.
            // Otherwise the outer catch turns the NullPointerException into a toast.
            getContactCount();
            // If User_Id is missing or not a number, parseInt throws here, and every view wired
            // after this point is left without a listener because control jumps to the catch.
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

                lyt_priview = findViewById(R.id.lyt_priview);
                rdbtn_english = findViewById(R.id.rdbtn_eng);
                rdbtn_marathi = findViewById(R.id.rdbtn_mar);
                edttxt_bmessage = findViewById(R.id.edttxt_bmessage);
                btn_send = findViewById(R.id.btn_send);
                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validation only checks that a language radio button is selected. It does
                        // not check the text or the contact list, so those checks come later in
                        // the chain.
                        if (!Validation()){

                        } else{
                            // getActiveOffers starts the send chain. Sending continues only if the
                            // server reports at least one active offer.
                            getActiveOffers();
                        }
                    }
                });

            txtview_addnewoffers = findViewById(R.id.txtview_addnewoffers);
            txtview_addnewoffers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Offers are created on a separate screen. getActiveOffers later asks the
                    // server whether any of them are active.
                    Intent intent = new Intent(Activity_SendOffer.this, Activity_NewOffers.class);
                    startActivity(intent);
                }
            });

        }
        catch (Exception e) {

            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The default action bar title is blanked so that only the custom toolbar_title TextView shows
     * "Offer".
     */
    public void initToolBar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Offer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }


    @Override
    public void onBackPressed() {

        // The override only delegates, so Back behaves as it does by default.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The toolbar's up arrow arrives as android.R.id.home and is handled like the Back
            // key.
            case android.R.id.home:
                onBackPressed(); // close this activity and return to previous activity (if there is any)
                return true;

        }

        // Any other menu item shows its title as a toast before the default handling.
        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * getBusinessDetails loads the owner and business fields, the credit count and the pack state,
     * then chains getEncryptedUserId. The send paths rely on these fields, so until this succeeds
     * they keep their defaults, for example Message_Count of 0.
     */
    public void getBusinessDetails(int Reg_Id) {

        try {

            // With no network, only the no-internet dialog appears. No retry follows, so a later
            // send stops at checkcount's limit toast because Message_Count is still 0.
            boolean isNetworkAvailable = DetectConnection.checkInternetConnection(this);

            if (!isNetworkAvailable) {
                showCustomDialog();
            } else {
                progressDialog.show();
                UserServices services = APIClient.getClient().create(UserServices.class);
                Call<Pojo_UserDetails> call = services.getBusinessDetails(Reg_Id);
                call.enqueue(new Callback<Pojo_UserDetails>() {
                    @Override
                    public void onResponse(Call<Pojo_UserDetails> call, Response<Pojo_UserDetails> response) {
                        // An empty body dismisses the dialog and leaves every business field at
                        // its previous value. getEncryptedUserId is not called in that case.
                        if (response.body() == null) {

                            progressDialog.dismiss();
                        } else {

                            progressDialog.dismiss();
                            IsPackActive = response.body().getIsPackActive();
                            Owner_Name = response.body().getName();
                            Owner_MobileNumber = response.body().getMobileNo1();
                            Business_Name = response.body().getBusinessName();
                            // Business names longer than 30 characters are cut to their first 30.
                            // For example, a 42-character name keeps characters 0 to 29, which
                            // limits how long it makes the preview and SMS text.
                            if (Business_Name.length() > 30) {

                                Business_Name = Business_Name.substring(0,30);
                            }
                            Business_Address = response.body().getAddress();
                            Message_Count = response.body().getGreetingCount();
                            // isBulkWhatsapp decides in checkcount whether the server-side message
                            // route or the SMS gateway route is used.
                            isBulkWhatsapp = response.body().isBulkWhatsapp();
                                // An inactive pack opens a dialog that cannot be cancelled, and
                                // the remaining-message label stays hidden.
                                if (IsPackActive==0){

                                    showisPackActiveDialog();
                                }
                                else {

                                    txtview_noofmsg.setVisibility(View.VISIBLE);
                                    Log.d("Count=", String.valueOf(Message_Count));
                                    txtview_noofmsg.setText("You Have " + String.valueOf(Message_Count) + " Message Remaining");
                                }

                            // The encrypted id is requested only after the details arrive, so both
                            // requests run one after the other and not side by side.
                            getEncryptedUserId(Integer.parseInt(User_Id));
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A transport failure here skips getEncryptedUserId as well, so
                        // Encrypted_UserId stays null.
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendOffer.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }


        }
        catch (Exception e) {

            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setCancelable(false) means Back and outside touches do not close this dialog, and its
     * transparent window background lets the layout's own shape show.
     */
    private void showisPackActiveDialog() {

        try {

            Dialog dialog = new Dialog(Activity_SendOffer.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ispackactive);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();

        }
        catch (Exception e) {

            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * readXlsFile reads the first sheet of a legacy .xls workbook into a fresh pojo_contactLists,
     * one entry per data row. Column indexes 0 to 5 map to name, mobile, second mobile, address,
     * group id and birth date, then Insertdata saves the rows.
     */
    public void readXlsFile(File filepath) {
        pojo_contactLists = new ArrayList<>();
        // Try-with-resources closes both the stream and the workbook, even when parsing throws.
        try (InputStream inputStream = new FileInputStream(filepath);
             HSSFWorkbook workbook = new HSSFWorkbook(inputStream)) {
            HSSFSheet sheet = workbook.getSheetAt(0);
            Iterator<Row> rowIter = sheet.rowIterator();


            HSSFRow myRow = null;
            HSSFCell myCell = null;
            // The evaluator lets DataFormatter show a formula cell's computed result rather than
            // its formula text.
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();

            while (rowIter.hasNext()) {
                myRow = (HSSFRow) rowIter.next();

                // skip the header row
                if(myRow.getRowNum() < 1)
                {
                    continue;
                }
                Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                // cellIterator returns only cells that exist, so a blank column leaves that
                // contact field unset, and a row with no column 0 cell gets a null name.
                Iterator<Cell> cellIter = myRow.cellIterator();


                while (cellIter.hasNext()) {

                    myCell = (HSSFCell) cellIter.next();

                    String cellValue;

                    // handle cell 'types'
                    if (myCell.getCellType() == Cell.CELL_TYPE_STRING) {
                        cellValue = myCell.getStringCellValue();
                    } else {
                        cellValue = formatter.formatCellValue(myCell, evaluator);
                    }

                    // treat numbers
                    if (myCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {

                        // A date cell becomes month-day with the year dropped. For example, 7
                        // March 2001 formats as "07-03-2001", splits into "07", "03" and "2001",
                        // and is stored as "03-07".
                        if (DateUtil.isCellDateFormatted(myCell)) {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = dateFormat.format(myCell.getDateCellValue());

                            String[] separated = formattedDate.split("-");
                            String DayofDate= separated[0].trim();
                            String MonthofDate= separated[1].trim();

                            cellValue = MonthofDate + "-" + DayofDate;

                        } else {
                            // NumberToTextConverter gives the text a spreadsheet would show, so
                            // 9876543210.0 becomes "9876543210" rather than the "9.87654321E9"
                            // that Double.toString gives. This keeps phone numbers usable.
                            cellValue = NumberToTextConverter.toText(myCell.getNumericCellValue());
                        }

                    }


                    // map the column to its contact field
                    switch (myCell.getColumnIndex()) {
                        case 0:
                            pojo_contactList.setCustName(cellValue);
                            break;
                        case 1:
                            pojo_contactList.setMobile_No(cellValue);
                            break;
                        case 2:
                            pojo_contactList.setWMobile_No(cellValue);
                            break;
                        case 3:
                            pojo_contactList.setAddress(cellValue);
                            break;
                        case 4:
                            pojo_contactList.setGroupId(cellValue);
                            break;
                        case 5:
                            pojo_contactList.setBirthDate(cellValue);
                            break;
                    }
                }
                // Every data row is added, including empty ones. Insertdata later drops those
                // without a name.
                pojo_contactLists.add(pojo_contactList);
            }

            // Rows are saved only after the whole sheet has been parsed, so an exception partway
            // through saves none of them.
            Insertdata();
        }
        catch (Exception e) {

            // Any parse or I/O error is reported only by its message in a toast. The stored
            // contacts and the count stay as they were.
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * readXlsxFile does the same row-to-contact mapping as readXlsFile, but for OOXML .xlsx
     * workbooks, through the XSSF classes.
     */
    public void readXlsxFile(File filepath) {

        pojo_contactLists = new ArrayList<>();
        try (InputStream inputStream = new FileInputStream(filepath);
             XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            Iterator<Row> rowIter = sheet.rowIterator();

            XSSFRow myRow = null;
            XSSFCell myCell = null;

            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();

            while (rowIter.hasNext()) {

                myRow = (XSSFRow) rowIter.next();

                // skip the header row
                if(myRow.getRowNum() < 1)
                {
                    continue;
                }
                Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                Iterator<Cell> cellIter = myRow.cellIterator();

                while (cellIter.hasNext()) {

                    myCell = (XSSFCell) cellIter.next();

                    String cellValue;

                    // handle cell 'types'
                    if (myCell.getCellType() == Cell.CELL_TYPE_STRING) {
                        cellValue = myCell.getStringCellValue();
                    } else {
                        cellValue = formatter.formatCellValue(myCell, evaluator);

                    }

                    // treat numbers
                    if (myCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {

                        // This gives the same month-day result as the .xls path. For example, 25
                        // December 1999 becomes "12-25".
                        if (DateUtil.isCellDateFormatted(myCell)) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = dateFormat.format(myCell.getDateCellValue());

                            String[] separated = formattedDate.split("-");
                            String DayofDate = separated[0].trim();
                            String MonthofDate = separated[1].trim();

                            cellValue = MonthofDate + "-" + DayofDate;

                        } else {
                            // This keeps long numeric phone numbers out of scientific notation, as
                            // in the .xls path.
                            cellValue = NumberToTextConverter.toText(myCell.getNumericCellValue());
                        }
                    }


                    // map the column to its contact field
                    switch (myCell.getColumnIndex()) {
                        case 0:
                            pojo_contactList.setCustName(cellValue);
                            break;
                        case 1:
                            pojo_contactList.setMobile_No(cellValue);
                            break;
                        case 2:
                            pojo_contactList.setWMobile_No(cellValue);
                            break;
                        case 3:
                            pojo_contactList.setAddress(cellValue);
                            break;
                        case 4:
                            pojo_contactList.setGroupId(cellValue);
                            break;
                        case 5:
                            pojo_contactList.setBirthDate(cellValue);
                            break;
                    }
                }

                pojo_contactLists.add(pojo_contactList);
            }

            // Insertdata runs only after the loop has finished without an exception.
            Insertdata();


        }
        catch (Exception e) {

            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Insertdata writes each parsed contact to the local database through a new DBHelper, then
     * refreshes the on-screen count. It adds to whatever the table already holds, and how repeated
     * rows are handled is up to insert_MilkatDharakData.
     */
    public void Insertdata(){

        dbHelper = new DBHelper(context);
        for(int i=0;i< pojo_contactLists.size();i++) {

            String Name =  pojo_contactLists.get(i).getCustName();
            String Mobile_No=  pojo_contactLists.get(i).getMobile_No();
            String WMobileNumber=  pojo_contactLists.get(i).getWMobile_No();
            String Address=  pojo_contactLists.get(i).getAddress();
            String GroupId=  pojo_contactLists.get(i).getGroupId();
            String BirthDate=  pojo_contactLists.get(i).getBirthDate();

            // Only a null name skips a row, which happens when column 0 had no cell. A name that
            // is an empty string is still inserted.
            if (pojo_contactLists.get(i).getCustName() != null){

                dbHelper.insert_MilkatDharakData(context, Name,Mobile_No,WMobileNumber,Address,GroupId,BirthDate);
            }


        }

        // The count is read back from the database rather than from the list, so it includes
        // contacts from earlier imports.
        getContactCount();
    }

    public void getContactCount(){

        // A local variable holds the application context. getCount receives it, while dbHelper
        // keeps the context it was created with.
        Context context = getApplicationContext();
        contacts_counts= dbHelper.getCount(context);
        txtview_count.setText("No Of Contacts : "+String.valueOf(contacts_counts));
    }

    SessionManager sessionManager;

    /**
     * checkcount is reached from getActiveOffers' callback with the progress dialog still showing.
     * Branches that end the flow dismiss it, while the sending branches leave it to the calls they
     * start.
     */
    public void checkcount() {

        if (contacts_counts == 0) {

            progressDialog.dismiss();
            Toast.makeText(this, "Please Import Contct List", Toast.LENGTH_SHORT).show();
        } else {

            // Any positive balance passes here. sendSMS then compares the balance with the credits
            // each contact needs and may send to only some contacts.
            if (Message_Count > 0) {
                // Hiding the button blocks a second send while requests are running. In this file,
                // only sendSMS's catch block shows it again.
                btn_send.setVisibility(View.GONE);
                if (isBulkWhatsapp) insertGrreting(); else sendSMS(MessageType);


            } else {

                progressDialog.dismiss();
                Toast.makeText(context, "You Have Reached Maximum Limit To Send Message..", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * isBulkWhatsapp is copied from the business details and picks the route in checkcount.
     */
    boolean isBulkWhatsapp;
    /**
     * Sms_Queued counts the gateway requests added, Sms_Answered counts the replies plus one
     * end-of-queueing call, Sms_Failed counts failed or unreadable replies, and Sms_Charge holds
     * the credits to deduct once all replies are in.
     */
    int Sms_Queued, Sms_Answered, Sms_Failed, Sms_Charge;

    /**
     * This overload posts the typed message with the literal "2" as its second argument and
     * User_Id twice. The response body becomes the greeting id that both the upload and the
     * per-contact calls use.
     */
    public void insertGrreting() {

        try {

            // isEmpty already covers the equals("") test. Whitespace-only text passes and is
            // trimmed to an empty string in the request.
            if (edttxt_bmessage.getText().toString().isEmpty() || edttxt_bmessage.getText().toString().equals("")){

                progressDialog.dismiss();
                Toast.makeText(this, "Please Enter Message", Toast.LENGTH_SHORT).show();
            }
            else {

                UserServices userServices = APIClient.getClient().create(UserServices.class);

                Call call = userServices.insertGretting(Integer.parseInt(User_Id), "2",edttxt_bmessage.getText().toString().trim(),Integer.parseInt(User_Id));
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.code()==200) {

                            progressDialog.dismiss();
                            // String.valueOf turns the raw body into the id text, so a null body
                            // becomes "null" and is still passed on.
                            String Greeting_Id=String.valueOf(response.body());
                            prepareImageToUpload(Greeting_Id);

                        } else {

                            progressDialog.dismiss();
                            Toast.makeText(Activity_SendOffer.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendOffer.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }


        }
        catch (Exception e) {

            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * prepareImageToUpload uploads the chosen attachment tagged with the greeting id and starts
     * the per-contact sends only after an HTTP 200. Without an attachment it goes straight to
     * sending.
     */
    private void prepareImageToUpload(String GreetingId) {

        try {

            progressDialog.show();
            // pdf_filepath is null when no file was picked or every pick was over the size limit.
            if (pdf_filepath==null){

                sendWhatsappMessage(GreetingId);

            }
            else {

                File file = new File(pdf_filepath);

                // The file is sent under the part name "photo" whatever its real type is, with the
                // file name kept.
                RequestBody photoContent = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                final MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", file.getName(), photoContent);

                // The greeting id goes in a plain-text part so the server can link the upload to
                // the greeting just created.
                RequestBody description = RequestBody.create(MediaType.parse("text/plain"), GreetingId);

                UserServices userServices = APIClient.getClient().create(UserServices.class);
                userServices.uploadImage(photo, description).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                        // Any status other than 200 stops the flow with a toast, and no contact is
                        // messaged.
                        if (response.code() == 200) {

                            progressDialog.dismiss();
                            sendWhatsappMessage(GreetingId);

                        } else {

                            progressDialog.dismiss();
                            Toast.makeText(Activity_SendOffer.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendOffer.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }


        }
        catch (Exception e) {

            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * sendWhatsappMessage queues one server call per stored contact that has a second mobile
     * number. Each success shows its own toast, and only error paths dismiss the progress dialog.
     */
    public void sendWhatsappMessage(String GreetingId){

        Context context = getApplicationContext();

        dbHelper = new DBHelper(context);
        pojo_sendSMSListArrayList = dbHelper.getSMSList();
        // An empty contact list shows the import prompt instead of sending anything.
        if (!pojo_sendSMSListArrayList.isEmpty() && pojo_sendSMSListArrayList != null) {

            for (int i = 0; i < pojo_sendSMSListArrayList.size(); i++) {

                String Mobile_Number = pojo_sendSMSListArrayList.get(i).getWMobile_No();
                // Contacts without a second mobile number are skipped, and they do not count
                // toward anything.
                if (Mobile_Number == null || Mobile_Number.isEmpty()) continue;
                String MobileNumber = Mobile_Number;
                String numberWithCountryCode = MobileNumber;
                if (numberWithCountryCode.startsWith("+91")) {
                    numberWithCountryCode = MobileNumber;
                } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                    numberWithCountryCode = "+" + MobileNumber;
                } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                    numberWithCountryCode = "+91" + MobileNumber;
                } else {
                    numberWithCountryCode = "+91" + MobileNumber;
                }

                UserServices userServices = APIClient.getClient().create(UserServices.class);
                // The number is sent exactly as stored in WMobile_No, together with the greeting
                // id and the business name, address and owner number loaded earlier.
                Call call = userServices.sendWhatsappMessage(MobileNumber, GreetingId,Business_Name,Business_Address,Owner_MobileNumber);
                // Calls are queued without waiting for each other, so they may finish in any
                // order, and nothing counts them or charges credits on this route.
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                            if (response.code() == 200) {

                                Toast.makeText(Activity_SendOffer.this, "Message Send Successfully..!!", Toast.LENGTH_SHORT).show();

                            } else {

                                progressDialog.dismiss();
                                Toast.makeText(Activity_SendOffer.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                            }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendOffer.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });


            }
        } else {

            Toast.makeText(Activity_SendOffer.this, "Please Import Contact File..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getEncryptedUserId stores the server's string for the user id, which sendSMS puts after
     * "RegId=" in every message link. An empty body leaves the previous value.
     */
    public void getEncryptedUserId(int UserId) {

        try {

            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call<String> call = userService.getEncryptedUserId(UserId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // This dismisses the dialog even on an empty body, as getBusinessDetails has
                    // already done.
                    progressDialog.dismiss();
                    if (response.body() == null){

                    }
                    else {

                        try {

                            Encrypted_UserId = response.body();
                        }
                        catch (Exception e){

                            Toast.makeText(Activity_SendOffer.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                    Toast.makeText(Activity_SendOffer.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {

            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * OnButtonClicked takes the clicked view, which must be a RadioButton; any other view makes
     * the cast throw, and the catch shows a toast. A checked language shows the preview area,
     * records MessageType and refills the message box.
     */
    public void OnButtonClicked(View view) {

        try {

            // checked holds the clicked button's state after the click, so only a click that
            // leaves a button selected changes the language.
            checked = ((RadioButton) view).isChecked();

            // Check which radio button was clicked
            if (view.getId() == R.id.rdbtn_eng) {
                if (checked) {
                    lyt_priview.setVisibility(View.VISIBLE);
                    MessageType = "English";
                    // setPeriview replaces whatever the user typed in the message box.
                    setPeriview();
                }
            } else if (view.getId() == R.id.rdbtn_mar && checked) {
                lyt_priview.setVisibility(View.VISIBLE);
                MessageType = "Marathi";
                setPeriview();
            }
        }
        catch (Exception e) {

            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * setPeriview builds fixed preview texts around Business_Name. If the details have not loaded
     * yet, string concatenation writes "null" in its place.
     */
    public void setPeriview(){

        String E_Priview="We "+ Business_Name +" offering a special offers and discounts.";
        String M_Priview="नमस्कार "+ "ग्राहक" +", "
                + "आम्ही" + " "+Business_Name+" " + "विशेष"
                + " " + "ऑफर" + " " + "आणि"
                + " "+ "सवलत" +" "+ "देत"
                + " " + "आहोत.";

        // Each check reads the buttons' current state, so the box shows the text of whichever
        // button is checked. If both were checked, the Marathi text, set second, would win.
        if (rdbtn_english.isChecked()) {
            edttxt_bmessage.setText(E_Priview);

        }
        if (rdbtn_marathi.isChecked()) {
            edttxt_bmessage.setText(M_Priview);
        }

    }

    /**
     * getActiveOffers asks the server for this user's active offers and goes on to checkcount only
     * when the list is not empty. The progress dialog shown here stays up for the rest of the
     * chain.
     */
    private void getActiveOffers() {

        try {

            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getActiveOffers(Integer.parseInt(User_Id));
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    // The call is untyped, so the body is cast to List<Pojo_Offers>. An error
                    // response with no body gives null and takes the "no active offers" branch.
                    List<Pojo_Offers> pojo_offers = (List<Pojo_Offers>) response.body();
                    if (pojo_offers == null || pojo_offers.isEmpty()) {

                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendOffer.this, "You Have No any Active Offers..", Toast.LENGTH_SHORT).show();

                    } else {
                        checkcount();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                    progressDialog.dismiss();
                    Toast.makeText(Activity_SendOffer.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();


                }
            });

        } catch (Exception e) {

            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * sendSMS sends one gateway GET request per contact through a new Volley queue, in English or
     * Marathi. It sends to every contact when the credits cover them, and otherwise to a leading
     * slice of the list. smsAnswered counts the replies, deducts the credits when the last one
     * arrives and closes the screen.
     */
    public void sendSMS(String MessageType1) {
        try {

            Context context = getApplicationContext();
            dbHelper = new DBHelper(context);
            pojo_sendSMSListArrayList = dbHelper.getSMSList();
            // An empty stored list ends here with a toast, and the progress dialog is left as it
            // is.
            if (!pojo_sendSMSListArrayList.isEmpty() && pojo_sendSMSListArrayList != null) {

                String user = "YOUR_SMS_USER";
                String password = "YOUR_SMS_PASSWORD";
                String senderid = "YOUR_SENDER_ID";
                String channel = "Trans";
                // DCS is a local variable. It starts at "0" and becomes "8" once a Marathi message
                // is built, for all later contacts in the same loop.
                String DCS = "0";
                String flashsms = "0";
                String number = "";
                String route = "06";
                String peid = "YOUR_PEID";
                String DLTTemplateId = "";


                // Marathi messages take two credits each
                int Contacts = pojo_sendSMSListArrayList.size();
                // The required credits double for Marathi. For example, 40 stored contacts need 40
                // credits in English and 80 in Marathi, and this total decides which branch below
                // runs.
                if (MessageType1.equals("Marathi")) {

                    Contacts = pojo_sendSMSListArrayList.size() * 2;
                }

                // Each send gets its own Volley queue, which smsAnswered stops after the last
                // reply.
                RequestQueue queue = Volley.newRequestQueue(this);
                // Sms_Queued is set to MAX_VALUE while requests are still being added, so replies
                // that arrive early cannot satisfy smsAnswered's test and finish the run before
                // the real count is known.
                Sms_Queued = Integer.MAX_VALUE;
                Sms_Answered = Sms_Failed = 0;
                // With enough credits every contact gets a message. Otherwise the else branch
                // sends only as many as half the balance allows.
                if (Message_Count >= Contacts) {

                    int MessageSendCount = 0;

                        // Contacts with no mobile number are skipped by continue before
                        // MessageSendCount is increased, so they are neither queued nor charged.
                        for (int i = 0; i < pojo_sendSMSListArrayList.size(); i++) {

                            String Mobile_Number = pojo_sendSMSListArrayList.get(i).getMobile_No();
                            if (Mobile_Number == null || Mobile_Number.isEmpty()) continue;
                            String MobileNumber = Mobile_Number;
                            String numberWithCountryCode = MobileNumber;
                            // The number is turned into a "91"-prefixed form without a plus sign.
                            // For example, "+919876543210" becomes "919876543210", a 12-digit
                            // "919876543210" is kept, and "9876543210" becomes "919876543210". A
                            // 10-digit number that starts with "91", such as "9198765432", also
                            // gets the prefix and becomes "919198765432".
                            if (numberWithCountryCode.startsWith("+91")){

                                numberWithCountryCode = MobileNumber.replace("+","");
                            }
                           else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                                numberWithCountryCode = MobileNumber;
                            }
                            else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                                numberWithCountryCode = "91" + MobileNumber;
                            } else {
                                numberWithCountryCode = "91" + MobileNumber;
                            }
                            number = numberWithCountryCode;


                            // The greeting uses only the first space-separated word of the name,
                            // so "Shop Owner" becomes "Shop", and an empty name is replaced by
                            // "User".
                            String C_Name = pojo_sendSMSListArrayList.get(i).getCustName();
                            if (C_Name == "" || C_Name.isEmpty()) {

                                Cust_FName = "User";
                            } else {
                                Cust_Name =C_Name;
                                String[] nameParts = C_Name.split(" ");
                                Cust_FName = nameParts[0];
                                Log.d("Cname=",Cust_FName);
                            }

                            if (MessageType1.equals("Marathi")) {

                                DLTTemplateId = "YOUR_DLT_TEMPLATE_ID_MARATHI";
                                DCS = "8";
                                // The template is already partly percent-encoded, with %20 for a
                                // space, %2C for a comma and %0A for a line break. Only the
                                // customer's first name, with any literal "%20" removed, and the
                                // business name are encoded here.
                                Message = "नमस्कार%20" + Uri.encode(Cust_FName.replace("%20","")) + "%2C%0Aआम्ही%20"+ Uri.encode(Business_Name) +"%20"+ "विशेष" + "%20" + "ऑफर" + "%20" + "आणि" + "%20"+ "सवलत" +"%20"+ "देत" + "%20" + "आहोत." + "%20" + "%0A" + "अधिक%20" + "जाणून%20" + "घेण्यासाठी%20" + "खालील%20" +"लिंक%20"+ "वरती%20"+ "क्लिक%20करा.%20" + "offers.example/Offer.aspx?RegId=" + Encrypted_UserId+"%0ATeam%20Offers";
                            } else {

                                DLTTemplateId = "YOUR_DLT_TEMPLATE_ID_ENGLISH";
                                Message = "We" + "%20" + Uri.encode(Business_Name) + "%20offering" + "%20" + "a" + "%20" + "special" + "%20" + "offers" + "%20" + "and" + "%20" + "discounts." + "%20" + "%0A" + "click" + "%20" + "here" + "%20" +  "to" + "%20" + "know" + "%20" + "more" + "%20" + "offers.example/Offer.aspx?RegId=" + Encrypted_UserId+"%0ATeam%20Offers";
                            }



                            // Passing "%" as an allowed character makes Uri.encode keep the
                            // existing escapes, so %20 stays %20 instead of becoming %2520, while
                            // Devanagari and other characters still get encoded.
                            final String url = APIClient.SMS_GATEWAY + "/api/mt/SendSMS?user=" + user + "&password=" + password + "&senderid=" +
                                    senderid + "&channel=" + channel + "&DCS=" + DCS + "&flashsms=" + flashsms + "&number=" + number + "&text=" +
                                    Uri.encode(Message, "%") + "&route=" + route + "&peid=" + peid + "&DLTTemplateId=" + DLTTemplateId;

                            // Request a JSON response from the provided URL.
                            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {

                                    try {

                                        // Only an ErrorCode of "000" counts as success. Any other
                                        // code counts as a failure.
                                        String errorcode = response.getString("ErrorCode");
                                        // This getString throws if ErrorMessage is missing, so
                                        // such a reply is counted as failed even when ErrorCode is
                                        // "000".
                                        response.getString("ErrorMessage");

                                        Log.d("ErrorCode=", errorcode);
                                        if (!errorcode.equals("000")) Sms_Failed++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Sms_Failed++;
                                    }
                                    // Every reply, success or failure, counts toward Sms_Answered.
                                    // This lets smsAnswered tell when all replies are in.
                                    smsAnswered(queue);


                                }
                            }, new com.android.volley.Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network errors, timeouts and non-2xx statuses count as
                                    // failures. They also count as answers so the run can still
                                    // finish.
                                    Sms_Failed++;
                                    smsAnswered(queue);
                                }
                            });

                            // Add the request to the RequestQueue.
                            queue.add(jsObjRequest);
                            // Only requests actually added are counted, and this count becomes
                            // Sms_Queued.
                            MessageSendCount++;
                        }
                    int MessageSendCount1;
                    if (MessageType1.equals("Marathi")) {

                        // The charge is three credits per queued Marathi message and one per
                        // English message. For example, 40 queued Marathi messages deduct 120
                        // credits, and 40 English messages deduct 40.
                        MessageSendCount1=MessageSendCount*3;
                    }
                    else {
                        MessageSendCount1=MessageSendCount*1;
                    }

                    // The real count replaces the MAX_VALUE guard before the end-of-queueing call.
                    // Since Volley delivers replies on the main thread, this cannot interleave
                    // with a reply handler.
                    Sms_Queued = MessageSendCount;
                    Sms_Charge = MessageSendCount1;
                    // This extra call is the "+1" in smsAnswered's test. With 3 queued and no
                    // replies yet, it moves Sms_Answered to 1, and the third reply makes it 4,
                    // which is above 3, so the run ends. If all 3 replies came first, this call
                    // itself makes it 4. With 0 queued, it ends at once with a charge of 0.
                    smsAnswered(queue);
                    Log.d("Count77=",String.valueOf(MessageSendCount1));

                    } else {
                        int MessageSendCount=0;
                        // The loop covers Message_Count / 2 list positions, rounded down. For
                        // example, a balance of 15 covers positions 0 to 6, and skipped blank
                        // numbers lower the sent count further. This branch runs only when
                        // Message_Count is below the required credits, so Message_Count / 2 stays
                        // below the list size in both languages.
                        for (int i = 0; i < Message_Count/2; i++) {


                            String Mobile_Number = pojo_sendSMSListArrayList.get(i).getMobile_No();
                            if (Mobile_Number == null || Mobile_Number.isEmpty()) continue;

                            String MobileNumber = Mobile_Number;
                            String numberWithCountryCode = MobileNumber;
                            if (numberWithCountryCode.startsWith("+91")) {
                                // The normalization matches the full-list branch, so "+91..."
                                // loses the plus sign and numbers without the prefix gain "91".
                                numberWithCountryCode = MobileNumber.replace("+","");
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                                numberWithCountryCode = MobileNumber;
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                                numberWithCountryCode = "91" + MobileNumber;
                            } else {
                                numberWithCountryCode = "91" + MobileNumber;
                            }
                            number = numberWithCountryCode;


                            String C_Name = pojo_sendSMSListArrayList.get(i).getCustName();
                            // As in the full-list branch, an empty name gives "User" and anything
                            // else gives its first word.
                            if (C_Name == "" || C_Name.isEmpty()) {

                                Cust_FName = "User";
                            } else {
                                Cust_Name = C_Name;
                                String[] nameParts = C_Name.split(" ");
                                Cust_FName = nameParts[0];
                                Log.d("Cname=", Cust_FName);
                            }

                            if (MessageType1.equals("Marathi")) {

                                DLTTemplateId = "YOUR_DLT_TEMPLATE_ID_MARATHI";
                                DCS = "8";
                                Message = "नमस्कार%20" + Uri.encode(Cust_FName.replace("%20","")) + "%2C%0Aआम्ही%20" + Uri.encode(Business_Name) +"%20"+"विशेष" + "%20" + "ऑफर" + "%20" + "आणि" + "%20" + "सवलत" +"%20"+ "देत" + "%20" + "आहोत." + "%20" + "%0A" + "अधिक%20" + "जाणून%20" + "घेण्यासाठी" +"%20"+ "खालील%20" + "लिंक%20" + "वरती%20"+ "क्लिक%20करा.%20" +"offers.example/Offer.aspx?RegId=" + Encrypted_UserId + "%0ATeam%20Offers";
                            } else {

                                DLTTemplateId = "YOUR_DLT_TEMPLATE_ID_ENGLISH";
                                Message = "We%20" + Uri.encode(Business_Name) +"%20" + "offering" + "%20" + "a" + "%20" + "special" + "%20" + "offers" + "%20" + "and" + "%20" + "discounts." + "Hurry%20" + "up%20" + "before%20" + "they%20" + "sell%20" + "out." + "%20" + "%0A" + "click%20" + "here" + "%20" +  "to%20" + "know%20" + "more%20" + "offers.example/Offer.aspx?RegId=" + Encrypted_UserId + "%0ATeam%20Offers";
                            }



                            // The URL is built as in the full-list branch, with the existing
                            // escapes kept by the "%" allowance in Uri.encode.
                            final String url = APIClient.SMS_GATEWAY + "/api/mt/SendSMS?user=" + user + "&password=" + password + "&senderid=" +
                                    senderid + "&channel=" + channel + "&DCS=" + DCS + "&flashsms=" + flashsms + "&number=" + number + "&text=" +
                                    Uri.encode(Message, "%") + "&route=" + route + "&peid=" + peid + "&DLTTemplateId=" + DLTTemplateId;

                            // Request a JSON response from the provided URL.
                            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {

                                    try {

                                        String errorcode = response.getString("ErrorCode");
                                        response.getString("ErrorMessage");

                                        Log.d("ErrorCode=", errorcode);
                                        // The reply is judged as before: only "000" with both
                                        // fields present counts as success.
                                        if (!errorcode.equals("000")) Sms_Failed++;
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

                            // Add the request to the RequestQueue.
                            queue.add(jsObjRequest);
                        MessageSendCount++;
                    }
                    int MessageSendCount2;
                    if (MessageType1.equals("Marathi")) {

                        // The partial branch charges at the same rates: three credits per queued
                        // Marathi message and one per English message.
                        MessageSendCount2=MessageSendCount*3;
                    }
                    else {
                        MessageSendCount2=MessageSendCount*1;
                    }

                    Sms_Queued = MessageSendCount;
                    Sms_Charge = MessageSendCount2;
                    // This end-of-queueing call works as in the full-list branch, finishing at
                    // once if every reply has already arrived.
                    smsAnswered(queue);
                    Log.d("Asach=","Hi.......");

                }

            }
            else {

                Toast.makeText(this, "Please Import Contact File..", Toast.LENGTH_SHORT).show();
            }



        } catch (Exception e) {
            // If an exception occurs, the dialog is dismissed and the send button shown again. Any
            // requests already queued still run, but the run may never finish because Sms_Queued
            // can still be MAX_VALUE.
            e.printStackTrace();
            progressDialog.dismiss();
            btn_send.setVisibility(View.VISIBLE);
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Called once when all messages are queued and once for each gateway answer; after the last, stops the queue and takes the count off
    public void smsAnswered(RequestQueue queue) {
        // Pre-incrementing counts this call before the test. The run finishes only on the call
        // that takes Sms_Answered above Sms_Queued, so the N replies plus the end-of-queueing call
        // are all needed.
        if (++Sms_Answered <= Sms_Queued) return;
        // The queue is stopped before the charge goes out, so nothing more is sent from this
        // queue.
        queue.stop();
        updateCount(Sms_Charge);
    }


    /**
     * This overload records the finished run with the credits charged and the fixed text "Offer
     * Messages". On HTTP 200 it shows a summary toast and closes the screen.
     */
    public void insertGrreting(int MessageSend_Count) {

        try {

            UserServices userServices = APIClient.getClient().create(UserServices.class);

            Call call = userServices.insertGretting(Integer.parseInt(User_Id), String.valueOf(MessageSend_Count),"Offer Messages",Integer.parseInt(User_Id));
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    if (response.code()==200) {

                        progressDialog.dismiss();
                        // The summary counts failures against requests queued. For example, 2
                        // failures out of 10 shows "2 Of 10 Messages Not Sent..", and zero
                        // failures shows the success text.
                        Toast.makeText(Activity_SendOffer.this, Sms_Failed == 0 ? "Message Sent Successfully.." : Sms_Failed + " Of " + Sms_Queued + " Messages Not Sent..", Toast.LENGTH_SHORT).show();
                        finish();

                    } else {

                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendOffer.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                    progressDialog.dismiss();
                    Toast.makeText(Activity_SendOffer.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (Exception e) {

            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updateCount sends the credit charge to the server first and records the run only after an
     * HTTP 200. If recording fails, the deduction has already happened.
     */
    public void updateCount (int Count2) {

        try {

            Log.d("UpdateCOunt=",String.valueOf(Count2));
            UserServices userServices = APIClient.getClient().create(UserServices.class);
            Call call = userServices.updateGreetingCount(Integer.parseInt(User_Id), Count2);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    if (response.code() == 200) {

                        // The same credit count is passed on, so the recorded run matches what was
                        // deducted.
                        insertGrreting(Count2);

                    } else {

                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendOffer.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                    progressDialog.dismiss();
                    Toast.makeText(Activity_SendOffer.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (Exception e) {

            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Validation only requires one language radio button to be checked. The message text and
     * contacts are checked later in the chain.
     */
    public Boolean Validation() {

        if (rdbtn_english.isChecked() == false && rdbtn_marathi.isChecked() == false) {

            Toast.makeText(this, "Please Select Message Type..", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }


    /**
     * The class is static, so the connectivity check needs only a Context and no activity
     * instance.
     */
    public static class DetectConnection {
        // Connected if either Wi-Fi or mobile data is up; a missing radio counts as not connected
        public static boolean checkInternetConnection(Context context) {
            ConnectivityManager con_manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // The non-short-circuit | evaluates both sides, which are plain null-guarded booleans,
            // so the result is the same as with ||.
            return (wifi != null && wifi.isConnected())
                    | (mobile != null && mobile.isConnected());
        }
    }
    // no internet dialog
    private void showCustomDialog() {

        // showCustomDialog can be cancelled, unlike the pack dialog, and its close button only
        // dismisses it without trying the network again.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nointernet);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied first, so only width and height change when lp
        // is applied.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        AppCompatButton dialogButton = dialog.findViewById(R.id.bt_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
        // The WRAP_CONTENT width and height prepared in lp take effect only here, after show().
        dialog.getWindow().setAttributes(lp);
    }

}
