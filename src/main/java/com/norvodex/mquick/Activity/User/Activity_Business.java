/*
 * Lists the businesses of the category tapped on Activity_BusinessCatgeory (extras CatId_flag and
 * CatName_flag). A tap opens the business's page through its encrypted id, as the dashboard does,
 * and the call button opens the dialer with its first mobile number.
 */
package com.norvodex.mquick.Activity.User;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvodex.mquick.Adapter.Adapter_Business;
import com.norvodex.mquick.Pojo.Pojo_BusinessDetails;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onCreate reads the category extras and getBusiness fills the list. A row tap chains
 * getEncryptedUserId into getWebLink, which opens the page in a browser.
 */
public class Activity_Business extends AppCompatActivity {

    TextView toolbar_title;
    LinearLayout lyt_nodata;
    ProgressDialog progressDialog;
    List<Pojo_BusinessDetails> pojo_businessDetails;
    private Adapter_Business adapter_business;
    private RecyclerView rv_business;
    int CatId;
    String CatName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__business);
        try {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            // getExtras() is null when the screen is started without extras. The exception that
            // follows is caught below and shown as a toast, and the list is never loaded.
            Bundle b = getIntent().getExtras();
            // getInt returns 0 when the key is missing, so the request would then be sent with
            // category 0.
            CatId = b.getInt("CatId_flag");
            CatName = b.getString("CatName_flag");
            // This must run after CatName is read, because the toolbar title is set from it.
            initToolBar();
            lyt_nodata = findViewById(R.id.lyt_nodata);
            rv_business = findViewById(R.id.rv_business);
            rv_business.setLayoutManager(new LinearLayoutManager(this));
            getBusiness();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(CatName);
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

    private void getBusiness() {
        try {
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            // Only CatId carries a value; the other five arguments are passed as 0.
            Call<List<Pojo_BusinessDetails>> call = userService.getBusiness(0, 0, 0, 0, CatId, 0);
            call.enqueue(new Callback<List<Pojo_BusinessDetails>>() {
                @Override
                public void onResponse(Call<List<Pojo_BusinessDetails>> call, Response<List<Pojo_BusinessDetails>> response) {
                    progressDialog.dismiss();
                    // A null body, which Retrofit gives for error responses, and an empty list
                    // both show the no-data layout and hide the list.
                    pojo_businessDetails = response.body();
                    if (pojo_businessDetails == null || pojo_businessDetails.isEmpty()) {
                        lyt_nodata.setVisibility(View.VISIBLE);
                        rv_business.setVisibility(View.GONE);
                    } else {
                        lyt_nodata.setVisibility(View.GONE);
                        rv_business.setVisibility(View.VISIBLE);
                        // A new adapter and listener are created on every response, replacing
                        // whatever list was shown before.
                        adapter_business = new Adapter_Business(getApplicationContext(), pojo_businessDetails);
                        rv_business.setAdapter(adapter_business);
                        adapter_business.setOnItemClickListener(new Adapter_Business.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Pojo_BusinessDetails pojo_businessDetails, int position) {
                                // Opening a business takes two requests: first the server is asked
                                // for the encrypted form of RegId, then the link is built from it.
                                getEncryptedUserId(pojo_businessDetails.getRegId(), pojo_businessDetails.getBusinessName());
                            }

                            @Override
                            public void onCallToCartClick(View view, Pojo_BusinessDetails obj, int position) {
                                // ACTION_DIAL only fills in the number in the dialer app, so no
                                // call permission is needed.
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                dialIntent.setData(Uri.parse("tel:" + obj.getMobileNo1()));
                                startActivity(dialIntent);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<List<Pojo_BusinessDetails>> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_Business.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches errors thrown while building or queueing the request, not network errors.
            // The dialog is dismissed so it does not stay on screen.
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No progress dialog is shown for this request. A null body leaves the user on this screen
     * with no message.
     */
    public void getEncryptedUserId(final int UserId, final String B_Name) {
        try {
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call<String> call = userService.getEncryptedUserId(UserId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only a response with a body leads on to the browser.
                    if (response.body() != null) {
                        getWebLink(response.body(), B_Name);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(Activity_Business.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void getWebLink(String EncryptedUserId, String B_Name) {
        try {
            // The path is the encrypted id followed by the name, lower-cased, with each space
            // changed to a hyphen. For example, "Green Leaf Store" becomes "green-leaf-store".
            // Other characters are passed to Uri.parse as they are, and a null name throws and is
            // caught below.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bizportal.example/RegDetails/" + EncryptedUserId + "/" + B_Name.toLowerCase().replace(" ", "-")));
            startActivity(browserIntent);
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
