/*
 * Loads the signed-in user's business profile from the server into an editable form, lets the user
 * change it, and posts every field back in one update call. The activity's fields are the shared
 * state: the load callback fills them from the server, the picker dialogs overwrite the category
 * and location IDs, the radio handler sets Gender and WebSiteLang, and updateProfile reads the
 * text fields again just before sending. The location pickers are chained by ID: districts are
 * fetched for StateId, talukas for DistrictId and cities for TalukaId, so they must be chosen in
 * that order. The device location is read only when the user taps the location view, and it
 * replaces u_lat and u_long for the next update. Storage, calendar and location permissions are
 * requested while the activity is created.
 */
package com.norvodex.mquick.Activity.User;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.norvodex.mquick.Adapter.Adapter_Category;
import com.norvodex.mquick.Adapter.Adapter_City;
import com.norvodex.mquick.Adapter.Adapter_District;
import com.norvodex.mquick.Adapter.Adapter_State;
import com.norvodex.mquick.Adapter.Adapter_SubCat;
import com.norvodex.mquick.Adapter.Adapter_Taluka;
import com.norvodex.mquick.Pojo.Pojo_Category;
import com.norvodex.mquick.Pojo.Pojo_City;
import com.norvodex.mquick.Pojo.Pojo_District;
import com.norvodex.mquick.Pojo.Pojo_State;
import com.norvodex.mquick.Pojo.Pojo_Taluka;
import com.norvodex.mquick.Pojo.Pojo_UserDetails;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the GoogleApiClient connection callbacks and a LocationListener so that this activity
 * receives the result of googleApiClient.connect() and any requested location updates itself.
 */
