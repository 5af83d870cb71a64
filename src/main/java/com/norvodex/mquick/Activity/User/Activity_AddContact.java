/*
 * Form to add one contact by hand to the local table through DBHelper.insert_MilkatDharakData;
 * the birth date is picked and kept as month-day (MM-dd), as the birthday queries compare it.
 */
package com.norvodex.mquick.Activity.User;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.R;

import java.util.Calendar;

/**
 * Name and mobile are checked, then save hands all six values to the database and the screen
 * closes. getLayout, getTitleText and save are package-private, so a subclass can reuse this form
 * with another layout, title or store.
 */
public class Activity_AddContact extends AppCompatActivity {

    TextView toolbar_title;
    EditText edttxt_name, edttxt_mobile, edttxt_wmobile, edttxt_address, edttxt_group, edttxt_birthdate;
    Button btn_save;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try block, so the screen still shows its layout even if
        // wiring the views fails.
        setContentView(getLayout());
        // Any exception thrown while wiring the views is shown as a toast. The screen stays open,
        // but the listeners after the failing step are never attached.
        try {
            initToolBar();
            dbHelper = new DBHelper(getApplicationContext());
            edttxt_name = findViewById(R.id.edttxt_name);
            edttxt_mobile = findViewById(R.id.edttxt_mobile);
            edttxt_wmobile = findViewById(R.id.edttxt_wmobile);
            edttxt_address = findViewById(R.id.edttxt_address);
            edttxt_group = findViewById(R.id.edttxt_group);
            edttxt_birthdate = findViewById(R.id.edttxt_birthdate);
            btn_save = findViewById(R.id.btn_save);
            edttxt_birthdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker always opens on today's date, not on the value already in the
                    // field.
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(Activity_AddContact.this, R.style.AppCompatAlertDialogStyle1, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months start at zero, so one is added. For example,
                            // picking the 5th of the third month gives monthOfYear 2 and the text
                            // "03-05". The year is dropped.
                            edttxt_birthdate.setText(String.format("%02d-%02d", monthOfYear + 1, dayOfMonth));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only name and mobile are required; the other four fields may be left empty.
                    if (edttxt_name.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Activity_AddContact.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    } else if (edttxt_mobile.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Activity_AddContact.this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                    } else {
                        // The birth date is passed exactly as the picker wrote it, or as an empty
                        // string if no date was picked.
                        save(edttxt_name.getText().toString().trim(), edttxt_mobile.getText().toString().trim(),
                                edttxt_wmobile.getText().toString().trim(), edttxt_address.getText().toString().trim(),
                                edttxt_group.getText().toString().trim(), edttxt_birthdate.getText().toString());
                        // The screen closes as soon as save returns.
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hook that a subclass can override to use another layout with the same view ids.
     */
    int getLayout() {
        return R.layout.activity__add_contact;
    }

    String getTitleText() {
        return "Add Contact";
    }

    /**
     * Passes the application context and the six values in form order. The group field's text goes
     * in as GroupId.
     */
    void save(String Name, String Mobile_No, String WMobileNo, String Address, String GroupId, String BirthDate) {
        dbHelper.insert_MilkatDharakData(getApplicationContext(), Name, Mobile_No, WMobileNo, Address, GroupId, BirthDate);
    }

    /**
     * Hides the default action bar title and shows getTitleText in the custom toolbar TextView. It
     * also turns on the up arrow, which onOptionsItemSelected handles.
     */
    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getTitleText());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow reports android.R.id.home, and it is handled the same way as the
        // Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
