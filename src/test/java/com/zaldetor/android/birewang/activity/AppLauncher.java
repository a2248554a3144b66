/*
 * Opens each screen from its intent by class name, so it follows whatever the manifest and splash
 * actually choose. After the splash it waits for the category view to fill, then prints one line
 * per level-one category. It relies on that view alternating a name TextView and a grid whose
 * cells hold the name text at child index 1.
 */
package com.zaldetor.android.birewang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetor.android.birewang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does, under Robolectric, against the server that AppHelper.baseUrl
 * names (by default the stand-in server started on this machine): the manifest's launcher, its
 * splash, then the screen it opens, whose categories it prints. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The intent the splash started after its two seconds.
        screen = open(shadowOf(screen).getNextStartedActivity());
        ViewGroup categories = screen.findViewById(R.id.category_view);
        AppJobsTest.waitFor(() -> categories.getChildCount() > 0);
        System.out.println(screen.getClass().getSimpleName() + " shows:");
        // Even indexes hold names and odd ones their grids, so it steps by two.
        for (int i = 0; i < categories.getChildCount(); i += 2) {
            StringBuilder line = new StringBuilder(((TextView) categories.getChildAt(i)).getText());
            ViewGroup grid = (ViewGroup) categories.getChildAt(i + 1);
            for (int j = 0; j < grid.getChildCount(); j++) {
                // Each cell's second child is its name, so a line reads "数码: first, second".
                line.append(j == 0 ? ": " : ", ").append(((TextView) ((ViewGroup) grid.getChildAt(j)).getChildAt(1)).getText());
            }
            System.out.println(line);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
