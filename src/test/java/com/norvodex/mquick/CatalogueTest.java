/*
 * Checks the catalogue screens end to end against the StandInServer tables. addEditDelete signs
 * in, adds an item through the form dialog with a photo, edits that item, then deletes it. After
 * each step it checks both the server table and the on-screen list. fill types values into the
 * latest dialog and answers the photo picker with a registered content URI. check then confirms
 * that the saved row, its last upload and the stored photo match. The last two tests cover the
 * offer form's close-on-save and the refusal of an empty field.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norvodex.mquick.Activity.User.Activity_Features;
import com.norvodex.mquick.Activity.User.Activity_Gallery;
import com.norvodex.mquick.Activity.User.Activity_NewOffers;
import com.norvodex.mquick.Activity.User.Activity_Offers;
import com.norvodex.mquick.Activity.User.Activity_Products;
import com.norvodex.mquick.Activity.User.Activity_Services;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class CatalogueTest extends AppTestBase {

    /**
     * The form fields in order: the value of the n-th key/value pair goes into FIELDS[n].
     */
    private static final int[] FIELDS = {R.id.edttxt_field1, R.id.edttxt_field2, R.id.edttxt_field3};

    /** Fills the open dialog with the values of the key/value pairs, picks photo `name` when given, and saves. */
    private Dialog fill(Activity screen, String name, String... kv) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the values are typed; the keys serve check alone. For example, with "Title",
        // "Basmati rice", "Price", "120", field1 gets "Basmati rice" and field2 gets "120".
        for (int i = 0; i < kv.length; i += 2) ((EditText) dialog.findViewById(FIELDS[i / 2])).setText(kv[i + 1]);
        if (name != null) {
            Uri uri = Uri.parse("content://docs/" + name);
            // The registered bytes are the photo name itself, so check can prove which pick was
            // stored by comparing the saved file's contents with that name.
            shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(name.getBytes()));
            dialog.findViewById(R.id.txtview_photo).performClick();
            // Tapping the photo view must start an activity for result. The result is then
            // delivered by hand with the registered URI, just as a document picker would return
            // it.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(uri));
        }
        click(dialog.findViewById(R.id.btn_save));
        return dialog;
    }

    /** The account's only record in the table, holding the pairs, with the photo stored under its id. */
    private JsonObject check(String table, String id, String photo, String... kv) throws Exception {
        List<JsonObject> rows = server.table(table);
        assertEquals(1, rows.size());
        JsonObject r = rows.get(0);
        // RegId "1" is the account that signIn() uses, so the row must belong to the signed-in
        // user.
        assertEquals("1", r.get("RegId").getAsString());
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i + 1], r.get(kv[i]).getAsString());
        List<JsonObject> uploads = server.table("Uploads");
        JsonObject u = uploads.get(uploads.size() - 1);
        // The table name and the item id are joined on both sides. For example, Products with id 2
        // must match an upload whose Table is "Products" and whose ProductId is 2.
        assertEquals(table + r.get(id).getAsString(), u.get("Table").getAsString() + u.get(id).getAsString());
        // AppPhotoPath1 is read as a local file path, and its bytes must equal the picked name,
        // such as "new.jpg".
        assertEquals(photo, new String(Files.readAllBytes(Paths.get(r.get("AppPhotoPath1").getAsString()))));
        return r;
    }

    private void addEditDelete(Class<? extends Activity> type, String table, String id, String... kv) throws Exception {
        signIn();
        Activity screen = start(type);
        ListView list = screen.findViewById(R.id.listview_items);
        click(screen.findViewById(R.id.fab_add));
        fill(screen, "new.jpg", kv);
        check(table, id, "new.jpg", kv);
        // The list shows the first value of kv as each item's label.
        assertEquals(kv[1], list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        // kv is changed in place so that the later check expects the edited title. Only the first
        // pair is re-entered, yet check still expects the other values unchanged, so the edit
        // dialog must open prefilled.
        kv[1] += " (edited)";
        fill(screen, "edited.jpg", kv[0], kv[1]);
        check(table, id, "edited.jpg", kv);
        // Each save with a photo adds one upload: one from the add and one from the edit.
        assertEquals(2, server.table("Uploads").size());
        assertEquals(kv[1], list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        // Delete must remove the row from the server and also empty the list without a reload.
        assertEquals(0, server.table(table).size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void services() throws Exception {
        // Each test passes the server table, its id column and the form's key/value pairs.
        // Products and Offer use three fields; the others use one.
        addEditDelete(Activity_Services.class, "Service", "ServiceId", "ServiceName", "Home delivery");
    }

    @Test
    public void features() throws Exception {
        addEditDelete(Activity_Features.class, "Features", "FeatureId", "FeatureName", "Open on Sundays");
    }

    @Test
    public void gallery() throws Exception {
        addEditDelete(Activity_Gallery.class, "Gallery", "GalleryId", "Title", "Shop front");
    }

    @Test
    public void products() throws Exception {
        addEditDelete(Activity_Products.class, "Products", "ProductId", "Title", "Basmati rice", "Price", "120", "Details", "1 kg");
    }

    @Test
    public void offers() throws Exception {
        addEditDelete(Activity_Offers.class, "Offer", "OfferId", "Title", "Diwali sale", "Price", "99", "Details", "Till Sunday");
    }

    @Test
    public void newOfferIsAddedAndTheScreenCloses() throws Exception {
        signIn();
        Activity screen = start(Activity_NewOffers.class);
        // No add button is tapped. fill uses the latest dialog, so this screen's form must already
        // be showing once it starts.
        fill(screen, "offer.jpg", "Title", "Combo", "Price", "250", "Details", "Oil and rice");
        check("Offer", "OfferId", "offer.jpg", "Title", "Combo", "Price", "250", "Details", "Oil and rice");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedAndOtherAccountsItemsNotListed() {
        JsonObject other = new JsonObject();
        other.addProperty("ProductId", 1);
        other.addProperty("RegId", 2);
        other.addProperty("Title", "Cough syrup");
        server.table("Products").add(other);
        // Each row is a separate copy, so changing own's properties leaves the other account's row
        // untouched.
        JsonObject own = other.deepCopy();
        own.addProperty("ProductId", 2);
        own.addProperty("RegId", 1);
        own.addProperty("Title", "Sugar");
        server.table("Products").add(own);
        signIn();
        Activity screen = start(Activity_Products.class);
        ListView list = screen.findViewById(R.id.listview_items);
        // Only the item with RegId 1 is listed. The row with RegId 2 is held back even though it
        // sits in the same table.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sugar", list.getAdapter().getItem(0));

        click(screen.findViewById(R.id.fab_add));
        // Price is left empty and no photo is picked. The save must show the price message, keep
        // the dialog open and leave the table at its two rows.
        Dialog dialog = fill(screen, null, "Title", "Jaggery", "Price", "");
        assertEquals("Please Enter Price", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(2, server.table("Products").size());
    }
}
