/*
 * Shared screen of the catalogue (services, features, gallery, products, offers): lists the account's items,
 * adds, edits and deletes one, and uploads a picked photo with its id; each screen gives its fields and calls.
 */
package com.norvodex.mquick.Activity.User;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;
import com.norvodex.mquick.Utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is the item type. A subclass supplies the title and field labels through the constructor, plus
 * six hooks for its own requests. onCreate loads the list. A row tap or the add button opens
 * showItemDialog, whose save runs saveItem, then uploadPhoto if a photo was picked, and then
 * saved, which reloads the list.
 */
public abstract class Activity_Catalogue<T> extends AppCompatActivity {

    /**
     * User_Id is the session's id as text. Every request parses it with Integer.parseInt, so it
     * must be numeric.
     */
    String User_Id, Title;
    /**
     * Labels of the editable fields. Their order is also the order of the values exchanged with
     * getValues and save, and the dialog has inputs for at most three of them.
     */
    String[] Fields;
    TextView toolbar_title, txtview_photo;
    ListView listview_items;
    /**
     * Replaced by each list response. Row positions in the ListView match indexes here because the
     * titles are built from this list in the same order.
     */
    List<T> items = new ArrayList<>();
    /**
     * Photo picked in the currently open dialog. It is reset to null whenever a dialog opens, and
     * saveItem reads it when the save starts.
     */
    File photofile;
    UserServices userServices;

    /**
     * The title goes to the toolbar and to the dialog heading. getValues must return at least as
     * many strings as fields are given, in the same order.
     */
    Activity_Catalogue(String title, String... fields) {
        Title = title;
        Fields = fields;
    }

    /**
     * Fetches the signed-in account's items; the id passed is the parsed User_Id.
     */
    abstract Call<List<T>> getItems(UserServices services, int regId);

    /**
     * The id that save, delete and the photo upload use to address an existing item.
     */
    abstract int getId(T item);

    /**
     * Values in Fields order; element 0 is also the row title in the list.
     */
    abstract String[] getValues(T item);

    /** Inserts when id is 0, else updates. */
    abstract Call<Integer> save(UserServices services, int id, int regId, String[] values);

    /**
     * Called with the item's id and the signed-in account's id.
     */
    abstract Call<Void> delete(UserServices services, int id, int userId);

