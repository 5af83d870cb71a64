/*
 * Lets a business user import contacts from a spreadsheet into a local database, optionally attach
 * a file, and send a greeting to those contacts either through the server's sendWhatsappMessage
 * endpoint or as SMS through an HTTP gateway. On creation it loads the business profile and the
 * remaining greeting quota through Retrofit, and then fetches an encrypted user id that goes into
 * the SMS text. A picked spreadsheet is parsed by readXlsFile or readXlsxFile into
 * pojo_contactLists, and Insertdata writes those rows through DBHelper and refreshes
 * contacts_counts. The send button runs Validation and checkcount, which choose the bulk chain
 * (insertGrreting, prepareImageToUpload, sendWhatsappMessage, updateCount) or the SMS chain
 * (sendSMS, smsAnswered, updateMsgCount, insertGrreting(int)). One shared progress dialog stays up
 * across each chain and is dismissed by whichever callback ends it.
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
import androidx.annotation.NonNull;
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
 * Screen state lives in fields because it is filled by asynchronous Retrofit and Volley callbacks
 * and read later by the send chain, so the order in which those callbacks arrive decides what a
 * send sees.
 */
public class Activity_SendGreeting extends AppCompatActivity {

    TextView toolbar_title;
    EditText edttxt_bmessage,edttxt_preview;
    /**
     * User_Id comes from the session as a string and is parsed to int for every server call;
     * Business_Name is capped at 30 characters when loaded; Encrypted_UserId stays null until
     * getEncryptedUserId answers.
     */
    String User_Id,Business_Name,Business_Address,Owner_Name,Owner_MobileNumber,Cust_Name,Cust_FName,Encrypted_UserId;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    /**
     * IsPackActive and Message_Count come from the business-details response; Message_Count is the
     * remaining quota, and it both gates checkcount and caps how many SMS sendSMS queues.
     */
    int IsPackActive,Message_Count;
    Button btn_importfile,btn_selectfile,btn_send;
    /**
     * Holds the last file picked as an attachment, including one later rejected for size; only
     * pdf_filepath decides whether anything is uploaded.
     */
    File pdffile;
    /**
     * Row count in the local contact table, refreshed after each import; checkcount refuses to
     * send while it is 0.
     */
    int contacts_counts;
    /**
     * Chosen by the server profile: true routes a send through the bulk server endpoint, false
     * through the SMS gateway.
     */
    boolean isBulkWhatsapp;
    /**
     * Shared by sendSMS and its Volley callbacks: Sms_Queued is the number of requests added,
     * Sms_Answered counts answers plus the one extra call made after queuing, Sms_Failed counts
     * gateway errors.
     */
    int Sms_Queued, Sms_Answered, Sms_Failed;

    TextView txtview_noofmsg,txtview_pdfpath;
    /**
     * file_path is the last imported spreadsheet; pdf_filepath stays null until an attachment
     * under 10 MB is accepted, and null means the greeting is sent without an upload.
     */
    String file_path,pdf_filepath;
    TextView txtview_count;
    Context context;
    DBHelper dbHelper;
    /**
     * Rows parsed from the latest spreadsheet, replaced on each import before Insertdata copies
     * them to the database.
     */
    ArrayList<Pojo_ContactList> pojo_contactLists;
    /**
     * Contacts read back from the database for sending; reloaded by each send path, so it reflects
     * every import stored so far, not just the latest.
     */
    ArrayList<Pojo_SendSMSList> pojo_sendSMSListArrayList;



