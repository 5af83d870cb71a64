/*
 * "Add new offer" of the offer-message screen: the offers screen's add form on its own, closed once saved.
 */
package com.norvodex.mquick.Activity.User;

import android.content.DialogInterface;
import android.os.Bundle;

public class Activity_NewOffers extends Activity_Offers {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Title = "Add New Offer";
        super.onCreate(savedInstanceState);
        showItemDialog(null).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void saved() {
        super.saved();
        finish();
    }
}
