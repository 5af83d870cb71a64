package com.norvodex.mquick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvodex.mquick.Activity.Activity_Login;
import com.norvodex.mquick.Services.APIClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.StandInServer;

/** Starts the stand-in server for each test, points the app's settings at it, and signs in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        APIClient.BASE_URL = "http://127.0.0.1:" + server.port() + "/api/";
        APIClient.SMS_GATEWAY = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network callbacks arrive there), failing after 10 s. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets the app's pending requests finish and their callbacks run. */
    protected void settle() {
        OkHttpClient client = (OkHttpClient) APIClient.getClient().callFactory();
        int[] quiet = {0};
        await(() -> (quiet[0] = client.dispatcher().runningCallsCount() == 0 ? quiet[0] + 1 : 0) > 3);
    }

    protected JsonObject account() {
        return server.table("Registration").get(0);
    }

    /** Test code only: gives the sample account a plan, as a purchase would. */
    protected void givePlan(int greetingCount) {
        account().addProperty("IsPackActive", 1);
        account().addProperty("GreetingCount", greetingCount);
    }

    /** Signs in on the login screen and returns the intent it started (null when refused). */
    protected Intent signIn(String loginId, String password) {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edttxt_loginid)).setText(loginId);
        ((EditText) login.findViewById(R.id.edttxt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return shadowOf(login).getNextStartedActivity();
    }

    protected void signIn() {
        if (signIn("9876543210", "demo123") == null) throw new AssertionError("sign-in failed");
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClassName("com.norvodex.mquick", type.getName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }
}
