/*
 * Edits one local contact: the add form, filled from DBHelper.getContactDetailsById for the id
 * given as "ContactId_Flag", saved through DBHelper.update_MilkatDharakData.
 */
package com.norvodex.mquick.Activity.User;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.R;

public class Activity_UpdateContacts extends Activity_AddContact {

    /**
     * Id of the contact being edited. It is read once in onCreate and reused by save, so the
     * update writes to the same row the form was filled from.
     */
    String Contact_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before anything else, so the parent's setup has run before this method writes
        // into the form.
        super.onCreate(savedInstanceState);
        try {
            // If the intent has no ContactId_Flag extra, this is null. Whatever
            // getContactDetailsById then does with null, any exception it raises ends in the catch
            // below.
            Contact_Id = getIntent().getStringExtra("ContactId_Flag");
            Cursor res = dbHelper.getContactDetailsById(getApplicationContext(), Contact_Id);
            // Only the first row is read. With no matching row, the form is left as it is.
            if (res.moveToFirst()) {
                edttxt_name.setText(res.getString(res.getColumnIndex(DBHelper.KEY_Name)));
                edttxt_mobile.setText(res.getString(res.getColumnIndex(DBHelper.KEY_Mobile_No)));
                edttxt_wmobile.setText(res.getString(res.getColumnIndex(DBHelper.KEY_WMobile_No)));
                edttxt_address.setText(res.getString(res.getColumnIndex(DBHelper.KEY_Address)));
                edttxt_group.setText(res.getString(res.getColumnIndex(DBHelper.KEY_GroupId)));
                edttxt_birthdate.setText(res.getString(res.getColumnIndex(DBHelper.KEY_BirthDate)));
            }
            // Closed whether or not a row was found.
            res.close();
        } catch (Exception e) {
            // Any failure while reading the id or the row is shown as a short toast, and the
            // screen stays open with whatever was filled so far. The empty-string prefix turns a
            // null message into the text null.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    int getLayout() {
        // Layout for the update screen, used in place of the add screen's.
        return R.layout.activity__update_contacts;
    }

    @Override
    String getTitleText() {
        return "Update Contact";
    }

    @Override
    void save(String Name, String Mobile_No, String WMobileNo, String Address, String GroupId, String BirthDate) {
        // Writes the edited values over the row with Contact_Id instead of adding a new row; the
        // outcome of the update is not checked here.
        dbHelper.update_MilkatDharakData(getApplicationContext(), Contact_Id, Name, Mobile_No, WMobileNo, Address, GroupId, BirthDate);
    }
}
