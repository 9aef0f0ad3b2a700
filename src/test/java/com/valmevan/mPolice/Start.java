package com.valmevan.mPolice;

import android.app.Activity;
import android.widget.EditText;

import com.valmevan.mPolice.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.valmevan.mPolice.activities.ActivitySplash;

import backend.Backend;

/**
 * The start command (README): the backend stand-in, then the app from its launcher activity,
 * logging in as a seeded user (-Duser, -Dpassword) onto the dashboard, printing each screen; then,
 * with -Dentry=<label>, the app's launcher entry of that label (e.g. -Dentry=e-Awaas) on that session.
 * Run by name only: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Backend backend = AppRun.start();
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        System.out.println(AppRun.screen(splash));
        Activity login = AppRun.follow();
        System.out.println(AppRun.screen(login));
        ((EditText) login.findViewById(R.id.edt_login_id)).setText(System.getProperty("user", "MH0001"));
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(System.getProperty("password", "Police@123"));
        login.findViewById(R.id.btn_login).performClick();
        Activity main = AppRun.follow();
        AppRun.idle(() -> ((ActivityMain) main).name_designation.getText().length() > 0);
        System.out.println(AppRun.screen(main));
        String entry = System.getProperty("entry", "");
        if (!entry.isEmpty()) {
            Activity opened = AppRun.launch(entry);
            // shown once the backend has answered what the entry asks on opening
            int[] served = {-1};
            long[] since = {0};
            AppRun.idle(() -> {
                if (backend.seen.size() != served[0]) {
                    served[0] = backend.seen.size();
                    since[0] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - since[0] > 1000;
            });
            System.out.println(AppRun.screen(opened));
        }
    }
}
