/*
 * Shows the logged-in user's message history between two chosen days, with one list row per record
 * and a summed total beneath the list. onCreate reads User_Id from the session and wires two date
 * fields to DatePickerDialogs that share myCalendar. It then calls getTodaysDate to set both days
 * to today, and calls getMessageHistory once. The fields show dd-MM-yyyy, while FromDate and
 * ToDate keep the same day as MM-dd-yyyy, and those two strings are what the request sends. Each
 * time a date is picked, the matching field and string are updated and the history is fetched
 * again.
 */
package com.norvodex.mquick.Report;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Adapter.Adapter_RptMsgHistory;
import com.norvodex.mquick.Pojo.Pojo_MessageHistory;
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

public class Activity_RptMessageHistory extends AppCompatActivity {
    String User_Id;
    TextView toolbar_title;
    private RecyclerView rv_rptmsghistory;
    private Adapter_RptMsgHistory adapter_rptMsgHistory;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    EditText editText_fromDate, editText_toDate;
    /**
     * The initial values are replaced by getTodaysDate before the first request, unless its
     * parsing throws.
     */
    String FromDate = "@", ToDate = "@";
    List<Pojo_MessageHistory> pojo_messageHistories;
    TextView textview_Emptydata;
    LinearLayout layout_rptcredit, lyt_total;
    TextView txtview_totalcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__rpt_message_history);
        // Any exception during setup is caught and shown as a toast, so a missing view or session
        // value leaves the screen partly set up instead of closing it.
        try {
            sessionManager = new SessionManager(getApplicationContext());
            HashMap<String, String> user = sessionManager.getUserDetails();
            User_Id = user.get("User_Id");
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            initToolBar();
            editText_fromDate = findViewById(R.id.editText_fromDate);
            // DatePicker gives monthOfYear zero-based, the same as Calendar.MONTH, so it can be
            // stored directly. The shared myCalendar means each picker next opens at the last day
            // picked in either field.
            from_date = (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                FromDateLabel();
            };
            editText_fromDate.setOnClickListener(view -> {

                DatePickerDialog dpDialog = new DatePickerDialog(this, R.style.AppCompatAlertDialogStyle1, from_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                dpDialog.show();
                dpDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#388E3C"));
                dpDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#388E3C"));


            });
            editText_toDate = findViewById(R.id.editText_toDate);
            to_date = (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                ToDateLabel();
            };

            editText_toDate.setOnClickListener(view -> {

                DatePickerDialog dpDialog = new DatePickerDialog(this, R.style.AppCompatAlertDialogStyle1, to_date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                dpDialog.show();
                dpDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#388E3C"));
                dpDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#388E3C"));


            });
            // The order matters: getTodaysDate must fill FromDate and ToDate, and rv_rptmsghistory
            // must be found, before getMessageHistory uses them.
            getTodaysDate();
            rv_rptmsghistory = findViewById(R.id.rv_rptmsghistory);
            getMessageHistory();
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    public void initToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText("Message History");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // The toolbar's up arrow behaves like the back button; any other item shows its title and
        // is then passed on to the superclass.
        if (menu.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            Toast.makeText(getApplicationContext(), menu.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(menu);
    }

    /**
     * This field is initialised when the activity object is built, before onCreate runs, so the
     * listeners can use it even though it is declared further down.
     */
    final Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener from_date, to_date;


    /**
     * Shows the picked day as dd-MM-yyyy, parses that text back and rewrites it as MM-dd-yyyy for
     * FromDate. For example, day 5 with month index 2 shows "05-03-yyyy" and stores "03-05-yyyy".
     */
    private void FromDateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editText_fromDate.setText(sdf.format(myCalendar.getTime()));
        try {
            Date From_Date = FormattingDate.StringToDate(editText_fromDate.getText().toString().replace(" ", ""));
            SimpleDateFormat sdfsmsdate = new SimpleDateFormat("MM-dd-yyyy");
            FromDate = sdfsmsdate.format(From_Date);
            // A new request is made only when both fields have text; after getTodaysDate has run,
            // both always do.
            if (!editText_fromDate.getText().toString().isEmpty() && !editText_toDate.getText().toString().isEmpty()) {
                getMessageHistory();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors FromDateLabel for the end day: it writes editText_toDate and ToDate and fetches
     * again when both fields are filled.
     */
    private void ToDateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editText_toDate.setText(sdf.format(myCalendar.getTime()));
        try {
            Date To_Date = FormattingDate.StringToDate(editText_toDate.getText().toString().replace(" ", ""));
            SimpleDateFormat sdfsmsdate = new SimpleDateFormat("MM-dd-yyyy");
            ToDate = sdfsmsdate.format(To_Date);
            if (!editText_fromDate.getText().toString().isEmpty() && !editText_toDate.getText().toString().isEmpty()) {
                getMessageHistory();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static class FormattingDate {
        /**
         * Parses dd-MM-yyyy with the default time zone and lenient parsing, and throws
         * ParseException for text it cannot read. Callers remove spaces before calling.
         */
        public static Date StringToDate(String dob) throws ParseException {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            Date date = formatter.parse(dob);
            return date;
        }
    }

    /**
     * Puts today's date into both fields and then derives FromDate and ToDate from that text. This
     * way the first request covers one day, the current one.
     */
    public void getTodaysDate() {
        @SuppressLint("SimpleDateFormat")

        SimpleDateFormat sdfsmsdate = new SimpleDateFormat("dd-MM-yyyy");
        String strsdate = sdfsmsdate.format(new Date());
        editText_fromDate.setText(strsdate);
        editText_toDate.setText(strsdate);
        try {
            Date DefaultFromDate = FormattingDate.StringToDate(editText_fromDate.getText().toString().replace(" ", ""));
            Date DefaultToDate = FormattingDate.StringToDate(editText_toDate.getText().toString().replace(" ", ""));
            SimpleDateFormat SimpleDefaultFromDate = new SimpleDateFormat("MM-dd-yyyy");
            SimpleDateFormat SimpleDefaultToDate = new SimpleDateFormat("MM-dd-yyyy");
            FromDate = SimpleDefaultFromDate.format(DefaultFromDate);
            ToDate = SimpleDefaultToDate.format(DefaultToDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The views and a new LinearLayoutManager are set up again on every call, so repeated date
     * changes keep reusing the same views. The progress dialog is dismissed on every path below.
     */
    private void getMessageHistory() {
        textview_Emptydata = findViewById(R.id.textview_Emptydata);
        layout_rptcredit=findViewById(R.id.layout_rptcredit);
        lyt_total = findViewById(R.id.lyt_total);
        txtview_totalcount = findViewById(R.id.txtview_totalcount);
        rv_rptmsghistory.setLayoutManager(new LinearLayoutManager(this));
        rv_rptmsghistory.setHasFixedSize(true);
        rv_rptmsghistory.setNestedScrollingEnabled(false);
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            // Integer.parseInt throws if User_Id is null or not numeric; the catch at the end then
            // dismisses the dialog and shows the message.
            Call<List<Pojo_MessageHistory>> call = userService.getMessageHistory(Integer.parseInt(User_Id),0, FromDate, ToDate);
            // The surrounding try covers only building and enqueuing the call. These callbacks run
            // later, on their own, with Retrofit delivering them on the Android main thread, so
            // the views are updated directly.
            call.enqueue(new Callback<List<Pojo_MessageHistory>>() {
                @Override
                public void onResponse(Call<List<Pojo_MessageHistory>> call, Response<List<Pojo_MessageHistory>> response) {
                    // body() is null for an unsuccessful HTTP response, so that case falls into
                    // the same empty branch as an empty list.
                    pojo_messageHistories = response.body();
                    adapter_rptMsgHistory = new Adapter_RptMsgHistory(getApplicationContext(), pojo_messageHistories);
                    if (pojo_messageHistories != null && !pojo_messageHistories.isEmpty()) {
                        progressDialog.dismiss();
                        layout_rptcredit.setVisibility(View.VISIBLE);
                        rv_rptmsghistory.setVisibility(View.VISIBLE);
                        rv_rptmsghistory.setAdapter(adapter_rptMsgHistory);
                        lyt_total.setVisibility(View.VISIBLE);
                        textview_Emptydata.setVisibility(View.GONE);
                        int TotalCount=0;
                        // The total adds getGreetingType parsed as an int for each row. For
                        // example, rows with "2" and "3" display "Total 5".
                        for (int i=0;i<pojo_messageHistories.size();i++){
                            TotalCount=TotalCount+ Integer.parseInt(pojo_messageHistories.get(i).getGreetingType());
                        }
                        txtview_totalcount.setText("Total "+String.valueOf(TotalCount));

                    } else {
                        progressDialog.dismiss();

                        // With no rows, the list, header and total are hidden and only the
                        // empty-data text is shown, so results from an earlier date range do not
                        // stay on screen.
                        layout_rptcredit.setVisibility(View.GONE);
                        rv_rptmsghistory.setVisibility(View.GONE);
                        lyt_total.setVisibility(View.GONE);
                        textview_Emptydata.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<Pojo_MessageHistory>> call, Throwable t) {
                    // A network or conversion failure leaves the previous results visible and only
                    // shows the error text.
                    progressDialog.dismiss();

                    Toast.makeText(Activity_RptMessageHistory.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
