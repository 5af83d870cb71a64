/*
 * Runs the signed-in user's home screen. It reads the user id from the session and loads the
 * business profile, today's enquiries, reminders and a business list from the server through
 * Retrofit. These are shown in text views and three RecyclerViews. Most tiles open another screen
 * only when the IsPackActive flag, set from the profile response, is non-zero; otherwise they show
 * a blocking plan dialog. A bottom sheet offers more screens, a spreadsheet import that parses the
 * first sheet with Apache POI into contact objects and writes them to the local database, and
 * logout. At start it also checks the installed version code against the server and requests
 * runtime permissions, and every network call shares one progress dialog.
 */
package com.norvodex.mquick.Activity.User;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.norvodex.mquick.Adapter.Adapter_Business;
import com.norvodex.mquick.Adapter.Adapter_Reminder;
import com.norvodex.mquick.Adapter.Adapter_TodaysEnquiry;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Pojo.Pojo_AppDetails;
import com.norvodex.mquick.Pojo.Pojo_BusinessDetails;
import com.norvodex.mquick.Pojo.Pojo_ContactList;
import com.norvodex.mquick.Pojo.Pojo_Reminder;
import com.norvodex.mquick.Pojo.Pojo_TodaysEnquiry;
import com.norvodex.mquick.Pojo.Pojo_UserDetails;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Report.Activity_RptMessageHistory;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listeners read the fields below at click time, so their behaviour changes once network responses
 * fill them in; Retrofit delivers every callback here on the main thread.
 */
public class Activity_UserDashBoard extends AppCompatActivity {

