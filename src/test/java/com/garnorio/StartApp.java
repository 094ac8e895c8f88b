package com.garnorio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, starts
 * each activity the app asks for in turn, and prints every screen it reaches with its visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Screens.bindServices();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity screen = Screens.launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            System.out.print(Screens.visibleText(screen.getWindow().getDecorView()));
            // Lets the screen's timers run, as the user would wait on it.
            SystemClock.sleep(3000);
            Screens.idle();
            screen = Screens.follow();
        }
    }
}
