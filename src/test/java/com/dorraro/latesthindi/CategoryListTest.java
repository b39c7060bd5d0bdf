/*
 * Robolectric tests that open SMSList in category mode for cid 1 against StatusServer and drive it
 * through the main looper with Waits. They cover paging in pages of 10 up to the total, retry
 * after a failed page, the offline snackbar, the SingleSMSView pager's own paging, and likes.
 * Failures are switched on through the statusserver.broken system property. The static helpers
 * here are reused by the other test classes.
 */
package com.dorraro.latesthindi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import statusserver.StatusServer;

/** A category's list from the status server, and the pager opened from it. Category 1 has 12. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    /**
     * Clearing the property before each test keeps one that failed between set and clear from
     * breaking the next.
     */
    @Before
    public void startServer() throws Exception {
        StatusServer.start();
        System.clearProperty("statusserver.broken");
    }

    /**
     * setup() runs the activity through create, start and resume, so the first page request is
     * already out when this returns; callers still wait for the rows.
     */
    static SMSList openCategory() {
        return Robolectric.buildActivity(SMSList.class,
                new Intent().putExtra("activityType", "category").putExtra("cid", "1")).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers wait
     * for the holder first or this throws.
     */
    static String number(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.txtNumber)).getText().toString();
    }

    @Test
    public void firstPageIsNumberedFromZeroAndPagingStopsAtTotalAndRefreshStartsAgain() throws Exception {
        SMSList list = openCategory();
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        Waits.until(() -> rows.getChildCount() > 0);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("0", number(rows, 0));

        // Showing row 9, the last of the first page, requests page 2; cid 1 has 12, so the list
        // grows to 12.
        rows.scrollToPosition(9);
        Waits.until(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        Waits.until(() -> rows.findViewHolderForAdapterPosition(11) != null);
        assertEquals("11", number(rows, 11));
        // settle, then 12 again: reaching the last of 12 must not request a page past the total.
        Waits.settle();
        assertEquals(12, rows.getAdapter().getItemCount());

        // Refresh goes back to the first page, and row 9 must load page 2 again, so the scroll
        // listener's count has to have been reset.
        list.onRefresh();
        Waits.until(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("0", number(rows, 0));
        rows.scrollToPosition(9);
        Waits.until(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aFailedPageLeavesNoFooterAndRetryLoadsIt() throws Exception {
        final SMSList list = openCategory();
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        Waits.until(() -> rows.getChildCount() > 0);
        // With the property set, the page-2 request fails and a snackbar with an action appears;
        // the count staying at 10 shows that no loading row was left behind.
        System.setProperty("statusserver.broken", "true");
        rows.scrollToPosition(9);
        Waits.until(() -> list.findViewById(R.id.snackbar_action) != null);
        assertEquals(10, rows.getAdapter().getItemCount());

        System.clearProperty("statusserver.broken");
        // The snackbar action retries the failed page, which brings the list to 12 rather than
        // skipping a page.
        list.findViewById(R.id.snackbar_action).performClick();
        Waits.until(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        Waits.until(() -> rows.findViewHolderForAdapterPosition(11) != null);
        assertEquals("11", number(rows, 11));
    }

    @Test
    public void offlineShowsSnackbarRetryAndRefreshLoad() throws Exception {
        // Goes offline before the activity starts and keeps the old NetworkInfo to go online again
        // later.
        NetworkInfo online = Waits.network(null);
        final SMSList list = openCategory();
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        Waits.until(() -> list.findViewById(R.id.snackbar_text) != null);
        assertEquals("No internet connection!",
                ((TextView) list.findViewById(R.id.snackbar_text)).getText().toString());

        Waits.network(online);
        list.findViewById(R.id.snackbar_action).performClick();
        Waits.until(() -> rows.getAdapter().getItemCount() == 10);

        list.onRefresh();
        // Checked with no wait: refresh empties the list at once, before the new first page
        // arrives.
        assertEquals(0, rows.getAdapter().getItemCount());
        Waits.until(() -> rows.getAdapter().getItemCount() == 10);
    }

    /**
     * Taps the row and returns the Intent that the list started; Robolectric records it without
     * starting it, so the caller builds SingleSMSView from it.
     */
    static Intent tapRow(SMSList list, int position) throws Exception {
        final RecyclerView rows = list.findViewById(R.id.recycler_view);
        Waits.until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void pagerLoadsTheNextPageAtItsLastRowAgainAfterAFailure() throws Exception {
        SingleSMSView single = Robolectric.buildActivity(SingleSMSView.class, tapRow(openCategory(), 0))
                .setup().get();
        final ViewPager pager = single.findViewById(R.id.pager);
        System.setProperty("statusserver.broken", "true");
        // Moving the pager to its last page, 9, requests more while failing; the test waits for
        // the loading dialog to come and go, and the count stays 10.
        pager.setCurrentItem(9);
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, pager.getAdapter().getCount());

        System.clearProperty("statusserver.broken");
        // Leaving page 9 and coming back retries the load; txtpos then reads 10 for index 9, so it
        // counts from one.
        pager.setCurrentItem(8);
        pager.setCurrentItem(9);
        Waits.until(() -> pager.getAdapter().getCount() == 12);
        assertEquals("10", ((TextView) single.findViewById(R.id.txtpos)).getText().toString());
        // Index 11 is the last of 12, so settling there must not request another page.
        pager.setCurrentItem(11);
        Waits.settle();
        assertEquals(12, pager.getAdapter().getCount());
    }

    /**
     * The drawable resource the button's image was created from, used to tell which icon is set.
     */
    static int icon(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likeThenUnlikeChangesCountAndIconAndTheFlagHolds() throws Exception {
        Intent open = tapRow(openCategory(), 0);
        SingleSMSView single = Robolectric.buildActivity(SingleSMSView.class, open).setup().get();
        TextView likes = single.findViewById(R.id.txtlike);
        // Takes the leading number of text such as "5 likes".
        int count = Integer.parseInt(likes.getText().toString().split(" ")[0]);
        View like = single.findViewById(R.id.ibtnlike);
        like.performClick();
        assertEquals((count + 1) + " likes", likes.getText().toString());
        assertEquals(R.drawable.ic_liked, icon(like));

        // A new screen built from the same Intent shows the liked icon, so the like is kept
        // outside the first activity.
        SingleSMSView again = Robolectric.buildActivity(SingleSMSView.class, open).setup().get();
        assertEquals(R.drawable.ic_liked, icon(again.findViewById(R.id.ibtnlike)));

        // A second click on the first screen takes the like back, restoring the count and the
        // plain icon.
        like.performClick();
        assertEquals(count + " likes", likes.getText().toString());
        assertEquals(R.drawable.ic_like, icon(like));
    }
}
