/*
 * Keeps the signed-in user in SharedPreferences and sends a signed-out user to the login screen.
 */
package com.norvodex.mquick.Session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvodex.mquick.Activity.Activity_Login;

import java.util.HashMap;

/**
 * Every instance reads and writes the same private preferences file, so sessions created through
 * one instance are seen by all of them.
 */
public class SessionManager {

    private static final String PREF_NAME = "MQuickSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_ID = "User_Id";
    public static final String KEY_NAME = "Name";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is held for the object's lifetime and reused by every write method.
        editor = pref.edit();
    }

    public void createLoginSession(String userId, String name) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, userId);
        editor.putString(KEY_NAME, name);
        // commit() writes synchronously, so isLoggedIn reads true as soon as this returns.
        editor.commit();
    }

    public void checkLogin() {
        if (!this.isLoggedIn()) {
            openLogin();
        }
    }

    /**
     * Values never stored come back as null, for example before any login.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        return user;
    }

    public void logoutUser() {
        // clear() removes every key in the file, including the login flag, so isLoggedIn returns
        // false afterwards.
        editor.clear();
        editor.commit();
        openLogin();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    private void openLogin() {
        Intent i = new Intent(_context, Activity_Login.class);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TASK removes the earlier
        // screens, so Back cannot return to them after logout.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }
}
