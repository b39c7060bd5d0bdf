/*
 * Prints the toolbar title and then each laid-out category card's title and count, one line per
 * card. It makes no assertions, so it passes whenever the home screen loads within the Waits
 * limit.
 */
package com.dorraro.latesthindi;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import statusserver.StatusServer;

/**
 * Starts the app: the status server stand-in, then MainActivity under Robolectric, and prints
 * what the home screen shows. Not part of the test run; start it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StatusServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        final RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Only laid-out children are printed, so categories below the screen are left out.
        Waits.until(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.txtCattitle)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.txtTotalchutkule)).getText());
        }
    }
}
