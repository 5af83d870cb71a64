/*
 * Any message: the user's own text, sent by SMS to every contact the way the greeting screen sends.
 */
package com.norvodex.mquick.Activity.User;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norvodex.mquick.Database.DBHelper;
import com.norvodex.mquick.Pojo.Pojo_SendSMSList;
import com.norvodex.mquick.Pojo.Pojo_UserDetails;
import com.norvodex.mquick.R;
import com.norvodex.mquick.Services.APIClient;
import com.norvodex.mquick.Services.UserServices;
import com.norvodex.mquick.Session.SessionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the contact count and remaining message quota, then sends one gateway request per contact
 * up to that quota. Once every answer is counted, it reports how many were sent to the server and
 * logs the batch. The screen closes only after the log call returns 200.
 */
public class Activity_SendAnyMessage extends AppCompatActivity {

    TextView toolbar_title,txtview_noofmsg,txtview_count;
    EditText edttxt_message;
    Button btn_send;
    String User_Id;
    /**
     * Message_Count is the remaining quota from getGreetingCount. It stays 0 until business
     * details arrive, so checkcount refuses to send before then.
     */
    int IsPackActive,Message_Count,contacts_counts;
    /**
     * These counters are shared between sendSMS and the Volley callbacks. Volley delivers
     * responses on the main thread, so they are only changed from that one thread.
     */
    int Sms_Queued, Sms_Answered, Sms_Failed;
    ProgressDialog progressDialog;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__send_any_message);
        try {
            User_Id = new SessionManager(getApplicationContext()).getUserDetails().get("User_Id");
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage("Please Wait..");
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText("Any Message");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");

            dbHelper = new DBHelper(getApplicationContext());
            txtview_noofmsg = findViewById(R.id.txtview_noofmsg);
            txtview_count = findViewById(R.id.txtview_count);
            // Read once when the screen is created. Contacts imported while it is open are not
            // counted until it is opened again.
            contacts_counts = dbHelper.getCount(getApplicationContext());
            txtview_count.setText("No Of Contacts : " + contacts_counts);
            edttxt_message = findViewById(R.id.edttxt_message);
            getBusinessDetails(Integer.parseInt(User_Id));

            btn_send = findViewById(R.id.btn_send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edttxt_message.getText().toString().trim().isEmpty()) {
                        Toast.makeText(Activity_SendAnyMessage.this, "Please Enter Message..", Toast.LENGTH_SHORT).show();
                    } else {
                        checkcount();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getBusinessDetails(int Reg_Id) {
        progressDialog.show();
        UserServices service = APIClient.getClient().create(UserServices.class);
        service.getBusinessDetails(Reg_Id).enqueue(new Callback<Pojo_UserDetails>() {
            @Override
            public void onResponse(Call<Pojo_UserDetails> call, Response<Pojo_UserDetails> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    IsPackActive = response.body().getIsPackActive();
                    Message_Count = response.body().getGreetingCount();
                    // Without an active pack, a dialog appears that the back key cannot close, so
                    // the send button is never reached.
                    if (IsPackActive == 0) {
                        Dialog dialog = new Dialog(Activity_SendAnyMessage.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_ispackactive);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        txtview_noofmsg.setVisibility(View.VISIBLE);
                        txtview_noofmsg.setText("You Have " + Message_Count + " Message Remaining");
                    }
                }
            }

            @Override
            public void onFailure(Call<Pojo_UserDetails> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Activity_SendAnyMessage.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void checkcount() {
        // Contacts are checked first, then quota, and only the first failing condition is
        // reported.
        if (contacts_counts == 0) {
            Toast.makeText(this, "Please Import Contct List", Toast.LENGTH_SHORT).show();
        } else if (Message_Count <= 0) {
            Toast.makeText(this, "You Have Reached Maximum Limit To Send Message..", Toast.LENGTH_SHORT).show();
        } else {
            // Hiding the button stops a second tap from starting another batch. Nothing in this
            // class shows it again, even if a later call fails.
            btn_send.setVisibility(View.GONE);
            progressDialog.show();
            sendSMS();
        }
    }

    public void sendSMS() {
        ArrayList<Pojo_SendSMSList> contacts = dbHelper.getSMSList();
        // The quota caps how many list rows are tried. A quota of 50 with 120 contacts tries the
        // first 50; a quota of 200 tries all 120.
        int MessageSendCount = Math.min(Message_Count, contacts.size());
        RequestQueue queue = Volley.newRequestQueue(this);
        // MAX_VALUE keeps smsAnswered from finishing while answers arrive before the loop has
        // finished queuing. The answered and failed counts restart at 0 for each batch.
        Sms_Queued = Integer.MAX_VALUE;
        Sms_Answered = Sms_Failed = 0;
        int Queued = 0;
        for (int i = 0; i < MessageSendCount; i++) {
            String number = contacts.get(i).getMobile_No();
            // Rows without a number are skipped and not counted as queued, so they use one of the
            // tried rows but are not charged.
            if (number == null || number.isEmpty()) continue;
            // Turns every number into the 91-prefixed form without a plus. "+919000000001" loses
            // the plus, "9000000001" becomes "919000000001", and a 12-digit number starting with
            // 91 is kept.
            if (number.startsWith("+91")) {
                number = number.replace("+", "");
            } else if (!(number.startsWith("91") && number.length() == 12)) {
                number = "91" + number;
            }
            // appendQueryParameter percent-encodes each value, so spaces and symbols in the
            // message text reach the gateway intact.
            String url = Uri.parse(APIClient.SMS_GATEWAY + "/api/mt/SendSMS").buildUpon()
                    .appendQueryParameter("user", "YOUR_SMS_USER")
                    .appendQueryParameter("password", "YOUR_SMS_PASSWORD")
                    .appendQueryParameter("senderid", "YOUR_SENDER_ID")
                    .appendQueryParameter("channel", "Trans")
                    .appendQueryParameter("DCS", "0")
                    .appendQueryParameter("flashsms", "0")
                    .appendQueryParameter("number", number)
                    .appendQueryParameter("text", edttxt_message.getText().toString().trim())
                    .appendQueryParameter("route", "06")
                    .appendQueryParameter("peid", "YOUR_PEID")
                    .build().toString();
            queue.add(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                // Any ErrorCode other than "000" counts as a failure. optString returns an empty
                // string when the field is missing, so that case fails too.
                if (!response.optString("ErrorCode").equals("000")) Sms_Failed++;
                smsAnswered(queue);
            }, error -> {
                // Network errors and replies that are not JSON are counted as failures and still
                // count as answers.
                Sms_Failed++;
                smsAnswered(queue);
            }));
            Queued++;
        }
        // The loop-end call below is the extra call smsAnswered expects. For example, with 3
        // queued: two early answers bring the count to 2, this call makes 3, still at most 3, and
        // the last answer makes 4, which finishes. With nothing queued, this call alone makes 1 >
        // 0 and finishes at once.
        Sms_Queued = Queued;
        smsAnswered(queue);
    }

    // Called once when all messages are queued and once for each gateway answer; after the last, stops the queue and takes the count off
    public void smsAnswered(RequestQueue queue) {
        if (++Sms_Answered <= Sms_Queued) return;
        queue.stop();
        // Every queued request is charged, including the ones counted as failed.
        updateCount(Sms_Queued);
    }

    public void updateCount(int Count) {
        UserServices userServices = APIClient.getClient().create(UserServices.class);
        userServices.updateGreetingCount(Integer.parseInt(User_Id), Count).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.code() == 200) {
                    // The next step runs only on HTTP 200. Any other status dismisses the dialog
                    // and shows the status code.
                    insertGrreting(Count);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(Activity_SendAnyMessage.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Activity_SendAnyMessage.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void insertGrreting(int Count) {
        UserServices userServices = APIClient.getClient().create(UserServices.class);
        // Logs the batch size as a string under the label "Any Messages", with User_Id in both the
        // first and last argument.
        userServices.insertGretting(Integer.parseInt(User_Id), String.valueOf(Count), "Any Messages", Integer.parseInt(User_Id)).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                progressDialog.dismiss();
                if (response.code() == 200) {
                    // Reports failures out of the queued total. For example, 2 failures in 50
                    // queued shows "2 Of 50 Messages Not Sent..".
                    Toast.makeText(Activity_SendAnyMessage.this, Sms_Failed == 0 ? "Message Sent Successfully.." : Sms_Failed + " Of " + Sms_Queued + " Messages Not Sent..", Toast.LENGTH_SHORT).show();
                    // The screen closes only after logging succeeds. On any other status the
                    // dialog is already gone and the send button stays hidden.
                    finish();
                } else {
                    Toast.makeText(Activity_SendAnyMessage.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Activity_SendAnyMessage.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