public class Activity_MyProfile extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * These TextViews show the names chosen in the picker dialogs, and Validation checks their
     * text rather than the matching IDs.
     */
    TextView toolbar_title, txtview_selectcat, txtview_selectsubcat, txtview_selectstate, txtview_selectdistrict,
            txtview_selecttaluka, txtview_selectcity;
    EditText edttxt_name, edttxt_bname, edttxt_useraddress, edttxt_pincode, edttxt_mobilenumberone, edttxt_mobilenumbertwo, edttxt_landline,
            edttxt_dob, edttxt_useremailaddress, edttxt_yutube, edttxt_aboutus, edttxt_instalink, edttxt_website, edttxt_fblink, edttxt_timing, edttxt_experience;
    RadioButton rdbtn_male, rdbtn_female, rdbtn_marathi, rdbtn_english;
    Button btn_update;
    ProgressDialog progressDialog;
    /**
     * Holds the checked state of the radio button last handled by OnGenderButtonClicked.
     */
    boolean checked = false;
    SessionManager sessionManager;
    Adapter_Category adapter_category;
    Adapter_SubCat adapter_subCat;
    Adapter_State adapter_state;
    Adapter_District adapter_district;
    Adapter_Taluka adapter_taluka;
    Adapter_City adapter_city;
    EditText edtxt_search;
    TextView txtview_searchtitle;
    ListView listview;
    AlertDialog.Builder alertDialog;
    /**
     * Points to the picker dialog opened most recently, because each picker method overwrites it;
     * the item-click handlers cancel whichever dialog this points to.
     */
    AlertDialog alert;
    /**
     * Seeds the date picker and collects the chosen date; it starts at the current time and is
     * never set from the date of birth loaded from the server.
     */
    final Calendar myCalendar = Calendar.getInstance();
    LocationManager locationManager;
    boolean GpsStatus;
    /**
     * Mirrors the profile: the load callback fills these from the server, and updateProfile
     * refreshes the text-based ones from the form before sending them all.
     */
    String User_Id, Owner_Name, Business_Name, CategoryName, SubCatId, SubCatName, Timing, StateName, DistrictName, Experience, AboutUs, TalukaName,
            Business_Address, PinCode, MobileNumberOne, MobileNumberTwo, LandLineNumber, EmailAddress, YLink, WebLink,
            FBLink, CityName, InstaLink, DOB;
    /**
     * Gender uses 1 for male and 0 for female, and WebSiteLang uses 1 for English and 0 for
     * Marathi, as set by OnGenderButtonClicked and read back in the load callback; IsPackActive
     * equal to 0 opens the blocking dialog.
     */
    int Gender, StateId, CatId, DistrictId, TalukaId, CityId, WebSiteLang, IsPackActive;
    /**
     * Kept as strings and sent as they are; the load callback turns null into an empty string, and
     * onConnected replaces both with the device's coordinates.
     */
    String u_lat, u_long;
    /**
     * Holds the success dialog so that the delayed runnable in DisappearDialog can dismiss the
     * same instance later.
     */
    Dialog dialog;
    DatePickerDialog.OnDateSetListener B_Date;
    TextView txtview_getlocation;
    private static final int PER_REQ_CODE = 2;
    private static final int MULTIPLE_PERMISSION_REQUEST = 3;
    private LocationManager mLocationManager;
    private GoogleApiClient googleApiClient;
    private final static int RequestPermissionCode = 1;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest mLocationRequest;
    /**
     * Both intervals are in milliseconds and feed the high-accuracy LocationRequest built in
     * startLocationUpdates.
     */
    private long UPDATE_INTERVAL = 2000;
    private long FASTEST_INTERVAL = 2000; /* 2 sec */
    /**
     * Maps a permission request code to the string resource shown in the denial snackbar;
     * requestAppPermissions fills it and onRequestPermissionsResult reads it.
     */
    private SparseIntArray mErrorString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__my_profile);
        try {
            // The session's user map provides User_Id as a string; it is later parsed with
            // Integer.parseInt, so a missing or non-numeric value throws, and the catch below then
            // skips everything after that point.
            sessionManager = new SessionManager(getApplicationContext());
            HashMap<String, String> user = sessionManager.getUserDetails();
            User_Id = user.get("User_Id");

            // One progress dialog is shared by loading and updating; every response and failure
            // path dismisses it.
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");

            initToolBar();
            txtview_selectcat = findViewById(R.id.txtview_selectcat);
            txtview_selectcat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCategory();
                }
            });
            txtview_selectsubcat = findViewById(R.id.txtview_selectsubcat);
            txtview_selectsubcat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            txtview_selectstate = findViewById(R.id.txtview_selectstate);
            txtview_selectstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getState();
                }
            });
            txtview_selectdistrict = findViewById(R.id.txtview_selectdistrict);
            txtview_selectdistrict.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDistrict();
                }
            });
            txtview_selecttaluka = findViewById(R.id.txtview_selecttaluka);
            txtview_selecttaluka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTaluka();
                }
            });
            txtview_selectcity = findViewById(R.id.txtview_selectcity);
            txtview_selectcity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCity();
                }
            });

            edttxt_name = findViewById(R.id.edttxt_name);
            edttxt_bname = findViewById(R.id.edttxt_bname);
            edttxt_useraddress = findViewById(R.id.edttxt_useraddress);
            edttxt_pincode = findViewById(R.id.edttxt_pincode);
            edttxt_mobilenumberone = findViewById(R.id.edttxt_mobilenumberone);
            edttxt_mobilenumbertwo = findViewById(R.id.edttxt_mobilenumbertwo);
            edttxt_landline = findViewById(R.id.edttxt_landline);
            edttxt_dob = findViewById(R.id.edttxt_dob);
            edttxt_useremailaddress = findViewById(R.id.edttxt_useremailaddress);
            edttxt_yutube = findViewById(R.id.edttxt_yutube);
            edttxt_aboutus = findViewById(R.id.edttxt_aboutus);
            edttxt_instalink = findViewById(R.id.edttxt_instalink);
            edttxt_website = findViewById(R.id.edttxt_website);
            edttxt_fblink = findViewById(R.id.edttxt_fblink);
            edttxt_timing = findViewById(R.id.edttxt_timing);
            edttxt_experience = findViewById(R.id.edttxt_experience);

            // The date picker reports a zero-based month, and Calendar.MONTH is also zero-based,
            // so monthOfYear can be stored as it is; DateOfBirthLabel then refreshes both the visible
            // text and DOB.
            B_Date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    DateOfBirthLabel();
                }
            };

            edttxt_dob.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The picker opens on the date held in myCalendar, so it shows today on the
                    // first tap and the last picked date after that.
                    DatePickerDialog dpDialog=new DatePickerDialog(Activity_MyProfile.this, R.style.AppCompatAlertDialogStyle1, B_Date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    dpDialog.show();
                    // The buttons are recolored after show() because an AlertDialog creates its
                    // buttons only when it is shown, and getButton returns null before that.
                    dpDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#006994"));
                    dpDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#006994"));
                }
            });

            rdbtn_male = findViewById(R.id.rdbtn_male);
            rdbtn_female = findViewById(R.id.rdbtn_female);
            rdbtn_marathi = findViewById(R.id.rdbtn_marathi);
            rdbtn_english = findViewById(R.id.rdbtn_english);

            // The form is filled asynchronously when the response arrives; every view the callback
            // writes to has already been looked up above.
            getBusinessDetails(Integer.parseInt(User_Id));

            btn_update = findViewById(R.id.btn_update);
            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation can write placeholders ("0" or "-") into empty optional fields
                    // before updateProfile reads them, and the progress dialog appears only once
                    // validation has passed.
                    Boolean validation=Validation();
                    if(validation){
                        progressDialog.show();
                        updateProfile();
                    }
                }
            });


            askPermissions();

            CheckGpsStatus();
            // The client is built here but not connected; getloc connects it when the user taps
            // the location view, and onConnected then reads the location.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
            // The fused provider client supplies the last known location in onConnected.
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            CheckGpsStatus();
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
            txtview_getlocation = findViewById(R.id.txtview_getlocation);
            txtview_getlocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getloc();
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Installs the layout's Toolbar as the action bar and shows the title through a separate
     * TextView; the built-in title is cleared so the text does not appear twice.
     */
    public void initToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText("My Profile");
            // Turns on the Up arrow, whose clicks reach onOptionsItemSelected as
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like the back button and closes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other menu item shows its title in a toast before the default handling runs.
        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the profile for Reg_Id, which onCreate passes as the user ID. When offline it only
     * shows the no-internet dialog, so the form stays empty and every ID stays 0.
     */
    public void getBusinessDetails(int Reg_Id) {
        try {
            if (!DetectConnection.checkInternetConnection(Activity_MyProfile.this)) {
                showCustomDialog();
            } else {
                progressDialog.show();
                UserServices service = APIClient.getClient().create(UserServices.class);
                Call<Pojo_UserDetails> call = service.getBusinessDetails(Reg_Id);
                call.enqueue(new Callback<Pojo_UserDetails>() {
                    @Override
                    public void onResponse(Call<Pojo_UserDetails> call, Response<Pojo_UserDetails> response) {
                        // A null body, whether from an error status or an empty response, only
                        // dismisses the progress dialog and leaves the form untouched.
                        if (response.body() == null) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();

                            // Every value is copied into the activity's fields so that
                            // updateProfile can send back the values the user did not touch, such
                            // as the IDs behind the picker texts.
                            IsPackActive = response.body().getIsPackActive();
                            Owner_Name = response.body().getName();
                            Business_Name = response.body().getBusinessName();
                            CatId = response.body().getCId();
                            CategoryName = response.body().getCategory();
                            // No handler in this activity changes SubCatId, so the update always
                            // sends back the value loaded here.
                            SubCatId = response.body().getSC_Ids();
                            StateId = response.body().getStateId();
                            StateName = response.body().getStateName();
                            DistrictId = response.body().getDistrictId();
                            DistrictName = response.body().getDistrictName();
                            TalukaId = response.body().getTahsilId();
                            TalukaName = response.body().getPSName();
                            CityId = response.body().getCityId();
                            CityName = response.body().getCityName();
                            Business_Address = response.body().getAddress();
                            PinCode = response.body().getPincode();
                            MobileNumberOne = response.body().getMobileNo1();
                            MobileNumberTwo = response.body().getMobileNo2();
                            LandLineNumber = response.body().getLandLine();
                            Gender = response.body().getGender();
                            EmailAddress = response.body().getEmaild();
                            YLink = response.body().getYLink();
                            InstaLink = response.body().getInstagramLink();
                            WebLink = response.body().getWebsite();
                            WebSiteLang = response.body().getIsWebsiteLanguage();
                            FBLink = response.body().getFacebookLink();
                            AboutUs = response.body().getShortInfo();
                            Timing = response.body().getServices();
                            Experience = response.body().getExperience();
                            u_lat = response.body().getLatitude();
                            u_long = response.body().getLongitude();
                            String DateOfBirth = response.body().getDOB();
                            // Server sends dd/MM/yyyy; the update call expects MM-dd-yyyy
                            if (DateOfBirth != null) {
                                // Splitting on "/" reorders the first two parts: "12/05/1990"
                                // gives ["12","05","1990"] and DOB becomes "05-12-1990". With
                                // fewer than three parts DOB keeps its earlier value, which is
                                // null on a first load.
                                String separated[]=DateOfBirth.split("/");
                                if (separated.length >= 3) {
                                    final String DayofDate=separated[0].trim();
                                    String MonthofDate=separated[1].trim();
                                    String YearofDate=separated[2].trim();
                                    DOB=MonthofDate+"-"+DayofDate+"-"+YearofDate;
                                }
                            }

                            // An inactive pack opens a dialog that cannot be cancelled, but the
                            // form is still filled below it.
                            if (IsPackActive == 0) {
                                showisPackActiveDialog();
                            }

                            // Each of the following blocks writes an empty string when the server
                            // value is null or empty, so a field never shows the text "null".
                            if (Owner_Name != null && !Owner_Name.isEmpty()) {
                                edttxt_name.setText(Owner_Name);
                            } else {
                                edttxt_name.setText("");
                            }
                            if (Business_Name != null && !Business_Name.isEmpty()) {
                                edttxt_bname.setText(Business_Name);
                            } else {
                                edttxt_bname.setText("");
                            }
                            if (CategoryName != null && !CategoryName.isEmpty()) {
                                txtview_selectcat.setText(CategoryName);
                            } else {
                                txtview_selectcat.setText("");
                            }
                            if (StateName != null && !StateName.isEmpty()) {
                                txtview_selectstate.setText(StateName);
                            } else {
                                txtview_selectstate.setText("");
                            }
                            if (DistrictName != null && !DistrictName.isEmpty()) {
                                txtview_selectdistrict.setText(DistrictName);
                            } else {
                                txtview_selectdistrict.setText("");
                            }
                            if (TalukaName != null && !TalukaName.isEmpty()) {
                                txtview_selecttaluka.setText(TalukaName);
                            } else {
                                txtview_selecttaluka.setText("");
                            }
                            if (CityName != null && !CityName.isEmpty()) {
                                txtview_selectcity.setText(CityName);
                            } else {
                                txtview_selectcity.setText("");
                            }
                            if (Business_Address != null && !Business_Address.isEmpty()) {
                                edttxt_useraddress.setText(Business_Address);
                            } else {
                                edttxt_useraddress.setText("");
                            }
                            if (PinCode != null && !PinCode.isEmpty()) {
                                edttxt_pincode.setText(PinCode);
                            } else {
                                edttxt_pincode.setText("");
                            }
                            if (MobileNumberOne != null && !MobileNumberOne.isEmpty()) {
                                edttxt_mobilenumberone.setText(MobileNumberOne);
                            } else {
                                edttxt_mobilenumberone.setText("");
                            }
                            if (MobileNumberTwo != null && !MobileNumberTwo.isEmpty()) {
                                edttxt_mobilenumbertwo.setText(MobileNumberTwo);
                            } else {
                                edttxt_mobilenumbertwo.setText("");
                            }
                            if (LandLineNumber != null && !LandLineNumber.isEmpty()) {
                                edttxt_landline.setText(LandLineNumber);
                            } else {
                                edttxt_landline.setText("");
                            }
                            // The date field shows the server string exactly as received, with
                            // slashes, while the date picker writes dashes; only the non-empty
                            // text matters to Validation.
                            if(DateOfBirth!=null && !DateOfBirth.equals("")){
                                edttxt_dob.setText(DateOfBirth);
                            }else{
                                edttxt_dob.setText("");
                            }
                            if (EmailAddress != null && !EmailAddress.isEmpty()) {
                                edttxt_useremailaddress.setText(EmailAddress);
                            } else {
                                edttxt_useremailaddress.setText("");
                            }
                            if (YLink != null && !YLink.isEmpty()) {
                                edttxt_yutube.setText(YLink);
                            } else {
                                edttxt_yutube.setText("");
                            }
                            if (InstaLink != null && !InstaLink.isEmpty()) {
                                edttxt_instalink.setText(InstaLink);
                            } else {
                                edttxt_instalink.setText("");
                            }
                            if (WebLink != null && !WebLink.isEmpty()) {
                                edttxt_website.setText(WebLink);
                            } else {
                                edttxt_website.setText("");
                            }
                            if (FBLink != null && !FBLink.isEmpty()) {
                                edttxt_fblink.setText(FBLink);
                            } else {
                                edttxt_fblink.setText("");
                            }
                            if (Experience != null && !Experience.isEmpty()) {
                                edttxt_experience.setText(Experience);
                            } else {
                                edttxt_experience.setText("");
                            }
                            if (AboutUs != null && !AboutUs.isEmpty()) {
                                edttxt_aboutus.setText(AboutUs);
                            } else {
                                edttxt_aboutus.setText("");
                            }
                            if (Timing != null && !Timing.isEmpty()) {
                                edttxt_timing.setText(Timing);
                            } else {
                                edttxt_timing.setText("");
                            }
                            // A Gender value other than 0 or 1 leaves both buttons unchecked, so
                            // Validation then rejects the form until the user picks one.
                            if (Gender == 1) {
                                rdbtn_male.setChecked(true);
                                rdbtn_female.setChecked(false);
                            }
                            if (Gender == 0) {
                                rdbtn_male.setChecked(false);
                                rdbtn_female.setChecked(true);
                            }
                            // A WebSiteLang value other than 0 or 1 leaves both language buttons
                            // unchecked, and the unchanged value is still sent back in the update.
                            if (WebSiteLang == 1) {
                                rdbtn_english.setChecked(true);
                                rdbtn_marathi.setChecked(false);
                            }
                            if (WebSiteLang == 0) {
                                rdbtn_english.setChecked(false);
                                rdbtn_marathi.setChecked(true);
                            }
                            // String.valueOf on a null String returns the text "null", so
                            // defaulting to "" here makes the update send empty coordinates
                            // instead.
                            if (u_lat == null) {
                                u_lat = "";
                            }
                            if (u_long == null) {
                                u_long = "";
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A network or parsing failure dismisses the progress dialog and shows the
                        // error message; the form stays empty.
                        progressDialog.dismiss();
                        Toast.makeText(Activity_MyProfile.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            Toast.makeText(Activity_MyProfile.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown when IsPackActive is 0; setCancelable(false) stops the back key and taps outside the
     * dialog from closing it.
     */
    private void showisPackActiveDialog() {
        try {
            Dialog dialog = new Dialog(Activity_MyProfile.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ispackactive);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows myCalendar as dd-MM-yyyy, then parses that text back and stores it as MM-dd-yyyy in
     * DOB. For example, picking 5 March 1990 (month index 2) shows "05-03-1990" and sets DOB to
     * "03-05-1990".
     */
    private void DateOfBirthLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edttxt_dob.setText(sdf.format(myCalendar.getTime()));
        try {
            // Spaces are removed before parsing; a ParseException is only logged, and DOB then
            // keeps its earlier value.
            Date Birth_Date = FormattingDate.StringToDate(edttxt_dob.getText().toString().replace(" ", ""));
            DOB = new SimpleDateFormat("MM-dd-yyyy").format(Birth_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses dd-MM-yyyy text with a new SimpleDateFormat on each call, so no formatter instance is
     * shared between threads.
     */
    public static class FormattingDate {
        public static Date StringToDate(String dob) throws ParseException {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = formatter.parse(dob);
            return date;
        }
    }

    /**
     * One handler serves all four radio buttons and tells them apart by view ID; a value changes
     * only when the clicked button is now checked, so Gender and WebSiteLang always match the last
     * button the user selected.
     */
    public void OnGenderButtonClicked(View view) {
        try {
            checked = ((RadioButton) view).isChecked();
            switch (view.getId()) {
                case R.id.rdbtn_male:
                    if (checked) {
                        Gender = 1;
                    }
                    break;
                case R.id.rdbtn_female:
                    if (checked) {
                        Gender = 0;
                    }
                    break;
                case R.id.rdbtn_marathi:
                    if (checked) {
                        WebSiteLang = 0;
                    }
                    break;
                case R.id.rdbtn_english:
                    if (checked) {
                        WebSiteLang = 1;
                    }
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a searchable list dialog at once and fills it when the category response arrives. The
     * callbacks reach the dialog through the shared listview, edtxt_search and alert fields, which
     * the next picker overwrites, so only one picker dialog should be open at a time.
     */
    public void getCategory() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.listview_layout, null);
        alertDialog.setView(convertView);
        txtview_searchtitle = convertView.findViewById(R.id.txtview_searchtitle);
        edtxt_search = convertView.findViewById(R.id.edtxt_search);
        listview = convertView.findViewById(R.id.listview);
        alert = alertDialog.create();
        txtview_searchtitle.setText("--Select Category--");
        alert.show();
        try {
            final UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getCategory();
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // The raw Callback makes the body an Object, so it is cast to the list type
                    // the service is expected to return.
                    List<Pojo_Category> spinnerModels = (List<Pojo_Category>) response.body();
                    adapter_category = new Adapter_Category(spinnerModels, getApplicationContext());
                    listview.setAdapter(adapter_category);

                    // Each keystroke passes the search text to the adapter's Filter, which narrows
                    // the visible list.
                    edtxt_search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            adapter_category.getFilter().filter(s);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // The item is read through getItemAtPosition, which asks the list's current
                    // adapter for the item at that row.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Pojo_Category item = (Pojo_Category) adapterView.getItemAtPosition(position);
                            txtview_selectcat.setText(item.getCategory());
                            // Only CatId and CategoryName change here; SubCatId keeps its loaded
                            // value.
                            CatId = item.getId();
                            CategoryName = item.getCategory();
                            alert.cancel();
                        }
                    });
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(Activity_MyProfile.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists every state in the same kind of search dialog; the chosen StateId becomes the key that
     * getDistrict sends to the server.
     */
    public void getState() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.listview_layout, null);
        alertDialog.setView(convertView);
        txtview_searchtitle = convertView.findViewById(R.id.txtview_searchtitle);
        edtxt_search = convertView.findViewById(R.id.edtxt_search);
        listview = convertView.findViewById(R.id.listview);
        alert = alertDialog.create();
        txtview_searchtitle.setText("--Select State--");
        alert.show();
        try {
            final UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getState();
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    List<Pojo_State> spinnerModels = (List<Pojo_State>) response.body();
                    adapter_state = new Adapter_State(spinnerModels, getApplicationContext());
                    listview.setAdapter(adapter_state);
                    edtxt_search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            adapter_state.getFilter().filter(s);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Pojo_State item = (Pojo_State) adapterView.getItemAtPosition(position);
                            txtview_selectstate.setText(item.getStateName());
                            // Choosing a new state leaves the district, taluka and city texts and
                            // IDs as they were, so they still hold the earlier selection until
                            // each is chosen again.
                            StateId = item.getStateId();
                            StateName = item.getStateName();
                            alert.cancel();
                        }
                    });
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(Activity_MyProfile.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the districts of the current StateId, which is the ID loaded from the server or the
     * last state picked, and 0 if neither has happened.
     */
    public void getDistrict() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.listview_layout, null);
        alertDialog.setView(convertView);
        txtview_searchtitle = convertView.findViewById(R.id.txtview_searchtitle);
        edtxt_search = convertView.findViewById(R.id.edtxt_search);
        listview = convertView.findViewById(R.id.listview);
        alert = alertDialog.create();
        txtview_searchtitle.setText("--Select District--");
        alert.show();
        try {
            final UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getDistrict(StateId);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    List<Pojo_District> spinnerModels = (List<Pojo_District>) response.body();
                    adapter_district = new Adapter_District(spinnerModels, getApplicationContext());
                    listview.setAdapter(adapter_district);
                    edtxt_search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            adapter_district.getFilter().filter(s);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Pojo_District item = (Pojo_District) adapterView.getItemAtPosition(position);
                            txtview_selectdistrict.setText(item.getDistrictName());
                            // Only the ID and the displayed text change, because the update sends
                            // IDs and not names.
                            DistrictId = item.getDistrictId();
                            alert.cancel();
                        }
                    });
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(Activity_MyProfile.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the talukas of the current DistrictId; the chosen ID then drives getCity.
     */
    public void getTaluka() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.listview_layout, null);
        alertDialog.setView(convertView);
        txtview_searchtitle = convertView.findViewById(R.id.txtview_searchtitle);
        edtxt_search = convertView.findViewById(R.id.edtxt_search);
        listview = convertView.findViewById(R.id.listview);
        alert = alertDialog.create();
        txtview_searchtitle.setText("--Select Taluka--");
        alert.show();
        try {
            final UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getTaluka(DistrictId);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    List<Pojo_Taluka> spinnerModels = (List<Pojo_Taluka>) response.body();
                    adapter_taluka = new Adapter_Taluka(spinnerModels, getApplicationContext());
                    listview.setAdapter(adapter_taluka);
                    edtxt_search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            adapter_taluka.getFilter().filter(s);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Pojo_Taluka item = (Pojo_Taluka) adapterView.getItemAtPosition(position);
                            txtview_selecttaluka.setText(item.getPSName());
                            // The taluka ID comes from getPSId, the same kind of value the load
                            // callback reads through getTahsilId.
                            TalukaId = item.getPSId();
                            alert.cancel();
                        }
                    });
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(Activity_MyProfile.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the cities of the current TalukaId; the chosen CityId is sent with the update.
     */
    public void getCity() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.listview_layout, null);
        alertDialog.setView(convertView);
        txtview_searchtitle = convertView.findViewById(R.id.txtview_searchtitle);
        edtxt_search = convertView.findViewById(R.id.edtxt_search);
        listview = convertView.findViewById(R.id.listview);
        alert = alertDialog.create();
        txtview_searchtitle.setText("--Select City--");
        alert.show();
        try {
            final UserServices userService = APIClient.getClient().create(UserServices.class);
            Call call = userService.getCity(TalukaId);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    List<Pojo_City> spinnerModels = (List<Pojo_City>) response.body();
                    adapter_city = new Adapter_City(spinnerModels, getApplicationContext());
                    listview.setAdapter(adapter_city);
                    edtxt_search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            adapter_city.getFilter().filter(s);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Pojo_City item = (Pojo_City) adapterView.getItemAtPosition(position);
                            txtview_selectcity.setText(item.getCityName());
                            CityId = item.getCityId();
                            alert.cancel();
                        }
                    });
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Toast.makeText(Activity_MyProfile.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the form from top to bottom and returns false at the first failure after showing its
     * message. Some empty optional fields are rewritten with placeholders along the way, and those
     * changes stay in the form even when a later check fails.
     */
    public Boolean Validation() {
        if (edttxt_name.getText().toString().isEmpty() || edttxt_name.getText().toString().equals("")) {
            // The progress dialog is not yet showing when the update button calls this, so these
            // dismiss calls have no visible effect.
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Owner Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_bname.getText().toString().isEmpty() || edttxt_bname.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Business Name", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The pickers count as filled when their text is non-empty, so names loaded from the
        // server pass together with the IDs loaded alongside them.
        if (txtview_selectcat.getText().toString().isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Select Category", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (txtview_selectstate.getText().toString().isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (txtview_selectdistrict.getText().toString().isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Select District", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (txtview_selecttaluka.getText().toString().isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Select Taluka", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (txtview_selectcity.getText().toString().isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Select City", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_useremailaddress.getText().toString().isEmpty() || edttxt_useremailaddress.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Email Address", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_pincode.getText().toString().isEmpty() || edttxt_pincode.getText().toString().equals("")) {
            progressDialog.dismiss();
            edttxt_pincode.setText("0");
        }
        // Accepts a pincode of six or more characters, or the "0" an empty one became above:
        // "411001" passes and "41100" is rejected. No upper length limit or digit check is applied.
        if (edttxt_pincode.getText().toString().equals("0") || edttxt_pincode.getText().toString().length() >= 6) {
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Valid PinCode Number", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_mobilenumberone.getText().toString().isEmpty() || edttxt_mobilenumberone.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The first mobile number must be at least ten characters long: "98765" is rejected
            // and "9876543210" passes. Longer or non-numeric text is not rejected here.
            if (edttxt_mobilenumberone.getText().toString().length() < 10) {
                progressDialog.dismiss();
                Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // An empty second number passes through the first clause and becomes "0" in the block
        // below; a non-empty number needs at least ten characters, so "12345" is rejected.
        if ((edttxt_mobilenumbertwo.getText().toString().isEmpty() && edttxt_mobilenumbertwo.getText().toString().equals("")) ||
                edttxt_mobilenumbertwo.getText().toString().length() >= 10) {
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_mobilenumbertwo.getText().toString().isEmpty() || edttxt_mobilenumbertwo.getText().toString().equals("")) {
            progressDialog.dismiss();
            edttxt_mobilenumbertwo.setText("0");
        }
        // An empty landline is sent as "0".
        if (edttxt_landline.getText().toString().isEmpty() || edttxt_landline.getText().toString().equals("")) {
            progressDialog.dismiss();
            edttxt_landline.setText("0");
        }
        // Only checks that the date text is present; DOB itself is set by the load callback or by
        // DateOfBirthLabel.
        if (edttxt_dob.getText().toString().isEmpty() || edttxt_dob.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Date Of Birth", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!rdbtn_male.isChecked() && !rdbtn_female.isChecked()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Select Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_useremailaddress.getText().toString().isEmpty() || edttxt_useremailaddress.getText().toString().equals("")) {
            progressDialog.dismiss();
            edttxt_useremailaddress.setText("-");
        }
        // An empty YouTube link is sent as "-", and an empty About Us text below is sent the same
        // way.
        if (edttxt_yutube.getText().toString().isEmpty() || edttxt_yutube.getText().toString().equals("")) {
            progressDialog.dismiss();
            edttxt_yutube.setText("-");
        }
        // Timing and experience are required; the website, Facebook and Instagram links are not
        // checked at all.
        if (edttxt_timing.getText().toString().isEmpty() || edttxt_timing.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Business Time", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_experience.getText().toString().isEmpty() || edttxt_experience.getText().toString().equals("")) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Enter Business Experience", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edttxt_aboutus.getText().toString().isEmpty() || edttxt_aboutus.getText().toString().equals("")) {
            progressDialog.dismiss();
            edttxt_aboutus.setText("-");
        }
        return true;
    }

    /**
     * Reads the form fields once more (trimming only the business name) and sends them with the
     * IDs, DOB, Gender and WebSiteLang held in fields. It must run after Validation, which may
     * have filled in placeholders.
     */
    public void updateProfile() {
        try {
            Owner_Name = edttxt_name.getText().toString();
            Business_Name = edttxt_bname.getText().toString().trim();
            Business_Address = edttxt_useraddress.getText().toString();
            PinCode = edttxt_pincode.getText().toString();
            MobileNumberOne = edttxt_mobilenumberone.getText().toString();
            MobileNumberTwo = edttxt_mobilenumbertwo.getText().toString();
            LandLineNumber = edttxt_landline.getText().toString();
            EmailAddress = edttxt_useremailaddress.getText().toString();
            YLink = edttxt_yutube.getText().toString();
            AboutUs = edttxt_aboutus.getText().toString();
            Timing = edttxt_timing.getText().toString();
            Experience = edttxt_experience.getText().toString();
            WebLink = edttxt_website.getText().toString();
            FBLink = edttxt_fblink.getText().toString();
            InstaLink = edttxt_instalink.getText().toString();

            final UserServices userServices= APIClient.getClient().create(UserServices.class);
            // User_Id is parsed twice and sent in two argument positions; a NumberFormatException
            // reaches the catch below, which dismisses the progress dialog.
            Call call= userServices.update_Profile(Integer.parseInt(User_Id),Owner_Name,Gender,DOB,0,Business_Name,
                    CatId,SubCatId,Business_Address,Timing,AboutUs,StateId,DistrictId,TalukaId,CityId,PinCode,
                    MobileNumberOne,MobileNumberTwo,LandLineNumber,EmailAddress,WebLink,YLink,String.valueOf(u_lat),
                    String.valueOf(u_long),Experience,WebSiteLang,FBLink,InstaLink,Integer.parseInt(User_Id));
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Only HTTP 200 counts as success; any other status is shown as its bare
                    // number, such as "500".
                    if (response.code() == 200) {
                        progressDialog.dismiss();
                        // The success dialog closes this activity about 2.5 seconds later through
                        // DisappearDialog.
                        showSuccessDialog("Record Updated Successfully..!!");
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(Activity_MyProfile.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_MyProfile.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats the device as online only when a Wi-Fi or mobile network reports itself connected;
     * every other network type counts as offline.
     */
    public static class DetectConnection {

        public static boolean checkInternetConnection(Context context) {
            ConnectivityManager con_manager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no network of that type, which is
            // why each result is null-checked.
            NetworkInfo wifi = con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
        }
    }

    /**
     * Shows a cancellable no-internet dialog whose close button dismisses it. The wrap-content
     * size is applied after show(), once the dialog's window is set up.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(Activity_MyProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_nointernet);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Checks only the GPS provider, so a device with network location alone counts as disabled and
     * is sent to the system location settings screen.
     */
    public void CheckGpsStatus() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            // A null location service stops the activity with an AssertionError instead of letting
            // a NullPointerException occur later.
            throw new AssertionError();
        }
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!GpsStatus) {
            Toast.makeText(this, "GPS Is Disabled", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Starts the connection; the outcome arrives in onConnected or onConnectionFailed.
     */
    public void getloc() {
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection is only logged, so the user gets no feedback and u_lat and u_long
        // keep their values.
        Log.e("Activity_MyProfile", "Connection Failed" + connectionResult.getErrorMessage());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e("Activity_MyProfile", "Connection Failed");
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without a location permission the location cannot be read: the permissions are asked
        // for again and the client let go, so a tap after they are granted connects and reads it.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            askPermissions();
            googleApiClient.disconnect();
            return;
        }
        // The success listener is tied to this activity, so it is removed automatically when the
        // activity stops.
        fusedLocationProviderClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null last location, meaning the device has no cached fix, starts fresh
                        // location updates instead of storing coordinates.
                        if (location == null) {
                            startLocationUpdates();
                        } else if (location != null) {
                            // The coordinates are kept as decimal strings and sent as they are by
                            // the next updateProfile.
                            u_lat = String.valueOf(location.getLatitude());
                            u_long = String.valueOf(location.getLongitude());
                            Toast.makeText(Activity_MyProfile.this, "We Have Successfully Get Your Location..", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Activity_MyProfile.this, "Unable To get Location", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Requests high-accuracy updates every 2 seconds through the connected googleApiClient, with
     * this activity as the listener. It returns silently when neither location permission has been
     * granted.
     */
    protected void startLocationUpdates() {
        try {
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(UPDATE_INTERVAL)
                    .setFastestInterval(FASTEST_INTERVAL);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                    .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                    .checkSelfPermission(this, Manifest.permission
                            .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient, mLocationRequest, this);
        } catch (Exception e) {
            Toast.makeText(Activity_MyProfile.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts location as enabled when either the GPS or the network provider is turned on, which
     * is looser than the GPS-only check in CheckGpsStatus.
     */
    private boolean isLocationEnabled() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Stops the updates that startLocationUpdates may have started and lets go of the client, so
     * location is not tracked for a screen that is gone.
     */
    @Override
    protected void onDestroy() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Shows the message in a dialog that cannot be cancelled, then schedules its dismissal.
     */
    private void showSuccessDialog(String Msg) {
        dialog = new Dialog(Activity_MyProfile.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_successfull);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        TextView tvDialogMessage = dialog.findViewById(R.id.tvDialogMessage);
        tvDialogMessage.setText(Msg);
        dialog.show();
        DisappearDialog();
    }

    public void DisappearDialog() {
        try {
            // new Handler() uses the calling thread's looper, which is the main thread when this
            // runs from a Retrofit response callback; after 2500 ms it dismisses the dialog held
            // in the field and finishes the activity.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    finish();
                }
            }, 2500);
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a new error-message map, then asks for storage, calendar and location permissions
     * under PER_REQ_CODE. From Android 10 on, ACCESS_MEDIA_LOCATION is requested in place of
     * WRITE_EXTERNAL_STORAGE.
     */
    private void askPermissions() {
        mErrorString = new SparseIntArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestAppPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_MEDIA_LOCATION,
                            android.Manifest.permission.READ_CALENDAR,android.Manifest.permission.WRITE_CALENDAR,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    R.string.msg, PER_REQ_CODE);
        } else {
            requestAppPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    R.string.msg, PER_REQ_CODE);
        }
    }

    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Adds up the checkSelfPermission results; PERMISSION_GRANTED is 0 and PERMISSION_DENIED is
     * -1, so with six permissions of which two are denied the sum is -2 and a request is made. If
     * any permission needs a rationale, a snackbar waits for GRANT; otherwise the system dialog
     * opens at once, and when everything is already granted onPermissionsGranted runs directly.
     */
    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        // The message is stored before asking, so onRequestPermissionsResult can find it by
        // request code.
        mErrorString.put(requestCode, stringId);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean showRequestPermisions = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            showRequestPermisions = showRequestPermisions || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
            if (showRequestPermisions) {
                Snackbar.make(findViewById(android.R.id.content), stringId, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE).setAction("GRANT", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(Activity_MyProfile.this, requestedPermissions, requestCode);
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Adds up the grant results the same way as requestAppPermissions: a sum of 0 over a non-empty
     * array means everything was granted. An empty array, which the system delivers when the
     * request is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (int grantResult : grantResults) {
            permissionCheck = permissionCheck + grantResult;
        }
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            // On denial an indefinite snackbar shows the message stored for this request code, and
            // its ENABLE action leads to the app's settings page.
            Snackbar.make(findViewById(android.R.id.content), mErrorString.get(requestCode), Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE).setAction("ENABLE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this package's app details settings in a new task, kept out of the
                    // back stack history and the recents list, so the user can grant the
                    // permissions there.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            }).show();
        }
    }
}
