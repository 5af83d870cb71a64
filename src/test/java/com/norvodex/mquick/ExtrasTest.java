/*
 * Covers reminders, date-wise enquiries, the QR code screen and the message history report.
 * pickDate() opens a field's date picker, sets a zero-based month and confirms. list() lays a list
 * out so that getChildAt returns rows. history() adds GreetingHistory rows to the server, and
 * their GreetingType carries the count the report totals.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norvodex.mquick.Activity.User.Activity_DatewiseEnquiry;
import com.norvodex.mquick.Activity.User.Activity_MyQRCode;
import com.norvodex.mquick.Activity.User.Activity_Reminder;
import com.norvodex.mquick.Activity.User.Activity_UserDashBoard;
import com.norvodex.mquick.Report.Activity_RptMessageHistory;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class ExtrasTest extends AppTestBase {

    private void pickDate(Activity a, int field, int year, int month, int day) {
        click(a.findViewById(field));
        // The tap should leave a DatePickerDialog as the latest dialog.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Laying the list out at 1000 by 2000 makes its rows exist as children.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private void history(int regId, String date, String count) {
        JsonObject r = new JsonObject();
        // Ids follow the table size: the first row gets 1, the next 2.
        r.addProperty("GreetingId", server.table("GreetingHistory").size() + 1);
        r.addProperty("RegId", regId);
        // GreetingType holds the number the report adds to its total.
        r.addProperty("GreetingType", count);
        r.addProperty("Message", "Greeting Messages");
        r.addProperty("Date", date);
        server.table("GreetingHistory").add(r);
    }

    @Test
    public void reminderIsStoredAndListedOnTheDashboardOnReturn() {
        signIn();
        givePlan(10);
        // The dashboard is built through a controller so the same instance can be paused and
        // resumed after the reminder is saved.
        ActivityController<Activity_UserDashBoard> dash = Robolectric.buildActivity(Activity_UserDashBoard.class).setup();
        settle();
        // One reminder exists before saving.
        assertEquals(1, ((RecyclerView) dash.get().findViewById(R.id.rv_reminder)).getAdapter().getItemCount());
        click(dash.get().findViewById(R.id.lyt_setreminder));
        // The reminder screen starts from the intent the tile launched.
        Activity_Reminder r = start(Activity_Reminder.class, shadowOf(dash.get()).getNextStartedActivity());
        ((EditText) r.findViewById(R.id.edttxt_title)).setText("Diwali stock");
        ((EditText) r.findViewById(R.id.edttxt_message)).setText("Order sweets");
        // Month index 9 is October, so the date is stored as 10-25-2030.
        pickDate(r, R.id.edttxt_date, 2030, 9, 25);
        click(r.findViewById(R.id.edttxt_time));
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 16:05 is stored in 12-hour form as 04:05 PM.
        t.updateTime(16, 5);
        click(t.getButton(DialogInterface.BUTTON_POSITIVE));
        click(r.findViewById(R.id.btn_save));
        // The index is 1 because the table already held one reminder; RegId 1 is the signed-in
        // user.
        JsonObject rec = server.table("Remainder").get(1);
        assertEquals("1|Diwali stock|10-25-2030|04:05 PM|Order sweets", rec.get("RegId").getAsString() + "|"
                + rec.get("Title").getAsString() + "|" + rec.get("Date").getAsString() + "|"
                + rec.get("Time").getAsString() + "|" + rec.get("Message").getAsString());
        assertTrue(r.isFinishing());
        // Resuming reloads the list, which then has two reminders with the new one first.
        dash.pause().resume();
        settle();
        RecyclerView rv = list(dash.get(), R.id.rv_reminder);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Diwali stock", ((TextView) rv.getChildAt(0).findViewById(R.id.txtview_title)).getText().toString());
    }

    @Test
    public void reminderWithoutTitleOrMessageIsRefused() {
        signIn();
        Activity_Reminder r = start(Activity_Reminder.class);
        click(r.findViewById(R.id.btn_save));
        assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.edttxt_title)).setText("Stock");
        ((EditText) r.findViewById(R.id.edttxt_message)).setText("  ");
        click(r.findViewById(R.id.btn_save));
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server: the table still holds its one row and the screen
        // stays open.
        assertEquals(1, server.table("Remainder").size());
        assertFalse(r.isFinishing());
    }

    @Test
    public void enquiriesByDateDialAndDelete() {
        signIn();
        Activity_DatewiseEnquiry e = start(Activity_DatewiseEnquiry.class);
        // The default range shows one enquiry.
        assertEquals(1, ((RecyclerView) e.findViewById(R.id.rv_enquiry)).getAdapter().getItemCount());
        LocalDate from = LocalDate.now().minusDays(3);
        // Moving the from date three days back brings in a second enquiry; the month is passed
        // zero-based.
        pickDate(e, R.id.editText_fromDate, from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        RecyclerView rv = list(e, R.id.rv_enquiry);
        assertEquals(2, rv.getAdapter().getItemCount());
        click(rv.getChildAt(0).findViewById(R.id.img_call));
        Intent dial = shadowOf(e).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:9822012345", dial.getAction() + " " + dial.getData());
        // Tapping a row asks for confirmation, and the positive button deletes the row on the
        // server and in the list.
        click(rv.getChildAt(0));
        Dialog d = ShadowDialog.getLatestDialog();
        click(((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, server.table("Enquiry").size());
        // The row left has Id 2, so the deleted first row was the one with the other id.
        assertEquals(2, server.table("Enquiry").get(0).get("Id").getAsInt());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void qrCodeDecodesToThePublicPageAddress() throws Exception {
        signIn();
        Activity_MyQRCode q = start(Activity_MyQRCode.class);
        assertEquals("Patil General Stores", ((TextView) q.findViewById(R.id.txtview_businessname)).getText().toString());
        // The shown QR bitmap's pixels are decoded with ZXing and compared with the page address
        // built from the encrypted id the service returns.
        Bitmap b = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        String enc = APIClient.getClient().create(UserServices.class).getEncryptedUserId(1).execute().body();
        assertEquals("http://bizportal.example/RegDetails/" + enc + "/patil-general-stores", text);
    }

    @Test
    public void messageHistoryListsTodaysMessagesWithTheirTotal() {
        signIn();
        // Dates are written MM-dd-yyyy, the form the history rows use.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
        history(1, today, "2");
        history(1, today, "3");
        Activity_RptMessageHistory h = start(Activity_RptMessageHistory.class);
        RecyclerView rv = list(h, R.id.rv_rptmsghistory);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Greeting Messages", ((TextView) rv.getChildAt(0).findViewById(R.id.txtview_message)).getText().toString());
        // The total sums GreetingType: 2 + 3 = 5.
        assertEquals("Total 5", ((TextView) h.findViewById(R.id.txtview_totalcount)).getText().toString());
    }

    @Test
    public void messageHistoryRangeKeepsBothEndDaysOnly() {
        signIn();
        // User 1 has rows on 03-04, 03-05, 03-20 and 03-21, and user 2 has one row in between. The
        // counts are powers of two, so the total shows exactly which rows were kept.
        history(1, "03-04-2025", "1");
        history(1, "03-05-2025", "2");
        history(1, "03-20-2025", "4");
        history(1, "03-21-2025", "8");
        history(2, "03-10-2025", "16");
        Activity_RptMessageHistory h = start(Activity_RptMessageHistory.class);
        // There is no history for today, so the default view is empty.
        assertEquals(View.VISIBLE, h.findViewById(R.id.textview_Emptydata).getVisibility());
        // Month index 2 is March, so the range runs from the 5th to the 20th.
        pickDate(h, R.id.editText_fromDate, 2025, 2, 5);
        pickDate(h, R.id.editText_toDate, 2025, 2, 20);
        assertEquals(2, ((RecyclerView) h.findViewById(R.id.rv_rptmsghistory)).getAdapter().getItemCount());
        // Only this user's 03-05 and 03-20 rows are kept, giving 2 + 4 = 6. Days outside the range
        // and the other user's row are left out.
        assertEquals("Total 6", ((TextView) h.findViewById(R.id.txtview_totalcount)).getText().toString());
        assertEquals(View.GONE, h.findViewById(R.id.textview_Emptydata).getVisibility());
    }
}
