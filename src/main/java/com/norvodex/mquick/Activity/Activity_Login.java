/*
 * Sign-in screen opened by SessionManager when no one is signed in. It sends the login id and
 * password to the server, stores the returned RegId in the session and opens the dashboard.
 */
package com.norvodex.mquick.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvodex.mquick.Activity.User.Activity_UserDashBoard;
import com.norvodex.mquick.Pojo.Pojo_UserDetails;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the two input fields, one progress dialog reused for every attempt, and the session store.
 * The session is written only after the server returns a body.
 */
public class Activity_Login extends AppCompatActivity {

    EditText edttxt_loginid, edttxt_password;
    Button btn_login;
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__login);
        // The session store is built on the application context, so it does not keep a reference
        // to this screen.
        sessionManager = new SessionManager(getApplicationContext());
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Please Wait..");
        edttxt_loginid = findViewById(R.id.edttxt_loginid);
        edttxt_password = findViewById(R.id.edttxt_password);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so a value of only spaces counts as empty and is
                // rejected before any request is made. The login id is checked first, so when both
                // are empty only the login id field shows an error.
                String Login_Id = edttxt_loginid.getText().toString().trim();
                String Password = edttxt_password.getText().toString().trim();
                if (Login_Id.isEmpty()) {
                    edttxt_loginid.setError("Enter login id");
                } else if (Password.isEmpty()) {
                    edttxt_password.setError("Enter password");
                } else {
                    login(Login_Id, Password);
                }
            }
        });
    }

    /**
     * Shows the dialog and sends the credentials asynchronously. Retrofit on Android delivers both
     * callbacks on the main thread, so they can touch views directly, and each callback dismisses
     * the dialog before doing anything else.
     */
    private void login(String Login_Id, String Password) {
        progressDialog.show();
        UserServices service = APIClient.getClient().create(UserServices.class);
        service.login(Login_Id, Password).enqueue(new Callback<Pojo_UserDetails>() {
            @Override
            public void onResponse(Call<Pojo_UserDetails> call, Response<Pojo_UserDetails> response) {
                progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses, so a server error is also
                // reported as a wrong login id or password.
                if (response.body() == null) {
                    Toast.makeText(Activity_Login.this, "Invalid login id or password", Toast.LENGTH_SHORT).show();
                } else {
                    // The numeric RegId is stored as text, for example 42 becomes "42". Other
                    // screens read it back with Integer.parseInt.
                    sessionManager.createLoginSession(String.valueOf(response.body().getRegId()), response.body().getName());
                    Intent intent = new Intent(Activity_Login.this, Activity_UserDashBoard.class);
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
                    // dashboard leaves the app instead of returning to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Pojo_UserDetails> call, Throwable t) {
                progressDialog.dismiss();
                // Prefixing an empty string turns a null message into the text "null" rather than
                // passing null to makeText.
                Toast.makeText(Activity_Login.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
