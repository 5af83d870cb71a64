/*
 * Stores customer contacts in one local SQLite table and turns its rows into the Pojo classes.
 * Insert and update both use insert-with-replace keyed on Cust_Id and the unique Mobile_No.
 * update_BMsgDate stamps a contact as greeted on a date. The three birthday queries then pick
 * contacts whose BirthDate equals today's local month-day and whose BMsgDate is not the given
 * date. Write methods report their outcome through Toast messages on the Context passed in, so
 * they need a Context that can show a Toast.
 */
package com.norvodex.mquick.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.norvodex.mquick.Pojo.Pojo_ContactList;
import com.norvodex.mquick.Pojo.Pojo_SendSMSList;
import com.norvodex.mquick.Pojo.Pojo_TodaysBirthDay;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MQuick.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * database.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_CustomerDetails = "table_Customer_Details";

    public static final String KEY_Id = "Cust_Id";
    public static final String KEY_Name = "CustName";
    public static final String KEY_Mobile_No = "Mobile_No";
    public static final String KEY_WMobile_No = "WMobile_No";
    public static final String KEY_Address = "Address";
    public static final String KEY_GroupId = "GroupId";
    /**
     * The birthday queries compare this text directly with strftime('%m-%d'), so it must hold a
     * zero-padded month-day such as "03-07" to match.
     */
    public static final String KEY_BirthDate= "BirthDate";
    /**
     * Holds whatever date string was last passed to update_BMsgDate; the birthday queries only
     * compare it for equality, so callers must pass that date in one consistent format.
     */
    public static final String KEY_BMsgDate= "BMsgDate";

    public DBHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The unique constraint on Mobile_No, together with CONFLICT_REPLACE in the save methods,
     * means saving a number that already exists removes the old row rather than failing.
     */
    public static final String CREATE_TABLE_CustomerDetails = "CREATE TABLE " + TABLE_CustomerDetails + "("
            + KEY_Id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_Name + " TEXT,"
            + KEY_Mobile_No + " TEXT unique,"
            + KEY_WMobile_No + " TEXT,"
            + KEY_Address + " TEXT,"
            + KEY_GroupId + " TEXT,"
            + KEY_BirthDate + " TEXT,"
            + KEY_BMsgDate + " TEXT)";

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_CustomerDetails);
        // IF NOT EXISTS keeps this statement harmless if onCreate runs against a database that
        // already has the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_CustDetails ON " + TABLE_CustomerDetails + " (CustName,Mobile_No)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CustomerDetails);
        // create new tables
        onCreate(db);

    }


    /**
     * The loop walks the cursor to its end inside the try, so the cursor comes back positioned
     * after the last row and still open. The caller must move it back, for example with
     * moveToFirst, before reading, and must close it.
     */
    public Cursor getDetails(Context mContext)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from " + TABLE_CustomerDetails, null);
        try {
            while(res.moveToNext()){
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return  res;

    }

    public int getCount(Context mContext)
    {
        // The count comes from materialising every row and asking the cursor for its size; an
        // empty table gives 0.
        String countQuery = "select * from " + TABLE_CustomerDetails;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        cursor.close();

        return  count;
    }

    /**
     * Optional fields that are null or empty are stored as SQL NULL, and a BirthDate of "0" is
     * also treated as absent. Name and Mobile_No are stored as given. The method always returns
     * true; success or failure is shown only through a Toast.
     */
    public boolean insert_MilkatDharakData( Context mContext, String Name, String Mobile_No,
                                            String WMobileNo, String Address, String GroupId, String BirthDate)
    {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_Name, Name);
            contentValues.put(KEY_Mobile_No, Mobile_No);
            contentValues.put(KEY_WMobile_No, (WMobileNo==null || WMobileNo.isEmpty()) ? null : WMobileNo);
            contentValues.put(KEY_Address,(Address==null || Address.isEmpty())? null : Address);
            contentValues.put(KEY_GroupId, (GroupId==null || GroupId.isEmpty())? null : GroupId);
            contentValues.put(KEY_BirthDate, (BirthDate==null || BirthDate.isEmpty() || BirthDate.equals("0")) ? null : BirthDate);


            try
            {
                // With CONFLICT_REPLACE, if row 4 already holds this Mobile_No, SQLite deletes row
                // 4 and inserts the new values under a fresh AUTOINCREMENT id, for example 9.
                // insertWithOnConflict returns -1 when the insert fails.
                long lSaveRecord = db.insertWithOnConflict(TABLE_CustomerDetails, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

                if (lSaveRecord != -1){
                    Toast.makeText(mContext, "Record Saved Successfully..", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, "Something wrong", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e) {
            Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Reads every row in the order SQLite returns it, since there is no ORDER BY, and copies all
     * eight columns into a new Pojo_ContactList. An empty table gives an empty list, not null.
     */
    public ArrayList<Pojo_ContactList> getContacts() {

        ArrayList<Pojo_ContactList> pojo_contactLists = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_CustomerDetails, null);

        while (res.moveToNext()) {

            Pojo_ContactList pojo_contactList = new Pojo_ContactList();

            pojo_contactList.setCust_Id(res.getString(res.getColumnIndex(KEY_Id)));
            pojo_contactList.setCustName(res.getString(res.getColumnIndex(KEY_Name)));
            pojo_contactList.setMobile_No(res.getString(res.getColumnIndex(KEY_Mobile_No)));
            pojo_contactList.setWMobile_No(res.getString(res.getColumnIndex(KEY_WMobile_No)));
            pojo_contactList.setBirthDate(res.getString(res.getColumnIndex(KEY_BirthDate)));
            pojo_contactList.setAddress(res.getString(res.getColumnIndex(KEY_Address)));
            pojo_contactList.setGroupId(res.getString(res.getColumnIndex(KEY_GroupId)));
            pojo_contactList.setBMsgDate(res.getString(res.getColumnIndex(KEY_BMsgDate)));

            pojo_contactLists.add(pojo_contactList);
        }
        res.close();
        return pojo_contactLists;
    }

    public Cursor getContactDetailsById(Context mContext,String Contact_Id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Cust_Id is the primary key, so the cursor holds at most one row. It is returned open and
        // before its first row, and the caller closes it.
        Cursor res = db.rawQuery("select * from " + TABLE_CustomerDetails + " where " +KEY_Id+ "=?", new String[]{String.valueOf(Contact_Id)});

        return res;
    }

    /**
     * Updates by replacing, not with an UPDATE statement. Because Cust_Id is put, the conflict on
     * the primary key deletes the old row and inserts a new one with the same id. BMsgDate is not
     * supplied, so it comes back NULL and the contact again qualifies for the birthday lists.
     * Unlike the insert method, empty strings are kept as they are. If the new Mobile_No belongs
     * to another row, that row is removed as well. The method always returns true.
     */
    public boolean update_MilkatDharakData( Context mContext, String Contact_Id, String Name, String Mobile_No,
                                            String WMobileNo, String Address, String GroupId, String BirthDate)
    {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_Id, Contact_Id);
            contentValues.put(KEY_Name, Name);
            contentValues.put(KEY_Mobile_No, Mobile_No);
            contentValues.put(KEY_WMobile_No, WMobileNo);
            contentValues.put(KEY_Address,Address);
            contentValues.put(KEY_GroupId, GroupId);
            contentValues.put(KEY_BirthDate, BirthDate);


            try
            {
                long lSaveRecord = db.insertWithOnConflict(TABLE_CustomerDetails, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

                if (lSaveRecord != -1){
                    Toast.makeText(mContext, "Record Updated Successfully..", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, "Something wrong", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e) {
            Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    public void delete_ContactData(Context mContext, String Cust_Id)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            try
            {
                // Removes the row whose Cust_Id matches; an id that matches nothing deletes zero
                // rows and is reported as a failure.
                long lDeleteRecord = db.delete(TABLE_CustomerDetails, KEY_Id+"=?", new String[]{String.valueOf(Cust_Id)});

                if (lDeleteRecord > 0){
                    Toast.makeText(mContext, "Record Deleted Successfully",Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(mContext, "Something wrong",Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e) {
            Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks a contact as greeted on TodaysDate by matching Mobile_No. Because that column is
     * unique, at most one row changes, and a number with no match changes none without any
     * message. The method always returns true.
     */
    public boolean update_BMsgDate( Context mContext, String MobileNumber, String TodaysDate)
    {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_BMsgDate, TodaysDate);


            try
            {
                // update returns the number of rows changed, here 0 or 1.
                long lSaveRecord = db.update(TABLE_CustomerDetails, contentValues, KEY_Mobile_No + "=?", new String[]{String.valueOf(MobileNumber)});

                if (lSaveRecord == -1){
                    Toast.makeText(mContext, "Something wrong", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e) {
            Toast.makeText(mContext, "" + e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * Reads all contacts and fills only the id, name and both mobile numbers of each
     * Pojo_SendSMSList.
     */
    public ArrayList<Pojo_SendSMSList> getSMSList()
    {
        ArrayList<Pojo_SendSMSList> pojo_sendSMSLists = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_CustomerDetails, null);

        while (res.moveToNext())
        {
            Pojo_SendSMSList pojo_sendSMSList = new Pojo_SendSMSList();

            pojo_sendSMSList.setCust_Id(res.getString(res.getColumnIndex(KEY_Id)));
            pojo_sendSMSList.setCustName(res.getString(res.getColumnIndex(KEY_Name)));
            pojo_sendSMSList.setWMobile_No(res.getString(res.getColumnIndex(KEY_WMobile_No)));
            pojo_sendSMSList.setMobile_No(res.getString(res.getColumnIndex(KEY_Mobile_No)));

            pojo_sendSMSLists.add(pojo_sendSMSList);

        }
        res.close();
        return pojo_sendSMSLists;
    }

    /**
     * The month-day comes from SQLite's local clock, not from TodaysDate. TodaysDate is only
     * compared with BMsgDate, so it must be in the same format that update_BMsgDate stored.
     */
    public ArrayList<Pojo_SendSMSList> getTodaysBirthdaysList(String TodaysDate)
    {
        ArrayList<Pojo_SendSMSList> pojo_sendSMSLists = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        // Contacts whose birthday (month-day) is today and who have not been greeted on TodaysDate
        Cursor res = db.rawQuery("select * from " + TABLE_CustomerDetails
                + " where strftime('%m-%d',date('now', 'localtime'))"+"="+ KEY_BirthDate
                + " and (" + KEY_BMsgDate + "!=? OR " + KEY_BMsgDate + " Is Null) ", new String[]{String.valueOf(TodaysDate)});

        while (res.moveToNext())
        {
            Pojo_SendSMSList pojo_sendSMSList = new Pojo_SendSMSList();

            pojo_sendSMSList.setCust_Id(res.getString(res.getColumnIndex(KEY_Id)));
            pojo_sendSMSList.setCustName(res.getString(res.getColumnIndex(KEY_Name)));
            pojo_sendSMSList.setWMobile_No(res.getString(res.getColumnIndex(KEY_WMobile_No)));
            pojo_sendSMSList.setMobile_No(res.getString(res.getColumnIndex(KEY_Mobile_No)));

            pojo_sendSMSLists.add(pojo_sendSMSList);

        }
        res.close();
        return pojo_sendSMSLists;
    }

    /**
     * Uses the same filter as getTodaysBirthdaysList but maps rows into Pojo_TodaysBirthDay. Only
     * id, name and the two mobile numbers are set; Address, GroupId, BirthDate and BMsgDate stay
     * null.
     */
    public ArrayList<Pojo_TodaysBirthDay> getTodaysBirthdays(String TodaysDate)
    {
        ArrayList<Pojo_TodaysBirthDay> pojo_todaysBirthDays = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        // The "Is Null" branch is needed because in SQL NULL != ? is NULL, not true, so a contact
        // never greeted would otherwise drop out. For example, on 7 March local time strftime
        // gives "03-07": a row with BirthDate "03-07" and BMsgDate NULL is returned, while "3-7"
        // or "1990-03-07" never match.
        Cursor res = db.rawQuery("select * from " + TABLE_CustomerDetails
                + " where strftime('%m-%d',date('now', 'localtime'))"+"="+ KEY_BirthDate
                + " and (" + KEY_BMsgDate + "!=? OR " + KEY_BMsgDate + " Is Null) ", new String[]{String.valueOf(TodaysDate)});

        while (res.moveToNext())
        {
            Pojo_TodaysBirthDay pojo_todaysBirthDay = new Pojo_TodaysBirthDay();

            pojo_todaysBirthDay.setCust_Id(res.getString(res.getColumnIndex(KEY_Id)));
            pojo_todaysBirthDay.setCustName(res.getString(res.getColumnIndex(KEY_Name)));
            pojo_todaysBirthDay.setWMobile_No(res.getString(res.getColumnIndex(KEY_WMobile_No)));
            pojo_todaysBirthDay.setMobile_No(res.getString(res.getColumnIndex(KEY_Mobile_No)));

            pojo_todaysBirthDays.add(pojo_todaysBirthDay);

        }
        res.close();
        return pojo_todaysBirthDays;
    }

    /**
     * Applies the same filter as the birthday list methods but only counts rows. For the same
     * TodaysDate on the same local day, it equals the size of their lists.
     */
    public int getTodaysBirthdayCount(Context mContext, String TodaysDate)
    {
        String countQuery = "select * from " + TABLE_CustomerDetails
                + " where strftime('%m-%d',date('now', 'localtime'))"+"="+ KEY_BirthDate
                + " and (" + KEY_BMsgDate + "!=? OR " + KEY_BMsgDate + " Is Null) ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(TodaysDate)});
        int count = cursor.getCount();

        cursor.close();

        return  count;
    }
}