    /**
     * Registered as a field initializer because an activity-result launcher has to be registered
     * before the activity starts; the picker allows any MIME type, so the file name decides which
     * parser runs.
     */
    private final ActivityResultLauncher<String[]> getContactList = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            try {
                if (uri != null) {
                    // FileUtil turns the content Uri into a File so that Apache POI can read it
                    // through a FileInputStream.
                    File myfile = FileUtil.from(Activity_SendGreeting.this, uri);
                    if (myfile.exists())
                    {
                        file_path = myfile.getPath();
                        File myFile = new File(file_path);
                        String fname = myFile.getName();
                        // The check is case sensitive and only matches ".xls"; every other name,
                        // including ".XLS" or a non-spreadsheet file, goes to the XLSX parser,
                        // whose catch shows the parse error as a toast.
                        if (fname.endsWith(".xls"))
                        {
                            readXlsFile(myFile);
                        }
                        else
                        {
                            readXlsxFile(myFile);
                        }
                    }
                    else
                    {
                        Toast.makeText(Activity_SendGreeting.this, "File not found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Activity_SendGreeting.this, "", Toast.LENGTH_SHORT).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    });



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__send_greeting);
        // Any exception during setup is shown as a toast, and the listeners after the failing step
        // are never attached.
        try{
            sessionManager=new SessionManager(getApplicationContext());
            HashMap<String, String> user = sessionManager.getUserDetails();
            // Must hold a numeric id, since getBusinessDetails parses it; a null or non-numeric
            // value throws, and the catch below then leaves all three buttons without listeners.
            User_Id=user.get("User_Id");

            // Created before the first network call so getBusinessDetails can show it; the same
            // dialog is reused by every later step.
            progressDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            initToolBar();

            context = getApplicationContext();
            // dbHelper has to exist before getContactCount, which reads through it.
            dbHelper = new DBHelper(context);

            txtview_noofmsg=findViewById(R.id.txtview_noofmsg);
            txtview_count=findViewById(R.id.txtview_count);
            // Shows the count of contacts already stored from earlier imports, so a send can work
            // without a new import.
            getContactCount();

            edttxt_preview=findViewById(R.id.edttxt_preview);
            edttxt_bmessage=findViewById(R.id.edttxt_bmessage);

            // Starts the profile load; the preview text, quota label and encrypted id all come
            // later from its callback.
            getBusinessDetails(Integer.parseInt(User_Id));

            btn_importfile=findViewById(R.id.btn_importfile);

            btn_importfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickContactkList();
                }
            });

            txtview_pdfpath=findViewById(R.id.txtview_pdfpath);

            // The attachment picker also allows any type; only the size is checked once a file is
            // picked.
            btn_selectfile=findViewById(R.id.btn_selectfile);
            btn_selectfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickPDFFile();
                }
            });


            btn_send=findViewById(R.id.btn_send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean invalid;
                    // Validation shows its own toast when it fails, so nothing more is done here
                    // in that case.
                    invalid=!Validation();

                    if(invalid!=true)
                    {
                        // checkcount shows the progress dialog and picks the send path.
                        checkcount();
                    }

                }
            });

        }
        catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Greeting");


        // The title is cleared because the screen title is drawn in toolbar_title instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like the system back button.
        if(id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        // Any other menu item only shows its title before the default handling.
        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();

        return super.onOptionsItemSelected(item);
    }

    public void getBusinessDetails(int Reg_Id){
        try {
            // When offline only the dialog is shown, so the profile fields stay at their defaults;
            // Message_Count stays 0, and checkcount then shows the limit message instead of
            // sending.
            if(!DetectConnection.checkInternetConnection(this)){
                showCustomDialog();
            } else {
                progressDialog.show();
                UserServices service = APIClient.getClient().create(UserServices.class);
                Call<Pojo_UserDetails> call = service.getBusinessDetails(Reg_Id);

                call.enqueue(new Callback<Pojo_UserDetails>() {
                    @Override
                    public void onResponse(Call<Pojo_UserDetails> call, @NonNull Response<Pojo_UserDetails> response) {
                        // A response without a body only closes the dialog, which leaves the quota
                        // at 0 and the preview empty.
                        if (response.body() == null) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            IsPackActive=response.body().getIsPackActive();
                            Owner_Name=response.body().getName();
                            Owner_MobileNumber=response.body().getMobileNo1();
                            Business_Name=response.body().getBusinessName();
                            // Caps the name used in the preview and the SMS text; a 45-character
                            // name keeps its first 30 characters.
                            if (Business_Name.length()>30)
                            {
                                Business_Name=Business_Name.substring(0,30);
                            }
                            Business_Address=response.body().getAddress();
                            Message_Count=response.body().getGreetingCount();
                            isBulkWhatsapp=response.body().isBulkWhatsapp();

                            // An inactive pack opens a non-cancelable dialog and skips the quota
                            // label, the encrypted-id request and the preview.
                            if(IsPackActive==0){
                                showisPackActiveDialog();
                            }
                            else{


                                txtview_noofmsg.setVisibility(View.VISIBLE);

                                Log.d("Count=", String.valueOf(Message_Count));
                                txtview_noofmsg.setText("You Have " + String.valueOf(Message_Count) + " Message Remaining");
                                // Fetched only for active packs, because it is needed only in the
                                // SMS text built by sendSMS.
                                getEncryptedUserId(Integer.parseInt(User_Id));

                                edttxt_preview.setText("Wish You A Very Happy Festival From "+Business_Name);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendGreeting.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the inactive-pack notice; being non-cancelable, back presses and outside taps do not
     * close it.
     */
    private void showisPackActiveDialog() {

        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ispackactive);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();
        }catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    private void pickContactkList() {

        String[] mimeTypes = {"*/*"};
        try {
            getContactList.launch(mimeTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the first sheet of an old-format .xls workbook into pojo_contactLists and then saves
     * them; on any error the message is shown and nothing is inserted.
     */
    public void readXlsFile(File filepath) {

        pojo_contactLists = new ArrayList<>();
        // Try-with-resources closes both the stream and the workbook, even when parsing throws.
        try (InputStream inputStream = new FileInputStream(filepath);
             HSSFWorkbook wb = new HSSFWorkbook(inputStream)) {

            HSSFSheet sheet = wb.getSheetAt(0);
            HSSFRow row;
            Iterator<Row> rows = sheet.rowIterator();

            // The evaluator lets DataFormatter show the computed value of formula cells instead of
            // the formula text.
            FormulaEvaluator formulaEvaluator = wb.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();
            while (rows.hasNext()) {
                row = (HSSFRow) rows.next();

                // Row 0 is the header row
                if (row.getRowNum() < 1) {
                    continue;
                } else {
                    Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                    // cellIterator only visits cells that exist, so a blank column leaves that
                    // field of the contact unset, which is null unless Pojo_ContactList sets
                    // another default.
                    Iterator<Cell> cells = row.cellIterator();
                    while (cells.hasNext()) {

                        HSSFCell cell = (HSSFCell) cells.next();
                        String contacts;
                        // String cells are taken as-is; every other type is first rendered as
                        // DataFormatter would show it, and numeric cells are then overridden
                        // below.
                        if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                            contacts = cell.getStringCellValue();
                        } else {
                            contacts = formatter.formatCellValue(cell, formulaEvaluator);
                        }


                        // Numeric cells are rebuilt so phone numbers don't keep display formatting
                        // and dates are reduced to month and day.
                        if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {

                            // A date cell is formatted as dd-MM-yyyy, split on "-", and rebuilt as
                            // MM-dd, dropping the year, so birth dates are stored as month-day.
                            if (DateUtil.isCellDateFormatted(cell)) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                String formattedDate = dateFormat.format(cell.getDateCellValue());
                                String separated[] = formattedDate.split("-");
                                String DayofDate = separated[0].trim();
                                String MonthofDate = separated[1].trim();
                                contacts = MonthofDate + "-" + DayofDate;
                            }
                            else
                            {

                                // Gives the plain numeric text, so 12345.0 becomes "12345" rather
                                // than a decimal or exponent form.
                                contacts = NumberToTextConverter.toText(cell.getNumericCellValue());
                            }

                        }

                        int index = cell.getColumnIndex();
                        // Fixed column layout: 0 name, 1 mobile number, 2 second mobile number
                        // used by the bulk path, 3 address, 4 group id, 5 birth date; any later
                        // column is ignored.
                        switch (index) {
                            case 0:
                                pojo_contactList.setCustName(contacts);
                                break;
                            case 2:
                                pojo_contactList.setWMobile_No(contacts);
                                break;
                            case 1:
                                pojo_contactList.setMobile_No(contacts);
                                break;
                            case 3:
                                pojo_contactList.setAddress(contacts);
                                break;
                            case 4:
                                pojo_contactList.setGroupId(contacts);
                                break;
                            case 5:
                                pojo_contactList.setBirthDate(contacts);
                                break;

                        }
                    }
                    // Every data row is added, even an empty one; Insertdata later skips rows that
                    // have no name.
                    pojo_contactLists.add(pojo_contactList);
                }
            }
            // Runs only after the whole sheet is parsed, so an error partway through inserts
            // nothing.
            Insertdata();
        }
        catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * Same parsing as readXlsFile but through the XSSF classes for .xlsx workbooks, and the route
     * for any picked file not ending in ".xls".
     */
    public void readXlsxFile(File filepath) {

        pojo_contactLists = new ArrayList<>();
        try (InputStream inputStream = new FileInputStream(filepath);
             XSSFWorkbook wb = new XSSFWorkbook(inputStream)) {

            XSSFSheet sheet = wb.getSheetAt(0);
            XSSFRow row;
            Iterator<Row> rows = sheet.rowIterator();

            FormulaEvaluator formulaEvaluator = wb.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();
            while (rows.hasNext()) {
                row = (XSSFRow) rows.next();

                // Row 0 is the header row
                if (row.getRowNum() < 1) {
                    continue;
                } else {
                    Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                    Iterator<Cell> cells = row.cellIterator();
                    while (cells.hasNext()) {

                        XSSFCell cell = (XSSFCell) cells.next();
                        String contacts;
                        if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                            contacts = cell.getStringCellValue();
                        } else {
                            contacts = formatter.formatCellValue(cell, formulaEvaluator);
                        }

                        if (cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {

                            if (DateUtil.isCellDateFormatted(cell)) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                String formattedDate = dateFormat.format(cell.getDateCellValue());
                                String separated[] = formattedDate.split("-");
                                String DayofDate = separated[0].trim();
                                String MonthofDate = separated[1].trim();
                                contacts = MonthofDate + "-" + DayofDate;
                            }
                            else
                            {

                                contacts = NumberToTextConverter.toText(cell.getNumericCellValue());
                            }

                        }

                        int index = cell.getColumnIndex();
                        switch (index) {
                            case 0:
                                pojo_contactList.setCustName(contacts);
                                break;
                            case 2:
                                pojo_contactList.setWMobile_No(contacts);
                                break;
                            case 1:
                                pojo_contactList.setMobile_No(contacts);
                                break;
                            case 3:
                                pojo_contactList.setAddress(contacts);
                                break;
                            case 4:
                                pojo_contactList.setGroupId(contacts);
                                break;
                            case 5:
                                pojo_contactList.setBirthDate(contacts);
                                break;

                        }
                    }
                    pojo_contactLists.add(pojo_contactList);
                }
            }
            Insertdata();
        }
        catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Copies the parsed contacts into the local table through DBHelper and then refreshes the
     * on-screen count.
     */
    public void Insertdata()
    {
        dbHelper = new DBHelper(context);
        for (int i = 0; i < pojo_contactLists.size(); i++) {
            String Name = pojo_contactLists.get(i).getCustName();
            String Mobile_No = pojo_contactLists.get(i).getMobile_No();
            String WMobileNumber = pojo_contactLists.get(i).getWMobile_No();
            String Address = pojo_contactLists.get(i).getAddress();
            String GroupId = pojo_contactLists.get(i).getGroupId();
            String BirthDate = pojo_contactLists.get(i).getBirthDate();

            // Rows whose name cell was missing are skipped; rows with a name but empty number
            // fields are still inserted, and the send loops skip those later.
            if (pojo_contactLists.get(i).getCustName() != null) {

                dbHelper.insert_MilkatDharakData(context
                        , Name
                        , Mobile_No
                        , WMobileNumber
                        , Address
                        , GroupId
                ,BirthDate);

            }
        }

        // Updates contacts_counts, which checkcount relies on.
        getContactCount();
    }

    /**
     * Reads the number of stored contacts from DBHelper into contacts_counts and shows it.
     */
    public void getContactCount()
    {
        Context context =getApplicationContext();
        contacts_counts =dbHelper.getCount(context);

        txtview_count.setText("No Of Contacts : "+String.valueOf(contacts_counts));
    }

    private void pickPDFFile() {

        // Any type is allowed; the name "PDF" isn't enforced by this filter.
        String[] fileTypes={"*/*"};
        try{
            getPDfFile.launch(fileTypes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the picked attachment if it is under 10 MB and shows its name; the path is stored
     * only on acceptance.
     */
    private final ActivityResultLauncher<String[]> getPDfFile=registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            try {
                if (uri!=null)
                {
                    File myfile=FileUtil.from(Activity_SendGreeting.this,uri);
                    pdffile=FileUtil.from(Activity_SendGreeting.this,uri);
                    if(pdffile.exists())
                    {
                        // Integer division truncates to whole megabytes: 10,485,759 bytes gives 9
                        // and is accepted, 10,485,760 bytes gives 10 and is rejected.
                        String fsize= String.valueOf((myfile.length()/1024)/1024);
                        int fsizes=Integer.parseInt(fsize);
                        // On rejection pdf_filepath and the label keep any earlier accepted file.
                        if(fsizes>=10)
                        {
                            Toast.makeText(Activity_SendGreeting.this, "Plaese Select File below 10 MB", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            pdf_filepath=pdffile.getPath();
                            txtview_pdfpath.setText(pdffile.getName());
                        }
                    }
                    else
                    {
                        Toast.makeText(Activity_SendGreeting.this, "File not found", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(Activity_SendGreeting.this, "", Toast.LENGTH_SHORT).show();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    });


    /**
     * Gatekeeper for sending: needs stored contacts and a positive quota, then starts the path
     * chosen by isBulkWhatsapp with the progress dialog still showing.
     */
    public void checkcount()
    {
        progressDialog.show();
        // The dialog was just shown, so each refusal dismisses it before its toast.
        if(contacts_counts==0)
        {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Import Contct List", Toast.LENGTH_SHORT).show();
        }
        else {
            if(Message_Count>0)
            {
                // The send button is hidden so a second tap can't start a parallel send; only the
                // exception handler in sendSMS shows it again.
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
     * First step of the bulk path: records the typed message on the server, then passes the
     * returned greeting id on to the upload step.
     */
    public void insertGrreting() {
        try {
            if (!edttxt_bmessage.getText().toString().isEmpty() && !edttxt_bmessage.getText().toString().equals("")) {
                UserServices userServices = APIClient.getClient().create(UserServices.class);
                // The same user id is sent as the first and the last argument, with the trimmed
                // message text.
                Call call = userServices.insertGretting(Integer.parseInt(User_Id), "3", edttxt_bmessage.getText().toString().trim(), Integer.parseInt(User_Id));
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, @NonNull Response response) {
                        if (response.code() == 200) {
                            progressDialog.dismiss();
                            // The greeting id is the response body rendered as a string; it ties
                            // the uploaded file and each sent message to this greeting.
                            String Greeting_Id = String.valueOf(response.body());
                            prepareImageToUpload(Greeting_Id);

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_SendGreeting.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendGreeting.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "Please Enter Message", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the accepted attachment linked to the greeting id and then sends the messages; with
     * no attachment it goes straight to sending.
     */
    private void prepareImageToUpload(String GreetingId) {
        try{
            // The dialog was closed by the previous callback, so it is shown again for the upload.
            progressDialog.show();
            if (pdf_filepath == null) {
                sendWhatsappMessage(GreetingId);
            } else {
                File filePdf = new File(pdf_filepath);

                // The file is sent as a form part named "photo" and the greeting id as a
                // plain-text part, both in one multipart request.
                RequestBody photoContent = RequestBody.create(MediaType.parse("multipart/form-data"),filePdf);
                MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", filePdf.getName(), photoContent);
                RequestBody description = RequestBody.create(MediaType.parse("text/plain"), GreetingId );
                UserServices userServices = APIClient.getClient().create(UserServices.class);
                userServices.uploadImage(photo, description).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.code() == 200) {
                            progressDialog.dismiss();
                            // Sending starts only after a 200 from the upload; any other status
                            // stops the chain with the code in a toast.
                            sendWhatsappMessage(GreetingId);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_SendGreeting.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendGreeting.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the stored contacts and enqueues one server call per contact with a second mobile
     * number, passing the greeting id and business details.
     */
    public void sendWhatsappMessage(String GreetingId) {
        String Mobile_Number, MobileNumber;
        Context context =getApplicationContext();
        dbHelper = new DBHelper(context);
        // Reads every stored contact, not only those from the latest import.
        pojo_sendSMSListArrayList = dbHelper.getSMSList();

        if (!pojo_sendSMSListArrayList.isEmpty() && pojo_sendSMSListArrayList != null) {
            for (int i = 0; i < pojo_sendSMSListArrayList.size(); i++) {
                Mobile_Number = pojo_sendSMSListArrayList.get(i).getWMobile_No();
                // Contacts without a second mobile number are skipped, so no request is made for
                // them.
                if (Mobile_Number == null || Mobile_Number.isEmpty()) continue;
                String formattedNumber;
                MobileNumber = Mobile_Number;
                String numberWithCountryCode = MobileNumber;

                if (numberWithCountryCode.startsWith("+91")) {
                    formattedNumber = numberWithCountryCode;
                } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                    formattedNumber = "+" + MobileNumber;
                } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                    formattedNumber = "+91" + MobileNumber;
                } else {
                    formattedNumber = "+91" + MobileNumber;
                }

                UserServices userServices = APIClient.getClient().create(UserServices.class);
                Call call = userServices.sendWhatsappMessage(MobileNumber, GreetingId, Business_Name, Business_Address,Owner_MobileNumber);
                // Calls are enqueued without waiting, so they run concurrently, and responses can
                // arrive in any order.
                call.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Any 200 response ends the screen, so the first successful contact closes
                        // it while other calls may still be in flight.
                        if (response.code() == 200) {

                            Toast.makeText(Activity_SendGreeting.this, "Message Send Successfully..!!", Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Activity_SendGreeting.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendGreeting.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Runs once right after the loop enqueues the calls, with a count of 1, so it doesn't
            // wait for their results.
            updateCount(1);
        } else {
            Toast.makeText(this, "Please Import Contact File..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a greeting count to the server and closes the screen on success; on failure it shows
     * the status code or error and stays open.
     */
    public void updateCount(int Count) {
        try {

            UserServices userServices = APIClient.getClient().create(UserServices.class);
            Call call = userServices.updateGreetingCount(Integer.parseInt(User_Id), Count);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        progressDialog.dismiss();
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendGreeting.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_SendGreeting.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the encrypted form of the user id for the SMS text; until this answers,
     * Encrypted_UserId stays null.
     */
    public void getEncryptedUserId(int UserId){
        try
        {
            UserServices userService=APIClient.getClient().create(UserServices.class);
            Call<String> call=userService.getEncryptedUserId(UserId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, Response<String> response) {
                    // Closes the dialog shown by getBusinessDetails, since this call is the last
                    // step of that loading chain.
                    progressDialog.dismiss();

                    if(response.body()!=null)
                    {
                        try
                        {
                            Encrypted_UserId=response.body();

                        }
                        catch (Exception e)
                        {
                            Toast.makeText(Activity_SendGreeting.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Activity_SendGreeting.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes unless the message is empty or exactly one space; a message of two spaces still
     * passes.
     */
    public  Boolean Validation()
    {

        boolean isValid=true;
        if(edttxt_bmessage.getText().toString().isEmpty() || edttxt_bmessage.getText().toString().equals(" "))
        {
            Toast.makeText(this, "Please Enter Message..", Toast.LENGTH_SHORT).show();
            isValid=false;
        }

        return isValid;
    }

    /**
     * Builds the gateway GET URL; appendQueryParameter URL-encodes each value, so spaces and line
     * breaks in the message are safe in the query string.
     */
    private String buildSmsUrl(String user, String password, String senderid, String number, String text, String peid, String templateId)
    {
        // channel, DCS, flashsms and route are fixed; only the credentials, sender, number, text
        // and template ids vary per call.
        return Uri.parse(APIClient.SMS_GATEWAY + "/api/mt/SendSMS").buildUpon()
                .appendQueryParameter("user", user)
                .appendQueryParameter("password", password)
                .appendQueryParameter("senderid", senderid)
                .appendQueryParameter("channel", "Trans")
                .appendQueryParameter("DCS", "0")
                .appendQueryParameter("flashsms", "0")
                .appendQueryParameter("number", number)
                .appendQueryParameter("text", text)
                .appendQueryParameter("route", "06")
                .appendQueryParameter("peid", peid)
                .appendQueryParameter("DLTTemplateId", templateId)
                .build().toString();
    }

    /**
     * SMS path: reads the stored contacts, queues one Volley GET per number up to the remaining
     * quota, and lets smsAnswered start the count update once the last answer is in.
     */
    public  void sendSMS()
    {
        try {
            Context context =getApplicationContext();
            dbHelper = new DBHelper(context);
            pojo_sendSMSListArrayList = dbHelper.getSMSList();

            // An empty contact table closes the dialog and asks for an import.
            if(!pojo_sendSMSListArrayList.isEmpty())
            {
                if(pojo_sendSMSListArrayList!=null)
                {
                    String Mobile_Number,MobileNumber;
                    String user="YOUR_SMS_USER";
                    String password="YOUR_SMS_PASSWORD";
                    String senderid="YOUR_SENDER_ID";
                    String peid="YOUR_PEID";
                    String DLTTemplateId="YOUR_DLT_TEMPLATE_ID";

                    int Contacts=pojo_sendSMSListArrayList.size();
                    // One queue for this send, passed to every callback so smsAnswered can stop it
                    // when done.
                    RequestQueue queue = Volley.newRequestQueue(this);
                    // Sms_Queued starts at the largest int so that answers arriving while the loop
                    // is still queuing can never reach the finish condition in smsAnswered.
                    Sms_Queued = Integer.MAX_VALUE;
                    Sms_Answered = Sms_Failed = 0;

                    // With enough quota every contact is tried; otherwise only the first
                    // Message_Count entries are, for example quota 50 and 80 contacts tries
                    // entries 0 to 49.
                    if(Message_Count>=Contacts)
                    {      int MessageSendCount=0;
                        for (int j=0;j<pojo_sendSMSListArrayList.size();j++) {
                            Mobile_Number=pojo_sendSMSListArrayList.get(j).getMobile_No();
                            // A contact without a number sends nothing and isn't counted in
                            // MessageSendCount.
                            if (Mobile_Number == null || Mobile_Number.isEmpty()) continue;
                            MobileNumber=Mobile_Number;
                            String numberWithCountryCode = MobileNumber;

                            // Bring the number to the 91XXXXXXXXXX form used by the SMS gateway
                            if (numberWithCountryCode.startsWith("+91")) {

                                // For example "+91" followed by ten digits becomes "91" and the
                                // ten digits.
                                numberWithCountryCode = numberWithCountryCode.replace("+", "");
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                                // A 12-character number already starting with "91" is used
                                // unchanged.
                                numberWithCountryCode = MobileNumber;
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                                // Any other number gets "91" put in front, so a ten-digit number
                                // becomes twelve digits.
                                numberWithCountryCode = "91" + MobileNumber;
                            } else {
                                numberWithCountryCode = "91" + MobileNumber;
                            }

                            String C_Name= pojo_sendSMSListArrayList.get(j).getCustName();
                            // Keeps the first word of the contact's name in Cust_FName, or "User"
                            // when the name is empty.
                            if(C_Name!="" && !C_Name.isEmpty())
                            {
                                Cust_Name=C_Name;
                                String cust_fname[]=Cust_Name.split(" ");
                                Cust_FName=cust_fname[0];
                                Log.d("Cname=",Cust_FName);
                            }
                            else
                            {
                                Cust_FName="User";

                            }


                            // Built from the typed message, the capped business name and the
                            // encrypted user id; if the id hasn't arrived yet, string
                            // concatenation writes "null" in its place.
                            String Msg="Wish You A Very Happy "+ edttxt_bmessage.getText().toString()+" \nFrom "+Business_Name+" Visit : https://portal.example/RegDetails.aspx?RegId="+Encrypted_UserId+" Team Greetly";


                            String url=buildSmsUrl(user,password,senderid,numberWithCountryCode,Msg,peid,DLTTemplateId);
                            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                                    (Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // The gateway answers with JSON; "000" in ErrorCode is
                                            // counted as sent, and any other code or a missing key
                                            // counts as failed.
                                            String ErrorCode ="0";

                                            try {
                                                ErrorCode = response.getString("ErrorCode");
                                                String Message = response.getString("ErrorMessage");
                                                Log.d("ErrorCode=", ErrorCode);
                                                if (!ErrorCode.equals("000")) Sms_Failed++;

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Sms_Failed++;
                                            }
                                            // Each answer, success or failure, counts toward the
                                            // finish condition in smsAnswered.
                                            smsAnswered(queue);
                                        }
                                    }, new com.android.volley.Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Network or HTTP errors also count as answers, so one
                                            // failed request can't stop the completion.
                                            Sms_Failed++;
                                            smsAnswered(queue);
                                        }
                                    });
                            queue.add(jsObjRequest);
                            MessageSendCount=MessageSendCount+1;

                        }

                       // Set only after all requests are added; with 3 queued, the call below and
                       // 3 answers raise Sms_Answered to 4, which passes 3 and finishes.
                       Sms_Queued = MessageSendCount;
                       // This extra call is what lets an empty run finish: with nothing queued,
                       // Sms_Answered becomes 1, exceeds 0, and the zero count is reported.
                       smsAnswered(queue);
                    }
                    else
                    {
                        int MessageSendCount=0;
                        // Indexes only the first Message_Count entries; a contact without a number
                        // inside that range still uses up one slot, so fewer than Message_Count
                        // may be sent.
                        for (int j=0;j<Message_Count;j++) {
                            Mobile_Number=pojo_sendSMSListArrayList.get(j).getMobile_No();
                            if (Mobile_Number == null || Mobile_Number.isEmpty()) continue;
                            MobileNumber=Mobile_Number;
                            String numberWithCountryCode = MobileNumber;

                            // Bring the number to the 91XXXXXXXXXX form used by the SMS gateway
                            if (numberWithCountryCode.startsWith("+91")) {

                                numberWithCountryCode = numberWithCountryCode.replace("+", "");
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 12) {
                                numberWithCountryCode = MobileNumber;
                            } else if (numberWithCountryCode.startsWith("91") && numberWithCountryCode.length() == 10) {
                                numberWithCountryCode = "91" + MobileNumber;
                            } else {
                                numberWithCountryCode = "91" + MobileNumber;
                            }

                            String C_Name= pojo_sendSMSListArrayList.get(j).getCustName();
                            if(C_Name!="" && !C_Name.isEmpty())
                            {
                                Cust_Name=C_Name;
                                String cust_fname[]=Cust_Name.split(" ");
                                Cust_FName=cust_fname[0];
                                Log.d("Cname=",Cust_FName);
                            }
                            else
                            {
                                Cust_FName="User";

                            }


                            String Msg="Wish You A Very Happy "+ edttxt_bmessage.getText().toString()+" \nFrom "+Business_Name+" Visit : https://portal.example/RegDetails.aspx?RegId="+Encrypted_UserId+" Team Greetly";



                            String url=buildSmsUrl(user,password,senderid,numberWithCountryCode,Msg,peid,DLTTemplateId);
                            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                                    (Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                                        @Override
                                        public void onResponse(JSONObject response) {
                                            String ErrorCode ="0";

                                            try {
                                                ErrorCode = response.getString("ErrorCode");
                                                String Message = response.getString("ErrorMessage");
                                                Log.d("ErrorCode=", ErrorCode);
                                                if (!ErrorCode.equals("000")) Sms_Failed++;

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
                        // Same finish bookkeeping as in the full-list branch.
                        Sms_Queued = MessageSendCount;
                        smsAnswered(queue);
                    }


                }
            }

            else
            {
                progressDialog.dismiss();
                Toast.makeText(this, "Please Import Contact File..", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // On an exception the send button is shown again so the user can retry; requests
            // already added to the queue are not cancelled here.
            e.printStackTrace();
            progressDialog.dismiss();
            btn_send.setVisibility(View.VISIBLE);
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Called once when all messages are queued and once for each gateway answer; after the last, stops the queue and takes the count off
    public void smsAnswered(RequestQueue queue) {
        // Pre-increment means the first call past Sms_Queued finishes; with Sms_Queued 2, the
        // calls that raise Sms_Answered to 1 and 2 return, and the one that raises it to 3 goes
        // on.
        if (++Sms_Answered <= Sms_Queued) return;
        // Stopping the queue ends its worker threads, since no more requests will be added.
        queue.stop();
        // Reports the number of requests queued, failed ones included, not the number delivered.
        updateMsgCount(Sms_Queued);
    }


    /**
     * Final SMS-path step: records the send on the server with the count as text and a fixed
     * title, then reports the result and closes the screen.
     */
    public void insertGrreting(int MessageSend_Count) {
        try {
            UserServices userServices = APIClient.getClient().create(UserServices.class);
            Call call = userServices.insertGretting(Integer.parseInt(User_Id), String.valueOf(MessageSend_Count), "Greeting Messages", Integer.parseInt(User_Id));
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, @NonNull Response response) {
                    if (response.code() == 200) {
                        progressDialog.dismiss();
                        // For example 2 failures out of 5 queued shows "2 Of 5 Messages Not
                        // Sent..".
                        Toast.makeText(Activity_SendGreeting.this, Sms_Failed == 0 ? "Message Sent Successfully.." : Sms_Failed + " Of " + Sms_Queued + " Messages Not Sent..", Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendGreeting.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_SendGreeting.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the count from smsAnswered to the server and, only on a 200, records the greeting; the
     * progress dialog stays up between the two calls.
     */
    public void updateMsgCount(int Count2) {
        try {
            Log.d("UpdateCOunt=", String.valueOf(Count2));
            UserServices userServices = APIClient.getClient().create(UserServices.class);
            Call call = userServices.updateGreetingCount(Integer.parseInt(User_Id), Count2);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        // Count2 is passed on unchanged so the greeting record carries the same
                        // number.
                        insertGrreting(Count2);

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_SendGreeting.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_SendGreeting.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the no-internet dialog, which the close button or a tap outside dismisses.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nointernet);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton btnclose = dialog.findViewById(R.id.bt_close);

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The wrap-content size is applied after show, on the dialog's own window.
        dialog.getWindow().setAttributes(lp);

    }
    /**
     * Network check used before loading the business details.
     */
    public static class DetectConnection
    {
        /**
         * Asks ConnectivityManager for the Wi-Fi and mobile networks by type; other network types
         * are not checked.
         */
        public static boolean checkInternetConnection(Context context)
        {
            ConnectivityManager con_manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Connected if either Wi-Fi or mobile data is up; a missing radio counts as not connected
            if ((wifi != null && wifi.isConnected())
                    | (mobile != null && mobile.isConnected())) {
                return true;
            }
            else {
                return false;
            }

        }
    }
}
