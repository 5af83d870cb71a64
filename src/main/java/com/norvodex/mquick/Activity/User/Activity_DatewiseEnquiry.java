/*
 * Enquiries between two days, held as the message history report holds them (fields dd-MM-yyyy,
 * FromDate/ToDate MM-dd-yyyy, both today at first). The call button dials; a row tap asks to
 * delete the enquiry, then the list is fetched again.
 */
package com.norvodex.mquick.Activity.User;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Adapter.Adapter_TodaysEnquiry;
import com.norvodex.mquick.Pojo.Pojo_TodaysEnquiry;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate sets both dates to today and loads the list. Each date pick updates one bound and loads
 * again, and a confirmed delete also loads again.
 */
public class Activity_DatewiseEnquiry extends AppCompatActivity {
    String User_Id;
    TextView toolbar_title, textview_Emptydata;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    EditText editText_fromDate, editText_toDate;
    /**
     * Request values in MM-dd-yyyy. The fields show the same days as dd-MM-yyyy.
     */
    String FromDate, ToDate;
    RecyclerView rv_enquiry;
    List<Pojo_TodaysEnquiry> pojo_todaysEnquiries;
    Adapter_TodaysEnquiry adapter_todaysEnquiry;
    /**
     * One calendar is shared by both pickers. A picker therefore opens on the last date picked in
     * either field, not on the date of the field tapped.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__datewise_enquiry);
        try {
            sessionManager = new SessionManager(getApplicationContext());
            User_Id = sessionManager.getUserDetails().get("User_Id");
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            initToolBar();
            textview_Emptydata = findViewById(R.id.textview_Emptydata);
            rv_enquiry = findViewById(R.id.rv_enquiry);
            rv_enquiry.setLayoutManager(new LinearLayoutManager(this));
            editText_fromDate = findViewById(R.id.editText_fromDate);
            editText_toDate = findViewById(R.id.editText_toDate);
            // Both calls read the untouched calendar, so both bounds start as today. For example,
            // day 9 of month 7 shows as "09-07-yyyy" and is sent as "07-09-yyyy".
            FromDate = setDate(editText_fromDate);
            ToDate = setDate(editText_toDate);
            editText_fromDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickDate(true);
                }
            });
            editText_toDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickDate(false);
                }
            });
            getEnquiry();
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Enquiries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    /** Shows myCalendar's day in the field as dd-MM-yyyy and returns it as MM-dd-yyyy. */
    private String setDate(EditText editText) {
        // Locale.US keeps the digits and separators the same whatever language the device uses.
        editText.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(myCalendar.getTime()));
        return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(myCalendar.getTime());
    }

    private void pickDate(final boolean from) {
        new DatePickerDialog(this, R.style.AppCompatAlertDialogStyle1, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                // The calendar is set first because setDate formats it. The picker's month is
                // zero-based like Calendar's, so it is passed as given. Nothing checks that
                // FromDate is on or before ToDate.
                myCalendar.set(year, month, day);
                if (from) {
                    FromDate = setDate(editText_fromDate);
                } else {
                    ToDate = setDate(editText_toDate);
                }
                // Each pick reloads right away with the new bound and the unchanged other bound.
                getEnquiry();
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getEnquiry() {
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            // Both bounds are sent as MM-dd-yyyy, together with the parsed account id.
            Call<List<Pojo_TodaysEnquiry>> call = userService.getDateWiseEnquiry(Integer.parseInt(User_Id), FromDate, ToDate);
            call.enqueue(new Callback<List<Pojo_TodaysEnquiry>>() {
                @Override
                public void onResponse(Call<List<Pojo_TodaysEnquiry>> call, Response<List<Pojo_TodaysEnquiry>> response) {
                    progressDialog.dismiss();
                    pojo_todaysEnquiries = response.body();
                    // A null body, which Retrofit gives for error responses, and an empty list
                    // both show the empty-data text and hide the list.
                    if (pojo_todaysEnquiries == null || pojo_todaysEnquiries.isEmpty()) {
                        rv_enquiry.setVisibility(View.GONE);
                        textview_Emptydata.setVisibility(View.VISIBLE);
                    } else {
                        rv_enquiry.setVisibility(View.VISIBLE);
                        textview_Emptydata.setVisibility(View.GONE);
                        // A new adapter and listener are made on every load, so the list reflects
                        // only the latest response.
                        adapter_todaysEnquiry = new Adapter_TodaysEnquiry(getApplicationContext(), pojo_todaysEnquiries);
                        rv_enquiry.setAdapter(adapter_todaysEnquiry);
                        adapter_todaysEnquiry.setOnItemClickListener(new Adapter_TodaysEnquiry.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final Pojo_TodaysEnquiry obj, int position) {
                                // A row tap only asks for confirmation; Cancel closes the prompt
                                // and does nothing else.
                                new AlertDialog.Builder(Activity_DatewiseEnquiry.this)
                                        .setMessage("Delete this enquiry?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // obj is declared final so this inner listener can
                                                // capture it.
                                                deleteEnquiry(obj.getId());
                                            }
                                        })
                                        .setNegativeButton("Cancel", null)
                                        .show();
                            }

                            @Override
                            public void onCallToCartClick(View view, Pojo_TodaysEnquiry obj, int position) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL only fills in the number in the dialer, so no call
                                // permission is needed.
                                dialIntent.setData(Uri.parse("tel:" + obj.getMobile()));
                                startActivity(dialIntent);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<List<Pojo_TodaysEnquiry>> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_DatewiseEnquiry.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes by enquiry id together with the account id, showing the dialog while the request
     * runs.
     */
    private void deleteEnquiry(int Id) {
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call<Void> call = userService.deleteEnquiry(Id, Integer.parseInt(User_Id));
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    progressDialog.dismiss();
                    // Every HTTP response, whatever its code, shows this message and reloads the
                    // list.
                    Toast.makeText(Activity_DatewiseEnquiry.this, "Enquiry deleted", Toast.LENGTH_SHORT).show();
                    // Reloads with the same two bounds so that the removed row disappears;
                    // getEnquiry shows the dialog again.
                    getEnquiry();
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_DatewiseEnquiry.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building or queueing the request, such as a non-numeric
            // User_Id, and dismisses the dialog.
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
