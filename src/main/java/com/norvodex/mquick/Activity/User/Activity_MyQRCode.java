/*
 * Shows the business name and a QR code of the user's public page address, built as the
 * dashboard's getWebSiteLink builds it (EncryptId, then the lower-cased name with spaces as hyphens).
 */
package com.norvodex.mquick.Activity.User;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvodex.mquick.Pojo.Pojo_UserDetails;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs two chained requests: business details, then the encrypted user id. The QR code is only
 * drawn after both return a body, because the link needs Business_Name from the first.
 */
public class Activity_MyQRCode extends AppCompatActivity {
    /**
     * Business_Name is written by the first callback and read when the second builds the link.
     */
    String User_Id, Business_Name;
    TextView toolbar_title, txtview_businessname;
    ImageView img_qrcode;
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__my_q_r_code);
        try {
            sessionManager = new SessionManager(getApplicationContext());
            // A missing or non-numeric User_Id surfaces later as a NumberFormatException from
            // parseInt inside getBusinessDetails' try block.
            User_Id = sessionManager.getUserDetails().get("User_Id");
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            initToolBar();
            txtview_businessname = findViewById(R.id.txtview_businessname);
            img_qrcode = findViewById(R.id.img_qrcode);
            getBusinessDetails();
        } catch (Exception ex) {
            // Prefixing "" turns a null exception message into the text "null" instead of passing
            // null to makeText.
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("My QR Code");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is emptied so that only toolbar_title's text shows.
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    private void getBusinessDetails() {
        try {
            // Shown before the request and dismissed in both callbacks and in the catch, so every
            // path hides it.
            progressDialog.show();
            UserServices userService = APIClient.getClient().create(UserServices.class);
            Call<Pojo_UserDetails> call = userService.getBusinessDetails(Integer.parseInt(User_Id));
            call.enqueue(new Callback<Pojo_UserDetails>() {
                @Override
                public void onResponse(Call<Pojo_UserDetails> call, Response<Pojo_UserDetails> response) {
                    progressDialog.dismiss();
                    // A null body, as Retrofit gives for a non-2xx reply, leaves the name and the
                    // image blank with no message.
                    if (response.body() != null) {
                        Business_Name = response.body().getBusinessName();
                        txtview_businessname.setText(Business_Name);
                        // The second request starts only from here, so Business_Name is already
                        // set when the link is built.
                        getWebSiteLink();
                    }
                }

                @Override
                public void onFailure(Call<Pojo_UserDetails> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_MyQRCode.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void getWebSiteLink() {
        UserServices userService = APIClient.getClient().create(UserServices.class);
        Call<String> call = userService.getEncryptedUserId(Integer.parseInt(User_Id));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Without a body nothing is drawn and no message appears.
                if (response.body() != null) {
                    try {
                        // The body goes between the path and the slug as returned. Only spaces
                        // become hyphens, so a name "Green Leaf Cafe" with body X ends in
                        // "/X/green-leaf-cafe".
                        String link = "http://bizportal.example/RegDetails/" + response.body() + "/" + Business_Name.toLowerCase().replace(" ", "-");
                        // Asks ZXing for a 512 by 512 matrix of black and white modules covering
                        // the whole link.
                        BitMatrix bitMatrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 512, 512);
                        // The size is read back from the matrix rather than assumed to be 512, so
                        // the pixel array always fits what was encoded.
                        int width = bitMatrix.getWidth(), height = bitMatrix.getHeight();
                        int[] pixels = new int[width * height];
                        for (int y = 0; y < height; y++) {
                            for (int x = 0; x < width; x++) {
                                // Row-major layout: with width 512, the module at x 3, y 2 lands
                                // at index 2*512+3 = 1027.
                                pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                            }
                        }
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // Offset 0 and a stride equal to width copy the array row by row into the
                        // full bitmap.
                        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                        img_qrcode.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        Toast.makeText(Activity_MyQRCode.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(Activity_MyQRCode.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