    /**
     * Sends the photo part together with a text part that carries the item's id.
     */
    abstract Call<ResponseBody> upload(UserServices services, MultipartBody.Part photo, RequestBody description);

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. The uri is null when the user cancels, and the earlier
     * choice is then kept.
     */
    private final ActivityResultLauncher<String[]> getPhoto = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            try {
                if (uri != null) {
                    // The picked content is turned into a File so it can be sent as a multipart
                    // body, and the dialog label shows its name.
                    photofile = FileUtil.from(Activity_Catalogue.this, uri);
                    txtview_photo.setText(photofile.getName());
                }
            } catch (IOException e) {
                Toast.makeText(Activity_Catalogue.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__catalogue);
        User_Id = new SessionManager(getApplicationContext()).getUserDetails().get("User_Id");
        userServices = APIClient.getClient().create(UserServices.class);
        initToolBar();
        listview_items = findViewById(R.id.listview_items);
        listview_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items, which matches the rows built in getItemList.
                showItemDialog(items.get(position));
            }
        });
        findViewById(R.id.fab_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemDialog(null);
            }
        });
        getItemList();
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(Title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getItemList() {
        getItems(userServices, Integer.parseInt(User_Id)).enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                // A null body, which Retrofit gives for an error response, is treated as an empty
                // list, so the list is cleared.
                items = response.body() == null ? new ArrayList<T>() : response.body();
                List<String> titles = new ArrayList<>();
                for (T item : items) {
                    // Only the first value of each item is shown as its row text.
                    titles.add(getValues(item)[0]);
                }
                listview_items.setAdapter(new ArrayAdapter<>(Activity_Catalogue.this, R.layout.item_listname, titles));
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                Toast.makeText(Activity_Catalogue.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public Dialog showItemDialog(final T item) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_catalogue);
        ((TextView) dialog.findViewById(R.id.txtview_dialogtitle)).setText(Title);
        // The dialog has three inputs. The first Fields.length of them get hints and values and
        // the rest are hidden; with two fields, the third input is hidden.
        final EditText[] edttxt = {dialog.findViewById(R.id.edttxt_field1), dialog.findViewById(R.id.edttxt_field2), dialog.findViewById(R.id.edttxt_field3)};
        for (int i = 0; i < edttxt.length; i++) {
            if (i < Fields.length) {
                edttxt[i].setHint(Fields[i]);
                // A new item starts with empty inputs; an existing item is filled from getValues
                // in Fields order.
                edttxt[i].setText(item == null ? "" : getValues(item)[i]);
            } else {
                edttxt[i].setVisibility(View.GONE);
            }
        }
        // Clears the photo chosen in an earlier dialog so it is not uploaded with this item.
        photofile = null;
        txtview_photo = dialog.findViewById(R.id.txtview_photo);
        txtview_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only image types are offered in the document picker.
                getPhoto.launch(new String[]{"image/*"});
            }
        });
        View btn_delete = dialog.findViewById(R.id.btn_delete);
        // Delete is shown only for an existing item, so getId never receives null from this
        // button.
        btn_delete.setVisibility(item == null ? View.GONE : View.VISIBLE);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteItem(getId(item));
            }
        });
        dialog.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are collected in Fields order without trimming. The first empty field
                // shows a toast and returns with the dialog still open; a value of only spaces is
                // accepted.
                String[] values = new String[Fields.length];
                for (int i = 0; i < Fields.length; i++) {
                    values[i] = edttxt[i].getText().toString();
                    if (values[i].isEmpty()) {
                        Toast.makeText(Activity_Catalogue.this, "Please Enter " + Fields[i], Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dialog.dismiss();
                // An id of 0 asks save to insert; any other id updates that item.
                saveItem(item == null ? 0 : getId(item), values);
            }
        });
        dialog.show();
        return dialog;
    }

    public void saveItem(final int Id, String[] values) {
        // The photo is captured now because a dialog opened before this response arrives would
        // reset photofile.
        final File file = photofile;
        save(userServices, Id, Integer.parseInt(User_Id), values).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                // Success needs code 200 and a non-null body. Anything else shows the code number
                // and skips the upload and the reload.
                if (response.code() == 200 && response.body() != null) {
                    if (file != null) {
                        // For an insert, the new id comes from the response body. For example, if
                        // the server returns 17, the photo is sent with the text "17". For an
                        // update, the existing id is used.
                        uploadPhoto(file, Id == 0 ? response.body() : Id);
                    } else {
                        saved();
                    }
                } else {
                    Toast.makeText(Activity_Catalogue.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                Toast.makeText(Activity_Catalogue.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void uploadPhoto(File file, int Id) {
        // The file goes in a part named "photo" under its own file name, and the item id is sent
        // as a plain-text part.
        RequestBody photoContent = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("photo", file.getName(), photoContent);
        RequestBody description = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Id));
        upload(userServices, photo, description).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    saved();
                } else {
                    Toast.makeText(Activity_Catalogue.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Activity_Catalogue.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void saved() {
        Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT).show();
        // Reloads the list so that a new or changed item appears.
        getItemList();
    }

    public void deleteItem(int Id) {
        delete(userServices, Id, Integer.parseInt(User_Id)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The list is reloaded whether or not the delete returned 200.
                Toast.makeText(Activity_Catalogue.this, response.code() == 200 ? "Deleted Successfully.." : "" + response.code(), Toast.LENGTH_SHORT).show();
                getItemList();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(Activity_Catalogue.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
