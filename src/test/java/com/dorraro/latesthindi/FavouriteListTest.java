/*
 * Saves two favourites straight into DatabaseHandler, opens SMSList in favourite mode, and checks
 * the rows, the pager opened from row 1, the tap counter for interstitials, and that the list
 * reads the database again after the activity is hidden and shown. No network is involved, so no
 * server is started.
 */
package com.dorraro.latesthindi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorraro.latesthindi.databse.DatabaseHandler;
import com.dorraro.latesthindi.gettersetter.GSSMSList;
import com.dorraro.latesthindi.support.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavouriteListTest {

    @Test
    public void favouritesOpenInThePagerAndAreReadAgainOnReturn() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"1", "2"}) {
            GSSMSList sms = new GSSMSList();
            sms.setS_id(id);
            sms.setS_hindi("स्टेटस " + id);
            sms.setLike("0");
            db.addToFavourite(sms);
        }
        ActivityController<SMSList> controller = Robolectric.buildActivity(SMSList.class,
                new Intent().putExtra("activityType", "favourite")).setup();
        SMSList list = controller.get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Tapping the second row opens the pager on it: txtpos 2 of txttotal 2.
        SingleSMSView single = Robolectric.buildActivity(SingleSMSView.class,
                CategoryListTest.tapRow(list, 1)).setup().get();
        TextView pos = single.findViewById(R.id.txtpos);
        assertEquals("2", pos.getText().toString());
        assertEquals("2", ((TextView) single.findViewById(R.id.txttotal)).getText().toString());
        // ibtnpriv steps back to the first status, so txtpos drops to 1.
        single.findViewById(R.id.ibtnpriv).performClick();
        assertEquals("1", pos.getText().toString());
        // Both taps counted towards the interstitial.
        assertEquals(2, new SessionManager(list).getIntPreferences("AdsCount", 0));

        // After a favourite is deleted, the activity goes from pause through restart to resume,
        // and the list shows 1 row, so it reloads on the way back rather than keeping the 2 it
        // read at start.
        db.deleteFavouriteStatus("1");
        controller.pause().stop().restart().start().resume();
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
