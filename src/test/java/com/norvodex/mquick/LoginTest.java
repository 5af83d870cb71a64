/*
 * Drives sign-in through the signIn helper of AppTestBase. Here the helper yields the intent of
 * the next screen, or null when sign-in is refused. The tests then check what the dashboard shows
 * and that it sends the user back to the login screen when no session exists.
 */
package com.norvodex.mquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.norvodex.mquick.Activity.Activity_Login;
import com.norvodex.mquick.Activity.User.Activity_UserDashBoard;
import com.norvodex.mquick.Session.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void signInReachesTheDashboardWithTheOwnersName() {
        // This number and password pair is accepted; the owner name asserted below belongs to the
        // same account.
        Intent next = signIn("9876543210", "demo123");
        assertEquals(Activity_UserDashBoard.class.getName(), next.getComponent().getClassName());
        Activity_UserDashBoard dashboard = start(Activity_UserDashBoard.class);
        assertEquals("Ravi Patil", ((TextView) dashboard.findViewById(R.id.txtview_nameofowner)).getText().toString());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        // A refused attempt yields null, so no next screen is started; only the wrong password is
        // checked for its toast, the empty-field cases only for the null.
        assertNull(signIn("9876543210", "wrong"));
        assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());
        assertNull(signIn("", "demo123"));
        assertNull(signIn("9876543210", ""));
        // After the three refusals no session has been stored.
        assertEquals(false, new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void dashboardWithoutSessionOpensLogin() {
        Activity_UserDashBoard dashboard = start(Activity_UserDashBoard.class);
        // The login intent is already queued when start returns, so the dashboard redirects during
        // its own start-up.
        Intent next = shadowOf(dashboard.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
    }
}
