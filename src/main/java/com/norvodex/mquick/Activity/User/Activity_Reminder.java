/*
 * Sets a reminder: title, date (shown dd-MM-yyyy, sent MM-dd-yyyy), time and message go to
 * insertReminder; the screen closes on success and the dashboard reloads its reminders on resume.
 */
package com.norvodex.mquick.Activity.User;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One Calendar holds both the picked date and time. Both text fields are always rewritten from it,
 * and the pickers only change it, so the fields never hold text the user typed.
 */
public class Activity_Reminder extends AppCompatActivity {
    String User_Id;
    TextView toolbar_title;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    EditText edttxt_title, edttxt_date, edttxt_time, edttxt_message;
    Button btn_save;
    /**
     * Starts at the current date and time. The reference is final, but the Calendar itself is
     * changed in place by both pickers.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__reminder);
        try {
            sessionManager = new SessionManager(getApplicationContext());
            User_Id = sessionManager.getUserDetails().get("User_Id");
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            initToolBar();
            edttxt_title = findViewById(R.id.edttxt_title);
            edttxt_date = findViewById(R.id.edttxt_date);
            edttxt_time = findViewById(R.id.edttxt_time);
            edttxt_message = findViewById(R.id.edttxt_message);
            btn_save = findViewById(R.id.btn_save);
            // Called before any picker opens, so both fields show the current date and time even
            // if the user never changes them.
            setLabels();
            edttxt_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker opens at the calendar's current values. Both DatePicker and
                    // Calendar count months from 0, so the month passes through unchanged.
                    new DatePickerDialog(Activity_Reminder.this, R.style.AppCompatAlertDialogStyle1, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                            // This three-argument set changes only year, month and day, so a time
                            // picked earlier is kept.
                            myCalendar.set(year, month, day);
                            setLabels();
                        }
                    }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
            edttxt_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The false argument gives a 12-hour picker, matching the "hh:mm a" label that
                    // setLabels writes.
                    new TimePickerDialog(Activity_Reminder.this, R.style.AppCompatAlertDialogStyle1, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(android.widget.TimePicker view, int hour, int minute) {
                            // Seconds and milliseconds are not touched, but neither field shows
                            // them.
                            myCalendar.set(Calendar.HOUR_OF_DAY, hour);
                            myCalendar.set(Calendar.MINUTE, minute);
                            setLabels();
                        }
                    }, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), false).show();
                }
            });
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Title is checked before message, and only the first empty one is reported.
                    // Date and time need no check because setLabels has always filled them.
                    if (edttxt_title.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Activity_Reminder.this, "Please enter title", Toast.LENGTH_SHORT).show();
                    } else if (edttxt_message.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Activity_Reminder.this, "Please enter message", Toast.LENGTH_SHORT).show();
                    } else {
                        insertReminder();
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Set Reminder");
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

    private void setLabels() {
        // Locale.US keeps digits and the AM/PM marker in ASCII whatever the device language. An
        // hour of 14 with minute 7 shows as "02:07 PM".
        edttxt_date.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(myCalendar.getTime()));
        edttxt_time.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(myCalendar.getTime()));
    }

    private void insertReminder() {
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            // The date is formatted again from the calendar, month first (day 5 of month 3 goes as
            // 03-05-yyyy). The time is sent as the label text, such as "02:07 PM". User_Id fills
            // the first and last argument, and only title and message are trimmed.
            Call<Integer> call = userService.insertReminder(Integer.parseInt(User_Id), edttxt_title.getText().toString().trim(),
                    new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(myCalendar.getTime()), edttxt_time.getText().toString(),
                    edttxt_message.getText().toString().trim(), Integer.parseInt(User_Id));
            call.enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                    progressDialog.dismiss();
                    // Only a positive body counts as saved. Zero, a negative value or a null body
                    // keeps the screen open with its entries so the user can press save again.
                    if (response.body() != null && response.body() > 0) {
                        Toast.makeText(Activity_Reminder.this, "Reminder saved", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(Activity_Reminder.this, "Reminder not saved", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_Reminder.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Reached when building the call fails, for example when parseInt rejects User_Id. The
            // dialog shown at the top is closed again here.
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