    TextView toolbar_title, txtview_nameofowner, txtview_ownermobno, txtview_nameofbusinss, txtview_baddress, txtview_validiy;
    Context context;
    DBHelper dbHelper;
    TextView txtview_enviewmore, txtview_viewmore, txtview_seemywebsite;
    /**
     * Last lists returned by the server; each refresh replaces them with the new response body
     * instead of appending to them.
     */
    List<Pojo_TodaysEnquiry> pojo_todaysEnquiries;
    List<Pojo_Reminder> pojo_reminders;
    List<Pojo_BusinessDetails> pojo_businessDetails;
    LinearLayout lyt_setreminder, lyt_reminder, lyt_todaysenquiry;
    LinearLayout lyt_birthday, lyt_greetings, lyt_offer, lyt_anymessage, lyt_more;
    LinearLayout lyt_myqrcode, lyt_businessprofile;
    /**
     * file_path holds the path of the last picked spreadsheet as resolved through FileUtil.
     */
    String file_path, pdf_filepath;
    /**
     * Rows parsed from the most recent spreadsheet import; both readers replace it with a fresh
     * list before parsing, and Insertdata walks it afterwards.
     */
    ArrayList<Pojo_ContactList> pojo_contactLists;
    /**
     * Request code sent with the permission request from askPermissions, and also the key under
     * which the rationale string id is stored in mErrorString.
     */
    private static final int PER_REQ_CODE = 2;
    SessionManager sessionManager;
    String User_Id;
    ProgressDialog progressDialog;
    private Adapter_TodaysEnquiry adapter_todaysEnquiry;
    private Adapter_Reminder adapter_reminder;
    private Adapter_Business adapter_business;
    private RecyclerView rv_todaysenquiry, rv_reminder, rv_business;
    /**
     * Maps a permission request code to the string resource shown in the Snackbar when that
     * request is refused or needs a rationale.
     */
    private SparseIntArray mErrorString;
    private static final int MULTIPLE_PERMISSION_REQUEST = 3;
    /**
     * Non-zero when the server reports an active plan. It starts at 0, so every gated tile shows
     * the plan dialog until getBusinessDetails receives a response, and it stays 0 when the device
     * is offline at start.
     */
    int IsPackActive;
    private BottomSheetBehavior mBehavior;
    /**
     * Bottom sheet built by showBottomSheetOtherDialog; set back to null when dismissed, and a new
     * one is built on each tap of the More tile.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    /**
     * Encrypted id from the last getEncryptedUserId response; written after the page for that id
     * has already been opened.
     */
    String  Encrypt_Id ;
    /**
     * Business name from the profile response, used by getWebSiteLink to build the page slug; null
     * until that response arrives.
     */
    String  Business_Name ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__user_dash_board);

        try {
            // checkLogin runs before the user details are read; a signed-out user gets the login
            // screen and this one closes. The returned map supplies User_Id,
            // which every request below parses as an int. If it is not numeric,
            // parseInt throws, the catch at the end shows a toast, and the rest of the setup,
            // including all listeners, is skipped.
            sessionManager = new SessionManager(getApplicationContext());
            sessionManager.checkLogin();
            if (!sessionManager.isLoggedIn()) { finish(); return; }
            HashMap<String, String> user = sessionManager.getUserDetails();
            User_Id = user.get("User_Id");

            // Created before the first request because getBusinessDetails, getTodaysEnquiry,
            // getReminders and getBusinessCat call show() on it; this one instance is shared by
            // all of them.
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            context = getApplicationContext();
            dbHelper = new DBHelper(context);

            // These views must be bound before getBusinessDetails is called, since its callback
            // writes into them.
            txtview_validiy = findViewById(R.id.txtview_validiy);
            txtview_nameofowner = findViewById(R.id.txtview_nameofowner);
            txtview_ownermobno = findViewById(R.id.txtview_ownermobno);
            txtview_nameofbusinss = findViewById(R.id.txtview_nameofbusinss);
            txtview_baddress = findViewById(R.id.txtview_baddress);
            txtview_seemywebsite = findViewById(R.id.txtview_seemywebsite);
            // The request is asynchronous and its callback runs on the main thread only after
            // onCreate returns, so IsPackActive is still 0 while the rest of this method runs.
            getBusinessDetails(Integer.parseInt(User_Id));
            initToolBar();

            // Each feature tile checks IsPackActive when it is clicked, not when it is wired, so
            // the same tap is blocked before the profile arrives and allowed after it.
            lyt_birthday = findViewById(R.id.lyt_birthday);
            lyt_birthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        Intent intent = new Intent(Activity_UserDashBoard.this, Activity_Birthday.class);
                        startActivity(intent);
                    }
                }
            });
            lyt_greetings = findViewById(R.id.lyt_greetings);
            lyt_greetings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        Intent intent = new Intent(Activity_UserDashBoard.this, Activity_SendGreeting.class);
                        startActivity(intent);
                    }
                }
            });
            lyt_offer = findViewById(R.id.lyt_offer);
            lyt_offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        Intent intent = new Intent(Activity_UserDashBoard.this, Activity_SendOffer.class);
                        startActivity(intent);
                    }
                }
            });
            lyt_setreminder = findViewById(R.id.lyt_setreminder);
            lyt_setreminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        Intent intent = new Intent(Activity_UserDashBoard.this, Activity_Reminder.class);
                        startActivity(intent);
                    }
                }
            });
            lyt_anymessage = findViewById(R.id.lyt_anymessage);
            lyt_anymessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        Intent intent = new Intent(Activity_UserDashBoard.this, Activity_SendAnyMessage.class);
                        startActivity(intent);
                    }
                }
            });
            // More opens the bottom sheet instead of a screen; each entry in the sheet that opens a
            // screen repeats the plan check on its own.
            lyt_more = findViewById(R.id.lyt_more);
            lyt_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        showBottomSheetOtherDialog();
                    }
                }
            });
            lyt_myqrcode = findViewById(R.id.lyt_myqrcode);
            lyt_myqrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        Intent intent = new Intent(Activity_UserDashBoard.this, Activity_MyQRCode.class);
                        startActivity(intent);
                    }
                }
            });
            lyt_businessprofile = findViewById(R.id.lyt_businessprofile);
            lyt_businessprofile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IsPackActive == 0){
                        showisPackActiveDialog();
                    }
                    else {
                        Intent intent = new Intent(Activity_UserDashBoard.this, Activity_MyProfile.class);
                        startActivity(intent);
                    }
                }
            });
            lyt_todaysenquiry = findViewById(R.id.lyt_todaysenquiry);
            rv_todaysenquiry = findViewById(R.id.rv_todaysenquiry);
            // Nested scrolling is off so the list does not scroll apart from its parent; fixed
            // size tells the RecyclerView that adapter changes do not alter its own size.
            rv_todaysenquiry.setLayoutManager(new LinearLayoutManager(this));
            rv_todaysenquiry.setHasFixedSize(true);
            rv_todaysenquiry.setNestedScrollingEnabled(false);
            // First load of the list. onResume always follows onCreate and requests it again, so
            // on first launch this list is fetched twice.
            getTodaysEnquiry();
            // Unlike the feature tiles, the view-more links are not gated by IsPackActive.
            txtview_enviewmore = findViewById(R.id.txtview_enviewmore);
            txtview_enviewmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_DatewiseEnquiry.class);
                    startActivity(intent);
                }
            });

            // Wrapper that getReminders hides when the server returns no reminders.
            lyt_reminder = findViewById(R.id.lyt_reminder);
            rv_reminder = findViewById(R.id.rv_reminder);
            rv_reminder.setLayoutManager(new LinearLayoutManager(this));
            rv_reminder.setHasFixedSize(true);
            rv_reminder.setNestedScrollingEnabled(false);
            getReminders();

            rv_business = findViewById(R.id.rv_business);
            rv_business.setLayoutManager(new LinearLayoutManager(this));
            rv_business.setHasFixedSize(true);
            rv_business.setNestedScrollingEnabled(false);
            getBusinessCat();

            txtview_viewmore = findViewById(R.id.txtview_viewmore);
            txtview_viewmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_BusinessCatgeory.class);
                    startActivity(intent);
                }
            });
            // Resolves this user's encrypted id first and then opens the public page;
            // Business_Name must already have been set by the profile response.
            txtview_seemywebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getWebSiteLink(User_Id);
                }
            });

            // Compares the installed version code with the server and may show the non-cancelable
            // update dialog.
            getAppDeatils();

            // Runs on every creation of this activity; if everything is already granted, it goes
            // straight to onPermissionsGranted.
            askPermissions();

        }catch (Exception e){
            // Any exception during setup ends it here with the message as a toast; views and
            // listeners bound before the failure keep working.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the three lists each time the screen returns to the foreground, so changes
        // made in other screens show up; each call shows the shared progress dialog again.
        getReminders();
        getTodaysEnquiry();
        getBusinessCat();
    }

    /**
     * Replaces the default action bar with the layout's toolbar and blanks its built-in title, so
     * only toolbar_title shows text.
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("DashBoard");
        getSupportActionBar().setTitle("");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items come from the app_bar menu resource.
        getMenuInflater().inflate(R.menu.app_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the logout item has an action. Any other item just shows its title as a toast, and
        // all items are still passed on to the superclass handler.
        if (item.getItemId() == R.id.logout) {
            showLogoutAppDialog();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the profile for Reg_Id and fills the header views, stores IsPackActive and
     * Business_Name, and shows the plan dialog or the validity banner as needed. With neither
     * Wi-Fi nor mobile data connected, it shows the no-internet dialog and sends nothing.
     */
    public void getBusinessDetails( final int Reg_Id) {
        try {
            if (!DetectConnection.checkInternetConnection(Activity_UserDashBoard.this)) {
                showCustomDialog();
            } else {
                progressDialog.show();
                UserServices service = APIClient.getClient().create(UserServices.class);
                Call<Pojo_UserDetails> call = service.getBusinessDetails(Reg_Id);
                call.enqueue(new Callback<Pojo_UserDetails>() {
                    @Override
                    public void onResponse(Call<Pojo_UserDetails> call, Response<Pojo_UserDetails> response) {
                        // A null body, whether empty or unsuccessful, only closes the progress
                        // dialog; the header keeps its old text and IsPackActive keeps its old
                        // value.
                        if (response.body() == null) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            // Kept in the field so the click listeners and the bottom sheet can
                            // check it later.
                            IsPackActive = response.body().getIsPackActive();
                            String Owner_Name = response.body().getName();
                            String Owner_MobileNumber = response.body().getMobileNo1();
                            Business_Name = response.body().getBusinessName();
                            String Business_Address = response.body().getAddress();
                            String Validity = response.body().getValidity();

                            // Shown once here on load; each gated tap later creates another
                            // instance.
                            if(IsPackActive == 0){
                                showisPackActiveDialog();
                            }

                            // Null or empty values clear the view instead of leaving earlier text
                            // in place; the same rule applies to the next three fields.
                            if(Owner_Name != null && !Owner_Name.isEmpty()){
                                txtview_nameofowner.setText(Owner_Name);
                            }
                            else {
                                txtview_nameofowner.setText("");
                            }

                            if(Owner_MobileNumber != null && !Owner_MobileNumber.isEmpty()){
                                txtview_ownermobno.setText(Owner_MobileNumber);
                            }
                            else {
                                txtview_ownermobno.setText("");
                            }

                            if(Business_Name != null && !Business_Name.isEmpty()){
                                txtview_nameofbusinss.setText(Business_Name);
                            }
                            else {
                                txtview_nameofbusinss.setText("");
                            }

                            if(Business_Address != null && !Business_Address.isEmpty()){
                                txtview_baddress.setText(Business_Address);
                            }
                            else {
                                txtview_baddress.setText("");
                            }
                            // Validity is a day count sent as text. Below 10 the banner shows: "7"
                            // gives "Your plan validity expires in 7 days...", while "10" or more,
                            // or a missing or non-numeric value, hides it.
                            if(Validity != null && Validity.matches("-?\\d{1,9}") && Integer.parseInt(Validity) < 10){
                                txtview_validiy.setVisibility(View.VISIBLE);
                                txtview_validiy.setText("Your plan validity expires in " +Validity +" days. Recharge Immediately To Enjoy Uninterrupted Service.");
                            }
                            else {
                                txtview_validiy.setVisibility(View.GONE);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_UserDashBoard.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the encrypted form of the user id, then opens the user's public page in
     * a browser. Unlike getBusinessDetails, it does not check connectivity or show the progress
     * dialog, though its response still dismisses the shared dialog.
     */
    public void getWebSiteLink( final String User_Id) {
        try {
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call<String> call = userService.getEncryptedUserId(Integer.parseInt(User_Id));
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    // A null body does nothing, so the tap has no visible effect.
                    if (response.body() != null) {
                        try {
                            String Encrypted_UserId = response.body();
                            // The path is the encrypted id followed by a slug of the business
                            // name, lower-cased with each space turned into a hyphen: "Green Leaf
                            // Store" becomes "green-leaf-store", and two spaces in a row give two
                            // hyphens. If Business_Name is still null, toLowerCase throws and the
                            // catch shows the message.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bizportal.example/RegDetails/" + Encrypted_UserId+"/"+ Business_Name.toLowerCase().replace(" ", "-")));
                            startActivity(browserIntent);
                        } catch (Exception e) {
                            Toast.makeText(Activity_UserDashBoard.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Activity_UserDashBoard.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the plan dialog from its layout. Back presses and outside taps cannot close it, and a
     * new dialog is created on every call.
     */
    private void showisPackActiveDialog() {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ispackactive);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();
        }catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh bottom sheet on each call: it inflates the layout, wires every entry, then
     * shows it. Most entries repeat the IsPackActive gate; the sample download, the help-centre
     * dialer and logout work without an active plan.
     */
    private void showBottomSheetOtherDialog() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_other, null);
        view.findViewById(R.id.lyt_myprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_MyProfile.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.lyt_services).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_Services.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.lyt_features).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_Features.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.lyt_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_Gallery.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.lyt_Products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_Products.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.lyt_offer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_Offers.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.lyt_addcontacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_ContactsList.class);
                    startActivity(intent);
                }
            }
        });
        // Starts the spreadsheet import; the picked file is handled in the getContactList
        // callback.
        view.findViewById(R.id.lyt_addexcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    pickContactkList();
                }
            }
        });
        // Opens a sample spreadsheet in a viewer or browser so the user can see the column layout
        // the readers expect.
        view.findViewById(R.id.lyt_downloadexcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://bizportal.example/APP/Demo.xlsx"));
                startActivity(i);
            }
        });

        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed.
        view.findViewById(R.id.lyt_helpcenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse( "tel:" + "5550100000"));
                startActivity(dialIntent);
            }
        });
        view.findViewById(R.id.lyt_messagehistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if(IsPackActive == 0){
                    showisPackActiveDialog();
                }
                else {
                    Intent intent = new Intent(Activity_UserDashBoard.this, Activity_RptMessageHistory.class);
                    startActivity(intent);
                }
            }
        });
        // Logs out through the session manager and closes this screen, without the confirmation
        // dialog used by the menu item.
        view.findViewById(R.id.lyt_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                sessionManager.logoutUser();
                finish();
            }
        });

        // Content is set before show(), and the dismiss listener clears the field, so a later tap
        // always builds a new sheet.
        mBottomSheetDialog = new BottomSheetDialog(Activity_UserDashBoard.this);
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
    /**
     * Opens the system document picker for any MIME type, and the result arrives in
     * getContactList. A file that is not a workbook only fails later, inside the parser.
     */
    private void pickContactkList() {
        String[] documentTypes = new String[]{"*/*"};
        try {
            getContactList.launch(documentTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. The callback turns the picked URI into a File through FileUtil
     * and passes it to the HSSF or XSSF reader based on the file name.
     */
    private final ActivityResultLauncher<String[]> getContactList = registerForActivityResult(
            new ActivityResultContracts.OpenDocument(),
            new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    try {
                        // A null uri means the picker was cancelled; only an empty toast follows.
                        if (uri != null) {
                            File file = FileUtil.from(Activity_UserDashBoard.this, uri);
                            if (file.exists()) {
                                file_path = file.getPath();
                                File myFile = new File (file_path);

                                // file, myFile and f all refer to the same path, and only its name
                                // is tested. The test ignores case, so a name ending in ".XLS"
                                // also goes to readXlsFile, and ".xlsx" never matches ".xls".
                                File f = new File(file_path);
                                String file_name = f.getName();
                                // Legacy .xls files use HSSF, everything else is read as .xlsx
                                if (file_name.toLowerCase().endsWith(".xls")) {
                                    readXlsFile(myFile);
                                } else {
                                    readXlsxFile(myFile);
                                }
                            }
                            else {
                                Toast.makeText(Activity_UserDashBoard.this, "File not found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Activity_UserDashBoard.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_UserDashBoard.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

    /**
     * Parses the first sheet of a binary workbook into pojo_contactLists, one object per row after
     * the header, then passes the list to Insertdata. Any failure, such as a damaged file, shows
     * the exception message and stops before anything is inserted.
     */
    public void readXlsFile(File filepath){
        // A new list for each import, so rows from an earlier file are never inserted again.
        pojo_contactLists =  new ArrayList<>();
        try (InputStream inputStream = new FileInputStream(filepath);
             HSSFWorkbook workbook = new HSSFWorkbook(inputStream)) {
            HSSFSheet sheet = workbook.getSheetAt(0);
            // rowIterator only returns rows that exist in the sheet, so rows that were never
            // written are not visited.
            Iterator<Row> rowIter = sheet.rowIterator();

            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();
            int i;
            String cellValue;
            while (rowIter.hasNext()) {
                HSSFRow myRow = (HSSFRow) rowIter.next();
                // getRowNum is zero-based, so row 0 holds the headings.
                i = myRow.getRowNum();
                // Skip the header row
                if(i < 1){
                    continue;
                }
                Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                // cellIterator only returns defined cells, so a missing column leaves that field
                // null in the contact.
                Iterator<Cell> cellIter = myRow.cellIterator();
                while (cellIter.hasNext()) {
                    HSSFCell myCell = (HSSFCell) cellIter.next();
                    // String cells are taken as text. Every other type (boolean, formula, blank)
                    // is taken as the sheet shows it, with formulas worked out.
                    if (myCell.getCellType() == Cell.CELL_TYPE_STRING)
                    { cellValue = myCell.getStringCellValue(); }
                    else { cellValue = formatter.formatCellValue(myCell, evaluator); }
                    // Numeric cells replace that raw text. Dates become month and day, and other
                    // numbers go through NumberToTextConverter, which writes them as Excel
                    // displays them: 9876543210.0 becomes "9876543210".
                    if(myCell.getCellType() == Cell.CELL_TYPE_NUMERIC){
                        if (DateUtil.isCellDateFormatted(myCell))
                        {
                            // Dates are kept as MM-dd
                            SimpleDateFormat objSDF = new SimpleDateFormat("dd-MM-yyyy");
                            // Example: 5 March 1990 formats to "05-03-1990" and splits into day
                            // "05", month "03" and year "1990". It is stored as "03-05", and the
                            // year is dropped.
                            String formattedDate = objSDF.format(myCell.getDateCellValue());
                            String[] separated = formattedDate.split("-");
                            String DayofDate = separated[0].trim();
                            String MonthofDate = separated[1].trim();
                            cellValue = MonthofDate+"-"+DayofDate;
                        }
                        else{
                            cellValue = NumberToTextConverter.toText(myCell.getNumericCellValue());
                        }
                    }
                    // Columns map by position: 0 name, 1 mobile, 2 WMobile_No, 3 address, 4 group
                    // id, 5 birth date. Columns past 5 are ignored.
                    int col = myCell.getColumnIndex();
                    switch (col) {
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
                // Every visited row is added, even one whose name cell is absent; Insertdata
                // filters those out.
                pojo_contactLists.add(pojo_contactList);
            }
            Insertdata();
        }
        catch (Exception e) {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same parsing as readXlsFile for the XML workbook format; used for every picked file whose
     * name does not end in ".xls".
     */
    public void readXlsxFile(File filepath){
        pojo_contactLists =  new ArrayList<>();
        try (InputStream inputStream = new FileInputStream(filepath);
             XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            Iterator<Row> rowIter = sheet.rowIterator();

            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
            DataFormatter formatter = new DataFormatter();
            int i;
            String cellValue;
            while (rowIter.hasNext()) {
                XSSFRow myRow = (XSSFRow) rowIter.next();
                i = myRow.getRowNum();
                // Skip the header row
                if(i < 1){
                    continue;
                }
                Pojo_ContactList pojo_contactList = new Pojo_ContactList();
                Iterator<Cell> cellIter = myRow.cellIterator();
                while (cellIter.hasNext()) {
                    XSSFCell myCell = (XSSFCell) cellIter.next();
                    if (myCell.getCellType() == Cell.CELL_TYPE_STRING)
                    { cellValue = myCell.getStringCellValue(); }
                    else { cellValue = formatter.formatCellValue(myCell, evaluator); }
                    if(myCell.getCellType() == Cell.CELL_TYPE_NUMERIC){
                        if (DateUtil.isCellDateFormatted(myCell))
                        {
                            // Dates are kept as MM-dd
                            SimpleDateFormat objSDF = new SimpleDateFormat("dd-MM-yyyy");
                            String formattedDate = objSDF.format(myCell.getDateCellValue());
                            String[] separated = formattedDate.split("-");
                            String DayofDate = separated[0].trim();
                            String MonthofDate = separated[1].trim();
                            cellValue = MonthofDate+"-"+DayofDate;
                        }
                        else{
                            cellValue = NumberToTextConverter.toText(myCell.getNumericCellValue());
                        }
                    }
                    int col = myCell.getColumnIndex();
                    switch (col) {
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
            Insertdata();
        }
        catch (Exception e) {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes each parsed contact to the local database through a new DBHelper on the application
     * context. Rows whose name is null are skipped. Nothing here checks for duplicates, so
     * importing the same file twice calls the insert twice for each row.
     */
    public void Insertdata(){
        dbHelper = new DBHelper(context);
        String Name, Mobile_No, WMobileNumber, Address, GroupId, BirthDate;
        // Index loop over the list built by the last reader call; an empty list inserts nothing.
        for (int i = 0; i < pojo_contactLists.size(); i++) {
            Name = pojo_contactLists.get(i).getCustName();
            Mobile_No = pojo_contactLists.get(i).getMobile_No();
            WMobileNumber = pojo_contactLists.get(i).getWMobile_No();
            Address = pojo_contactLists.get(i).getAddress();
            GroupId = pojo_contactLists.get(i).getGroupId();
            BirthDate = pojo_contactLists.get(i).getBirthDate();
            if(pojo_contactLists.get(i).getCustName() !=null) {
                dbHelper.insert_MilkatDharakData(context, Name, Mobile_No, WMobileNumber, Address, GroupId, BirthDate);
            }
        }
    }

    /**
     * Loads the dashboard business list and attaches a new Adapter_Business each time. Tapping an
     * item resolves that business's encrypted id and opens its page, and the call button opens the
     * dialer with its first mobile number. A null or empty result leaves the previous adapter in
     * place.
     */
    private void getBusinessCat(){
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            // Raw Call and Callback types are used here; the body is cast to a list in onResponse,
            // so the element type depends on the UserServices declaration.
            Call call = userService.getDashBusiness(0, 0,0, 0,0,0);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    progressDialog.dismiss();
                    pojo_businessDetails =(List<Pojo_BusinessDetails>)response.body();
                    // Unlike the other two lists, this one has no wrapper to hide when it is
                    // empty.
                    if(pojo_businessDetails == null  || pojo_businessDetails.isEmpty()){
                        progressDialog.dismiss();
                    }else {
                        progressDialog.dismiss();
                        // A fresh adapter and click listener on every refresh; nothing is reused
                        // from the previous load.
                        adapter_business= new Adapter_Business(getApplicationContext(), pojo_businessDetails);
                        rv_business.setAdapter(adapter_business);
                        adapter_business.setOnItemClickListener(new Adapter_Business.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Pojo_BusinessDetails pojo_businessDetails, int position) {
                                int Cust_Id = pojo_businessDetails.getRegId();
                                String B_Name = pojo_businessDetails.getBusinessName();
                                getEncryptedUserId(Cust_Id, B_Name);
                            }
                            @Override
                            public void onCallToCartClick(View view, Pojo_BusinessDetails obj, int position) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                dialIntent.setData(Uri.parse( "tel:" + obj.getMobileNo1()));
                                startActivity(dialIntent);
                            }
                        });
                    }
                }
                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_UserDashBoard.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the encrypted id for another business's RegId and opens its page through
     * getWebLink. A null body does nothing, and failures show the throwable's message.
     */
    public void getEncryptedUserId( final int UserId, String B_Name) {
        try {
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call<String> call = userService.getEncryptedUserId(UserId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        try {
                            String Encrypted_UserId = response.body();
                            getWebLink(Encrypted_UserId, B_Name);
                            // Set after getWebLink has started the browser, so the field holds the
                            // id of the last page opened.
                            Encrypt_Id = response.body();
                        }
                        catch (Exception e) {
                            Toast.makeText(Activity_UserDashBoard.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Activity_UserDashBoard.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens the public page for an encrypted id, using the same slug rule as getWebSiteLink. A
     * null B_Name, or a device with no app to handle the link, ends in the catch with a toast.
     */
    public void getWebLink(String EncryptedUserId, String B_Name){
        try{
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bizportal.example/RegDetails/" + EncryptedUserId+"/"+ B_Name.toLowerCase().replace(" ", "-")));
            startActivity(browserIntent);
        }
        catch (Exception e)
        {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches this user's reminders. A null or empty list hides the whole reminder block;
     * otherwise the block is shown with a new Adapter_Reminder.
     */
    private void getReminders(){
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getReminder(Integer.parseInt(User_Id));
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    progressDialog.dismiss();
                    pojo_reminders =(List<Pojo_Reminder>)response.body();
                    // Visibility is set in both branches, so a block hidden by one empty refresh
                    // comes back on the next non-empty one.
                    if(pojo_reminders == null  || pojo_reminders.isEmpty()){
                        progressDialog.dismiss();
                        lyt_reminder.setVisibility(View.GONE);
                    }else {
                        progressDialog.dismiss();
                        lyt_reminder.setVisibility(View.VISIBLE);
                        adapter_reminder= new Adapter_Reminder(getApplicationContext(), pojo_reminders);
                        rv_reminder.setAdapter(adapter_reminder);
                    }
                }
                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_UserDashBoard.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern for today's enquiries: the block is hidden when there are none, otherwise a new
     * adapter is shown whose call button opens the dialer with the enquiry's mobile number.
     */
    private void getTodaysEnquiry(){
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getTopEnquiry(Integer.parseInt(User_Id));
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    progressDialog.dismiss();
                    pojo_todaysEnquiries =(List<Pojo_TodaysEnquiry>)response.body();
                    if(pojo_todaysEnquiries == null  || pojo_todaysEnquiries.isEmpty()){
                        progressDialog.dismiss();
                        lyt_todaysenquiry.setVisibility(View.GONE);
                    }else {
                        progressDialog.dismiss();
                        lyt_todaysenquiry.setVisibility(View.VISIBLE);
                        adapter_todaysEnquiry= new Adapter_TodaysEnquiry(getApplicationContext(), pojo_todaysEnquiries);
                        rv_todaysenquiry.setAdapter(adapter_todaysEnquiry);
                        adapter_todaysEnquiry.setOnItemClickListener(new Adapter_TodaysEnquiry.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Pojo_TodaysEnquiry pojo_todaysEnquiry, int position) {
                            }
                            @Override
                            public void onCallToCartClick(View view, Pojo_TodaysEnquiry obj, int position) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                dialIntent.setData(Uri.parse( "tel:" + obj.getMobile()));
                                startActivity(dialIntent);
                            }
                        });
                    }
                }
                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_UserDashBoard.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e){
            progressDialog.dismiss();
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No-internet dialog; back press, an outside tap or its close button can all dismiss it.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nointernet);
        dialog.setCancelable(true);
        // The window's current attributes are copied and changed to wrap content, then applied
        // after show() at the end of this method.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final AppCompatButton dialogButton = dialog.findViewById(R.id.bt_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns true only if the Wi-Fi or mobile-data network is connected; no other transport is
     * checked, so a connection over any other network counts as offline here.
     */
    public static class DetectConnection {
        public static boolean checkInternetConnection(Context context) {
            ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
        }
    }

    /**
     * Reads this package's version code and passes it to the overload that asks the server about
     * it; if the lookup fails, a toast shows the message.
     */
    public void getAppDeatils(){
        try{
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            int Version_Code = info.versionCode;
            getAppDeatils(Version_Code);
        }
        catch (Exception e){
            Toast.makeText(Activity_UserDashBoard.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the version code as text. A successful answer without a body (204) opens the update
     * dialog; any non-null body means this build is current, and an error status changes nothing.
     */
    public void getAppDeatils( final int Version_Code) {
        try {
            UserServices service = APIClient.getClient().create(UserServices.class);
            Call<Pojo_AppDetails> call = service.getAppDetails(String.valueOf(Version_Code));
            call.enqueue(new Callback<Pojo_AppDetails>() {
                @Override
                public void onResponse(Call<Pojo_AppDetails> call, Response<Pojo_AppDetails> response) {
                    progressDialog.dismiss();
                    // No details for this version code means a newer build is available
                    if (response.isSuccessful() && response.body() == null) {
                        progressDialog.dismiss();
                        showUpdateAppDialog();
                    }
                    else {
                        progressDialog.dismiss();
                    }
                }
                @Override
                public void onFailure(Call<Pojo_AppDetails> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_UserDashBoard.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception e) {
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Update prompt that cannot be cancelled. Its button opens the APK download in a viewer,
     * finishes this activity and then dismisses the dialog, so the user cannot carry on from this
     * screen on this build.
     */
    private void showUpdateAppDialog() {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_updateavailable);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            TextView btn_update = dialog.findViewById(R.id.btn_update);
            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://bizportal.example/APP/app.apk"));
                    startActivity(i);
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmation for the menu logout. Yes logs out through SessionManager and finishes the
     * activity; cancel only closes the dialog.
     */
    private void showLogoutAppDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_logout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(true);
            final TextView btn_yes = dialog.findViewById(R.id.btn_yes);
            final TextView btn_cancle = dialog.findViewById(R.id.btn_cancle);

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The session is cleared before finish() closes the screen.
                    sessionManager.logoutUser();
                    finish();
                }
            });
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        catch (Exception e){
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the permission set for this API level under PER_REQ_CODE, with R.string.msg as the
     * explanation. From Android Q on, ACCESS_MEDIA_LOCATION takes the place of
     * WRITE_EXTERNAL_STORAGE in the list.
     */
    private void askPermissions() {
        mErrorString = new SparseIntArray();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestAppPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
            }, R.string.msg, PER_REQ_CODE);
        }
        else {
            requestAppPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
            }, R.string.msg, PER_REQ_CODE);
        }
    }
    /**
     * Hook called when every requested permission is held; it does nothing in this class.
     */
    public void onPermissionsGranted(int requestCode) {}
    /**
     * Stores the message for this request code first, so onRequestPermissionsResult can find it,
     * then checks all the permissions together.
     */
    public void requestAppPermissions(final String[] requestedPermissions,final int stringId, final int requestCode) {
        mErrorString.put(requestCode, stringId);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only if
            // every permission is granted; seven permissions with two denied sum to -2.
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            // The rationale Snackbar is used if even one permission calls for it.
            shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                // LENGTH_INDEFINITE keeps the explanation on screen until the user taps GRANT,
                // which repeats the same request.
                Snackbar.make(findViewById(android.R.id.content), stringId, Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(Color.WHITE)
                        .setAction("GRANT", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(Activity_UserDashBoard.this, requestedPermissions, requestCode);
                            }
                        }).show();
            }
            else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        }
        else {
            onPermissionsGranted(requestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;

        for (int grantResult : grantResults) {
            permissionCheck = permissionCheck + grantResult;
        }
        // An empty grantResults array, which the platform returns when the request is interrupted,
        // counts as a refusal even though its sum is 0.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        }
        else{
            // The message comes from mErrorString under the same request code. ENABLE opens this
            // app's system settings page in a new task that is kept out of history and recents.
            Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode),
                    Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE)
                    .setAction("ENABLE", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent();
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.parse("package:" + getPackageName()));
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(i);
                        }
                    }).show();
        }
    }

}
