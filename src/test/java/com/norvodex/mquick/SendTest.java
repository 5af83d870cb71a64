/*
 * Drives the four sending screens (birthday, greeting, offer and free text) against the server
 * tables of AppTestBase and the contacts stored through DBHelper. Each test signs in, sets the
 * remaining message count with givePlan, adds contacts, presses Send and then reads what arrived.
 * SMS rows hold the number and text, GreetingHistory records the kind of each send, and the
 * account's GreetingCount shows what was charged. With IsBulKWhatsapp set on the account,
 * greetings and birthdays go to the WhatsApp table instead of SMS. Refusals are checked through
 * the latest toast, and an unreachable SMS gateway through the not-sent report.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonObject;
import com.norvodex.mquick.Activity.User.Activity_Birthday;
import com.norvodex.mquick.Activity.User.Activity_SendAnyMessage;
import com.norvodex.mquick.Activity.User.Activity_SendGreeting;
import com.norvodex.mquick.Activity.User.Activity_SendOffer;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Services.APIClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Birthdays are matched on month and day only, so contacts get MM-dd strings for today and for
     * the moment 86400000 ms (one day) later.
     */
    private static final String TODAY = new SimpleDateFormat("MM-dd").format(new Date());
    private static final String TOMORROW = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));

    private void contact(String name, String mobile, String birth) {
        // The mobile number is passed twice; the test with an empty third argument shows that this
        // second copy is where WhatsApp messages go.
        new DBHelper(app).insert_MilkatDharakData(app, name, mobile, mobile, "", "", birth);
    }

    private List<String> sentTo() {
        List<String> out = new ArrayList<>();
        // Recipient numbers in the order the SMS rows were stored.
        for (JsonObject r : server.table("SMS")) out.add(r.get("number").getAsString());
        return out;
    }

    private JsonObject lastHistory() {
        List<JsonObject> h = server.table("GreetingHistory");
        // The newest history row, written by the send that just finished.
        return h.get(h.size() - 1);
    }

    private int count() {
        // The remaining message count as stored on the account, which givePlan sets before each
        // scenario.
        return account().get("GreetingCount").getAsInt();
    }

    private long volleyThreads() {
        // Counts live Volley dispatcher threads; comparing the count before a screen opens and
        // after it closes shows whether its request queue was stopped.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    private void sendAndWait(Activity a, int sms) {
        click(a.findViewById(R.id.btn_send));
        // Sending completes asynchronously, so the SMS table is polled until it holds the expected
        // total. That total includes rows from earlier sends in the same test, and settle then
        // lets the screen finish its follow-up work.
        await(() -> server.table("SMS").size() == sms);
        settle();
    }

    @Test
    public void birthdaySendsToTodaysBirthdaysOnlyAndStampsThem() {
        signIn();
        givePlan(10);
        contact("Asha Rao", "9822000001", TODAY);
        contact("Vijay", "9822000002", TOMORROW);
        Activity_Birthday a = start(Activity_Birthday.class);
        // Only the contact whose MM-dd is today counts; Vijay's birthday is tomorrow.
        assertEquals(" No Of BirthDay Today : 1", ((TextView) a.findViewById(R.id.txtview_todaysbirthday)).getText().toString());
        sendAndWait(a, 1);
        // A plain ten-digit number is sent with 91 in front.
        assertEquals("919822000001", sentTo().get(0));
        assertTrue(server.table("SMS").get(0).get("text").getAsString().startsWith("Happy Birthday Asha !\nWe hope"));
        // One SMS is charged from the count of 10, leaving 9.
        assertEquals(9, count());
        assertEquals("BirthDay Messages", lastHistory().get("Message").getAsString());
        assertEquals("1", lastHistory().get("GreetingType").getAsString());
        assertEquals("Message Sent Successfully..", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The sent contact is stamped, so today's list, queried with an MM-dd-yyyy date, is now
        // empty.
        assertEquals(0, new DBHelper(app).getTodaysBirthdaysList(new SimpleDateFormat("MM-dd-yyyy").format(new Date())).size());
    }

    @Test
    public void greetingSendsToAllContactsWithThe91Prefix() {
        signIn();
        givePlan(10);
        contact("A", "+919822000001", "");
        contact("B", "919822000002", "");
        // C has ten digits starting with 91 and still gets the prefix, becoming 919198220000. A
        // loses its plus sign, and B already has 91 and twelve digits, so they are sent as
        // 919822000001 and 919822000002.
        contact("C", "9198220000", "");
        contact("D", "9822000004", "");
        Activity_SendGreeting a = start(Activity_SendGreeting.class);
        ((EditText) a.findViewById(R.id.edttxt_bmessage)).setText("Diwali");
        sendAndWait(a, 4);
        assertEquals(4, sentTo().size());
        assertTrue(sentTo().containsAll(List.of("919822000001", "919822000002", "919198220000", "919822000004")));
        assertTrue(server.table("SMS").get(0).get("text").getAsString().startsWith("Wish You A Very Happy Diwali"));
        // Four contacts are charged from 10, leaving 6.
        assertEquals(6, count());
        assertEquals("Greeting Messages", lastHistory().get("Message").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void offerSendsTheEnglishOfferWhenAnOfferIsActive() {
        signIn();
        givePlan(10);
        contact("A", "9822000001", "");
        contact("B", "9822000002", "");
        // The thread count is taken before the screen opens, for the check at the end.
        long threads = volleyThreads();
        Activity_SendOffer a = start(Activity_SendOffer.class);
        click(a.findViewById(R.id.btn_send));
        // Send is refused until a language is chosen; choosing English fills the preview with the
        // business name.
        assertEquals("Please Select Message Type..", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.rdbtn_eng));
        assertTrue(((TextView) a.findViewById(R.id.edttxt_bmessage)).getText().toString().startsWith("We Patil General Stores offering"));
        click(a.findViewById(R.id.btn_send));
        // With no offer row in the table, nothing is sent and Send stays visible for another try.
        assertEquals("You Have No any Active Offers..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_send).getVisibility());
        assertEquals(0, server.table("SMS").size());

        JsonObject offer = new JsonObject();
        offer.addProperty("OfferId", 1);
        offer.addProperty("RegId", 1);
        offer.addProperty("Title", "Diwali sale");
        // Adding the offer to the server table is enough for the next press to go through without
        // reopening the screen.
        server.table("Offer").add(offer);
        sendAndWait(a, 2);
        assertTrue(server.table("SMS").get(0).get("text").getAsString().startsWith("We Patil General Stores offering"));
        assertEquals(8, count());
        assertEquals("Offer Messages", lastHistory().get("Message").getAsString());
        assertTrue(a.isFinishing());
        // After the screen finishes, the dispatcher threads it started must go away again.
        await(() -> volleyThreads() <= threads);
    }

    @Test
    public void offerSendsTheMarathiOfferAsThePreviewShowsIt() {
        signIn();
        givePlan(10);
        // A business name containing & and % checks that the sent text carries these characters
        // the way the preview shows them.
        account().addProperty("BusinessName", "Shah & Sons 100% Pure");
        contact("Asha Rao", "9822000001", "");
        JsonObject offer = new JsonObject();
        offer.addProperty("OfferId", 1);
        offer.addProperty("RegId", 1);
        server.table("Offer").add(offer);
        Activity_SendOffer a = start(Activity_SendOffer.class);
        click(a.findViewById(R.id.rdbtn_mar));
        String preview = ((TextView) a.findViewById(R.id.edttxt_bmessage)).getText().toString();
        sendAndWait(a, 1);
        String text = server.table("SMS").get(0).get("text").getAsString();
        // Runs of whitespace in the sent text are collapsed before comparing, and one Devanagari
        // word of the preview is expected to appear as Asha, from the contact Asha Rao.
        assertTrue(text.replaceAll("\\s+", " ").startsWith(preview.replace("ग्राहक", "Asha")));
        // The text must end with the offer page link and the sign-off line, exactly as given.
        assertTrue(text.endsWith(" offers.example/Offer.aspx?RegId=aWQ6MQ==\nTeam Offers"));
    }

    @Test
    public void anyMessageSendsTheOwnTextUpToTheRemainingCount() {
        signIn();
        // Two credits for three contacts: only A and B are sent, and the count drops to 0.
        givePlan(2);
        contact("A", "+919822000001", "");
        contact("B", "9822000002", "");
        contact("C", "9822000003", "");
        Activity_SendAnyMessage a = start(Activity_SendAnyMessage.class);
        click(a.findViewById(R.id.btn_send));
        assertEquals("Please Enter Message..", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edttxt_message)).setText("Shop closed on Monday");
        sendAndWait(a, 2);
        assertTrue(sentTo().containsAll(List.of("919822000001", "919822000002")));
        // The typed text goes out unchanged, with no greeting wrapped around it.
        assertEquals("Shop closed on Monday", server.table("SMS").get(1).get("text").getAsString());
        assertEquals(0, count());
        assertEquals("Any Messages", lastHistory().get("Message").getAsString());
        // Recorded as type 2, the same type the greeting screen records in
        // greetingSendsNoMoreThanTheRemainingCount.
        assertEquals("2", lastHistory().get("GreetingType").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void greetingWithBulkWhatsappUploadsThePickedFileAndMessagesEachContact() throws Exception {
        signIn();
        givePlan(10);
        account().addProperty("IsBulKWhatsapp", true);
        contact("A", "9822000001", "");
        contact("B", "9822000002", "");
        Activity_SendGreeting a = start(Activity_SendGreeting.class);
        ((EditText) a.findViewById(R.id.edttxt_bmessage)).setText("Diwali");
        Uri uri = Uri.parse("content://docs/diwali.png");
        byte[] bytes = "PNG-DATA".getBytes(StandardCharsets.ISO_8859_1);
        // The picked document is served from a registered stream, so the screen reads the PNG-DATA
        // bytes through the content resolver.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        click(a.findViewById(R.id.btn_selectfile));
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Answering the picker intent with the uri acts as the user choosing the file; the screen
        // then shows the uri's last path segment as the name.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("diwali.png", ((TextView) a.findViewById(R.id.txtview_pdfpath)).getText().toString());

        click(a.findViewById(R.id.btn_send));
        // WhatsApp sends are awaited on their own table, since no SMS is expected.
        await(() -> server.table("WhatsApp").size() == 2);
        settle();
        JsonObject history = lastHistory();
        assertEquals("3", history.get("GreetingType").getAsString());
        assertEquals("Diwali", history.get("Message").getAsString());
        // One GreetingId links the history row, the uploaded file and the WhatsApp message.
        String id = history.get("GreetingId").getAsString();
        JsonObject upload = server.table("Uploads").get(0);
        assertEquals(id, upload.get("GreetingId").getAsString());
        // The uploaded bytes are read back from the path the server recorded, so the file must
        // arrive unchanged.
        assertEquals("PNG-DATA", new String(Files.readAllBytes(Paths.get(upload.get("Path").getAsString())), StandardCharsets.ISO_8859_1));
        JsonObject msg = server.table("WhatsApp").get(0);
        assertEquals(id, msg.get("GreetingId").getAsString());
        assertEquals("Patil General Stores", msg.get("BusinessName").getAsString());
        assertEquals(0, server.table("SMS").size());
        // Two contacts were messaged, yet the count dropped by one, from 10 to 9.
        assertEquals(9, count());
        assertTrue(a.isFinishing());
    }

    @Test
    public void birthdayWithBulkWhatsappMessagesTodaysBirthdaysInsteadOfSms() {
        signIn();
        givePlan(10);
        account().addProperty("IsBulKWhatsapp", true);
        contact("Asha", "9822000001", TODAY);
        contact("Vijay", "9822000002", TOMORROW);
        Activity_Birthday a = start(Activity_Birthday.class);
        click(a.findViewById(R.id.btn_send));
        await(() -> server.table("WhatsApp").size() == 1);
        settle();
        // Only Asha, whose birthday is today, is messaged; only the end of the number is checked,
        // since it may carry a prefix.
        assertTrue(server.table("WhatsApp").get(0).get("Mobile").getAsString().endsWith("9822000001"));
        assertEquals("1", lastHistory().get("GreetingType").getAsString());
        assertEquals(0, server.table("SMS").size());
    }

    @Test
    public void greetingWithBulkWhatsappSkipsAContactWithoutAWhatsappNumber() {
        signIn();
        givePlan(10);
        account().addProperty("IsBulKWhatsapp", true);
        // Stored with an empty third number, B has no WhatsApp number and is skipped, while A
        // still gets a message.
        new DBHelper(app).insert_MilkatDharakData(app, "B", "9822000002", "", "", "", "");
        contact("A", "9822000001", "");
        Activity_SendGreeting a = start(Activity_SendGreeting.class);
        ((EditText) a.findViewById(R.id.edttxt_bmessage)).setText("Diwali");
        click(a.findViewById(R.id.btn_send));
        await(() -> server.table("WhatsApp").size() == 1);
        settle();
        // Unlike SMS numbers, the WhatsApp Mobile here is the bare ten digits.
        assertEquals("9822000001", server.table("WhatsApp").get(0).get("Mobile").getAsString());
        assertEquals(1, server.table("WhatsApp").size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void birthdayWithTooFewCreditsStampsTheContactsItSent() {
        signIn();
        givePlan(1);
        contact("Asha", "9822000001", TODAY);
        contact("Vijay", "9822000002", TODAY);
        // With one credit only Asha is sent and stamped; after another credit of one the next
        // press sends just Vijay, so the table reaches 2 with no repeat.
        sendAndWait(start(Activity_Birthday.class), 1);
        givePlan(1);
        sendAndWait(start(Activity_Birthday.class), 2);
        assertEquals(List.of("919822000001", "919822000002"), sentTo());
    }

    @Test
    public void greetingSendsNoMoreThanTheRemainingCount() {
        signIn();
        // Three contacts and two credits: sending stops at two and the count ends at 0.
        givePlan(2);
        contact("A", "9822000001", "");
        contact("B", "9822000002", "");
        contact("C", "9822000003", "");
        Activity_SendGreeting a = start(Activity_SendGreeting.class);
        ((EditText) a.findViewById(R.id.edttxt_bmessage)).setText("Holi");
        sendAndWait(a, 2);
        assertEquals(0, count());
        assertEquals("2", lastHistory().get("GreetingType").getAsString());
    }

    @Test
    public void nothingIsSentWithoutContactsBirthdaysOrRemainingCount() {
        signIn();
        givePlan(10);
        // With no contacts stored, both screens refuse before sending, and the greeting screen
        // keeps Send visible.
        click(start(Activity_Birthday.class).findViewById(R.id.btn_send));
        assertEquals("Please Import Contct List", ShadowToast.getTextOfLatestToast());
        Activity_SendGreeting g = start(Activity_SendGreeting.class);
        click(g.findViewById(R.id.btn_send));
        assertEquals("Please Enter Message..", ShadowToast.getTextOfLatestToast());
        ((EditText) g.findViewById(R.id.edttxt_bmessage)).setText("Diwali");
        click(g.findViewById(R.id.btn_send));
        assertEquals("Please Import Contct List", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, g.findViewById(R.id.btn_send).getVisibility());

        // A contact with only tomorrow's birthday gets the no-birthday refusal instead of the
        // empty-list one.
        contact("Vijay", "9822000002", TOMORROW);
        click(start(Activity_Birthday.class).findViewById(R.id.btn_send));
        assertEquals("Your Contact List Have No Birthday Today Or You Have Already Sent Message..", ShadowToast.getTextOfLatestToast());

        contact("Asha", "9822000001", TODAY);
        // A count of 0 makes the limit refusal win, even with a birthday due today and with typed
        // free text.
        givePlan(0);
        click(start(Activity_Birthday.class).findViewById(R.id.btn_send));
        assertEquals("You Have Reached Maximum Limit To Send Message..", ShadowToast.getTextOfLatestToast());
        Activity_SendAnyMessage m = start(Activity_SendAnyMessage.class);
        ((EditText) m.findViewById(R.id.edttxt_message)).setText("Hello");
        click(m.findViewById(R.id.btn_send));
        assertEquals("You Have Reached Maximum Limit To Send Message..", ShadowToast.getTextOfLatestToast());
        // None of the refused presses stored an SMS or a history row.
        assertEquals(0, server.table("SMS").size() + server.table("GreetingHistory").size());
        assertEquals(0, count());
    }

    @Test
    public void aGatewayThatCannotBeReachedIsReportedAndLeavesTheBirthdayUnsent() throws Exception {
        signIn();
        givePlan(10);
        contact("Asha", "9822000001", TODAY);
        // Binding port 0 takes a free port, and closing the socket at once leaves that port with
        // nothing listening, so gateway calls cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            // SMS_GATEWAY is a static field, so the changed address holds for all three screens
            // below.
            APIClient.SMS_GATEWAY = "http://127.0.0.1:" + closed.getLocalPort();
        }
        click(start(Activity_Birthday.class).findViewById(R.id.btn_send));
        await(() -> "1 Of 1 Messages Not Sent..".equals(ShadowToast.getTextOfLatestToast()));
        // The failed birthday is not stamped, so it is still in today's list.
        assertEquals(1, new DBHelper(app).getTodaysBirthdaysList(new SimpleDateFormat("MM-dd-yyyy").format(new Date())).size());

        // Resetting toasts makes the next await wait for a new report instead of matching the
        // previous one.
        ShadowToast.reset();
        Activity_SendGreeting g = start(Activity_SendGreeting.class);
        ((EditText) g.findViewById(R.id.edttxt_bmessage)).setText("Diwali");
        click(g.findViewById(R.id.btn_send));
        await(() -> "1 Of 1 Messages Not Sent..".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        JsonObject offer = new JsonObject();
        // An offer row with only RegId set is enough for the offer screen to try sending.
        offer.addProperty("RegId", 1);
        server.table("Offer").add(offer);
        Activity_SendOffer o = start(Activity_SendOffer.class);
        click(o.findViewById(R.id.rdbtn_eng));
        click(o.findViewById(R.id.btn_send));
        await(() -> "1 Of 1 Messages Not Sent..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void greetingSkipsAContactWithoutAMobileNumberAndSendsTheRest() {
        signIn();
        givePlan(10);
        new DBHelper(app).insert_MilkatDharakData(app, "B", null, null, "", "", "");
        contact("A", "9822000001", "");
        Activity_SendGreeting a = start(Activity_SendGreeting.class);
        ((EditText) a.findViewById(R.id.edttxt_bmessage)).setText("Diwali");
        sendAndWait(a, 1);
        assertEquals(List.of("919822000001"), sentTo());
        assertEquals(9, count());
        assertTrue(a.isFinishing());
    }

    @Test
    public void greetingLoadsTheAccountOnAWifiOnlyDevice() {
        signIn();
        givePlan(10);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Mobile data is removed and Wi-Fi is reported connected, so the screen must accept Wi-Fi
        // alone to load the remaining count.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity_SendGreeting a = start(Activity_SendGreeting.class);
        assertEquals("You Have 10 Message Remaining", ((TextView) a.findViewById(R.id.txtview_noofmsg)).getText().toString());
    }
}
