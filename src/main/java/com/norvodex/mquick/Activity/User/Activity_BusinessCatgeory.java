/*
 * Shows a searchable four-column grid of business categories loaded from the server through
 * Retrofit, and opens the business list for the category the user taps. onCreate sets up the views
 * and starts the first load through getBusinessCat, which swipe-to-refresh also calls. The
 * asynchronous callback switches between the data and no-data layouts, builds a new adapter, and
 * connects item clicks and the search box to it. The progress dialog is shown before every request
 * and dismissed on every outcome.
 */
package com.norvodex.mquick.Activity.User;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvodex.mquick.Adapter.Adapter_BusinessCat;
import com.norvodex.mquick.Pojo.Pojo_BusinessCat;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Utils.Tools;
import com.norvodex.mquick.Widget.SpacingItemDecoration;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_BusinessCatgeory extends AppCompatActivity {

    TextView toolbar_title;
    LinearLayout lyt_data,lyt_nodata;
    SwipeRefreshLayout swipe_container;

    List<Pojo_BusinessCat> pojo_businessCats;
    ProgressDialog progressDialog;

    private Adapter_BusinessCat adapterBusinessCat;
    private RecyclerView rv_businesscat;
    EditText edttxt_search;

    int CatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__business_catgeory);

        try
        {
            // The dialog is created before the first getBusinessCat call because each load starts
            // by showing it.
            progressDialog=new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            swipe_container= findViewById(R.id.swipe_container);
            initToolBar();

            edttxt_search = findViewById(R.id.edttxt_search);

            rv_businesscat = findViewById(R.id.rv_businesscat);
            // The span count of 4 here must match the count given to SpacingItemDecoration so the
            // gaps line up with the columns; the 4dp gap is converted to pixels for the current
            // screen density.
            rv_businesscat.setLayoutManager(new GridLayoutManager(Activity_BusinessCatgeory.this,4));
            rv_businesscat.addItemDecoration(new SpacingItemDecoration(4, Tools.dpToPx(Activity_BusinessCatgeory.this, 4), true));
            rv_businesscat.setHasFixedSize(true);
            rv_businesscat.setNestedScrollingEnabled(false);

            swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The swipe spinner is stopped at once, so the progress dialog alone shows
                    // that a load is running.
                    swipe_container.setRefreshing(false);
                    getBusinessCat();
                }
            });

            getBusinessCat();

        }
        catch (Exception e)
        {
            // The empty-string concatenation turns a null exception message into the text "null"
            // instead of passing null to the toast.
            Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    public void initToolBar() {
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        // The custom title view shows the heading, and the built-in action bar title is blanked so
        // the heading does not appear twice.
        toolbar_title.setText("Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts as back; any other item shows its title in a toast and then
        // gets default handling.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        return super.onOptionsItemSelected(item);
    }

    private void getBusinessCat() {

        // Both layouts are looked up on every call and must be assigned before the callback runs,
        // because the callback changes their visibility.
        lyt_data=findViewById(R.id.lyt_data);
        lyt_nodata=findViewById(R.id.lyt_nodata);

        try {

            progressDialog.show();
            UserServices userService= APIClient.getClient().create(UserServices.class);
            Call<List<Pojo_BusinessCat>> call = userService.getBusinessCat();
            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so they can update views directly.
            call.enqueue(new Callback<List<Pojo_BusinessCat>>() {
                @Override
                public void onResponse(Call<List<Pojo_BusinessCat>> call, Response<List<Pojo_BusinessCat>> response) {

                    progressDialog.dismiss();

                    // Retrofit gives a null body for a non-successful HTTP status, so an error
                    // status ends in the no-data branch, just as an empty list does.
                    pojo_businessCats=response.body();

                    if(pojo_businessCats!=null && !pojo_businessCats.isEmpty())
                    {
                        progressDialog.dismiss();
                        lyt_nodata.setVisibility(View.GONE);
                        lyt_data.setVisibility(View.VISIBLE);

                        // Each successful load builds a new adapter over the new list and replaces
                        // the one shown before.
                        adapterBusinessCat = new Adapter_BusinessCat(getApplicationContext(),pojo_businessCats);
                        rv_businesscat.setAdapter(adapterBusinessCat);

                        adapterBusinessCat.setOnItemClickListener(new Adapter_BusinessCat.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Pojo_BusinessCat pojo_businessCat, int position) {

                                // The local CatId, not the field of the same name, carries the
                                // tapped category's id.
                                int CatId=pojo_businessCat.getId();
                                String CatName=pojo_businessCat.getCategory();

                                Intent intent = new Intent(Activity_BusinessCatgeory.this,Activity_Business.class);
                                Bundle b = new Bundle();
                                // The id and name travel under the keys CatId_flag and
                                // CatName_flag, so the receiving screen must read them with the
                                // same keys.
                                b.putInt("CatId_flag", CatId);
                                b.putString("CatName_flag", CatName);
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        });

                        // The search listener is attached only after data arrives, so text typed
                        // before the first successful load filters nothing.
                        edttxt_search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Filtering is done by the adapter's Filter and runs on every
                                // keystroke with the whole current text.
                                adapterBusinessCat.getFilter().filter(charSequence);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                    }
                    else
                    {
                        progressDialog.dismiss();
                        lyt_nodata.setVisibility(View.VISIBLE);
                        lyt_data.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<List<Pojo_BusinessCat>> call, Throwable t) {
                    // Network and conversion errors arrive here, and both layouts keep whatever
                    // visibility they had before.
                    progressDialog.dismiss();
                    Toast.makeText(Activity_BusinessCatgeory.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            // This catches exceptions thrown while the request is being built or enqueued, not
            // errors from the request itself.
            progressDialog.dismiss();
            Toast.makeText(this, ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
