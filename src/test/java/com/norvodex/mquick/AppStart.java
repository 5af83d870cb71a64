/*
 * Runs one cold start of the app against a StandInServer on a local port and records the resulting
 * screen. start points APIClient at the server, launches the package's launch intent, and follows
 * at most one further activity that the first screen started. launch runs the activity lifecycle
 * and then pumps the main looper for a fixed time so that network callbacks can arrive. print
 * walks the decor view depth-first, and the same decor view is then drawn into a bitmap and
 * written out as a PNG.
 */
package com.norvodex.mquick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvodex.mquick.Services.APIClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start (mvn -q test -Dtest=AppStart): runs the stand-in server on 127.0.0.1, launches the launcher
 * activity under Robolectric with the settings pointed at it, does the host's part of starting what the app
 * asks for, then prints the texts on screen and draws it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // Both URLs must be set before the first launch. getClient builds a new Retrofit only when
        // BASE_URL differs from the cached base URL, and the server port is known only after
        // start(0) returns.
        APIClient.BASE_URL = "http://127.0.0.1:" + server.port() + "/api/";
        APIClient.SMS_GATEWAY = "http://127.0.0.1:" + server.port();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(intent);
        // Only one hop is followed. If the second screen starts yet another activity, that
        // activity is not launched and the second screen is the one reported.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            screen = launch(next);
        }
        System.out.println("On screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The screen must therefore be visible
        // and measured by this point, because Bitmap.createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
        server.stop();
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // An activity that calls finish() in onCreate, for example to redirect, skips the rest of
        // the lifecycle. It is still returned, and its started intent stays available to
        // getNextStartedActivity.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        Activity activity = controller.get();
        // The looper is pumped 50 times with a 20 ms pause each, about one second, to let
        // callbacks posted by network threads run. Unlike a wait for a condition, this stops after
        // a fixed time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    private void print(View view) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The text is printed when present. An empty field falls back to its hint in
            // parentheses, and a view with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
