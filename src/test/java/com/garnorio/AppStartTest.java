/*
 * Checks the start flow. The splash screen starts nothing at once; after its delay it opens the
 * intro while the stored intro flag is false, and the home screen once the flag is true. The
 * intro's Next button walks its four pages and, on the last one, sets the flag, opens home and
 * finishes.
 */
package com.garnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.garnorio.util.SharePrefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.logic.StrongSwanApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static String startedAfterSplash() {
        Screens.launch(SplashActivity.class, null);
        // Nothing may start before the delay has passed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Under Robolectric this moves the clock 3000 ms ahead so the splash's delayed task
        // becomes due; idle then runs it.
        SystemClock.sleep(3000);
        Screens.idle();
        // getNextStartedActivity removes the intent it returns, so the second call in the first
        // test sees only the second splash's start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensTheIntroUntilItIsCompletedThenHome() {
        assertEquals(IntroActivity.class.getName(), startedAfterSplash());
        StrongSwanApplication.sharePrefrences.setPref(SharePrefrences.isIntro, true);
        assertEquals(HomeActivity.class.getName(), startedAfterSplash());
    }

    @Test
    public void nextStepsThroughTheFourPagesAndTheLastOpensHome() {
        IntroActivity intro = Screens.launch(IntroActivity.class, null);
        ViewPager pages = intro.findViewById(R.id.vpIntro);
        Button next = intro.findViewById(R.id.btnNext);
        assertEquals(4, pages.getAdapter().getCount());
        // Three clicks move from page 0 to pages 1, 2 and 3 without leaving the intro.
        for (int page = 1; page < 4; page++) {
            next.performClick();
            assertEquals(page, pages.getCurrentItem());
        }
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertEquals(false, StrongSwanApplication.sharePrefrences.getBooleanPref(SharePrefrences.isIntro));

        next.performClick();
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(StrongSwanApplication.sharePrefrences.getBooleanPref(SharePrefrences.isIntro));
        assertTrue(intro.isFinishing());
    }
}
