/*
 * Robolectric tests of MainActivity against StatusServer: the three category cards and the card
 * tap, rebinding a card to a category with no image, the Latest fragment's paging, failure panel
 * and refresh, the offline toast and panel, and the Favourite menu item. Menu items are chosen by
 * title through chooseMenu, and the Latest list is reached through the fragment in R.id.container.
 */
package com.dorraro.latesthindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraro.latesthindi.adapter.CategoryAdapter;
import com.dorraro.latesthindi.gettersetter.GSCategory;
import com.dorraro.latesthindi.support.API;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import statusserver.StatusServer;

/** The start: categories from the status server, and the Latest and Favourite menu items. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before each test, and clears the failure switch a failed test may have left set.
     */
    @Before
    public void startServer() throws Exception {
        StatusServer.start();
        System.clearProperty("statusserver.broken");
    }

    /**
     * Waits until the toolbar menu holds both items, as it may not be filled right after setup,
     * then calls onOptionsItemSelected directly with the item whose title matches.
     */
    static void chooseMenu(MainActivity main, String title) throws Exception {
        final Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        Waits.until(() -> menu.size() == 2);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                main.onOptionsItemSelected(menu.getItem(i));
            }
        }
    }

    /**
     * getView is null until the fragment's view exists, so callers first wait for the fragment.
     */
    static RecyclerView latestRows(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.recycler_view);
    }

    @Test
    public void homeListsCategoriesAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Three cards, then every card's loader GONE, which means each Picasso load has reported
        // back through its callback.
        Waits.until(() -> rows.getChildCount() == 3);
        Waits.until(() -> {
            for (int i = 0; i < 3; i++) {
                if (rows.getChildAt(i).findViewById(R.id.pcategoryloader).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("दोस्ती", ((TextView) second.findViewById(R.id.txtCattitle)).getText().toString());
        assertEquals("8 Jokes", ((TextView) second.findViewById(R.id.txtTotalchutkule)).getText().toString());

        // A card tap starts SMSList in category mode, with the card's cid as an extra.
        second.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SMSList.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("cid"));
        assertEquals("category", started.getStringExtra("activityType"));
    }

    @Test
    public void aCardBoundAgainToACategoryWithoutImageShowsNoImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GSCategory pictured = new GSCategory();
        pictured.setC_img(API.URL_IMAGE_URL + "upload/category.png");
        CategoryAdapter adapter = new CategoryAdapter(main, Arrays.asList(pictured, new GSCategory()));
        CategoryAdapter.MyViewHolder card = adapter.onCreateViewHolder((ViewGroup) main.findViewById(R.id.recycler_view), 0);
        // The same holder is bound to a pictured category and then to one with no image; after
        // settling, the late first image must not appear on the card, and its loader must be
        // hidden.
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        Waits.settle();
        assertNull(((ImageView) card.itemView.findViewById(R.id.imgcategory)).getDrawable());
        assertEquals(View.GONE, card.itemView.findViewById(R.id.pcategoryloader).getVisibility());
    }

    @Test
    public void latestLoadsPageTwoOnScrollAfterAFailureAndRefreshStartsAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseMenu(main, "Latest");
        Waits.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        final RecyclerView rows = latestRows(main);
        Waits.until(() -> rows.getChildCount() > 0);
        assertEquals("0", CategoryListTest.number(rows, 0));
        assertEquals(10, rows.getAdapter().getItemCount());

        // The failed page-2 load shows the fragment's error panel, and the count stays at 10.
        System.setProperty("statusserver.broken", "true");
        rows.scrollToPosition(9);
        final View latest = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        Waits.until(() -> latest.findViewById(R.id.relNoNetworkError).getVisibility() == View.VISIBLE);
        assertEquals(10, rows.getAdapter().getItemCount());

        System.clearProperty("statusserver.broken");
        // btnRefresh retries the failed page, bringing the list to 20; settling shows that no
        // third page comes until the end is reached.
        latest.findViewById(R.id.btnRefresh).performClick();
        Waits.until(() -> rows.getAdapter().getItemCount() == 20);
        Waits.settle();
        assertEquals(20, rows.getAdapter().getItemCount());
        rows.scrollToPosition(10);
        Waits.until(() -> rows.findViewHolderForAdapterPosition(10) != null);
        assertEquals("10", CategoryListTest.number(rows, 10));

        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
                .findFragmentById(R.id.container)).onRefresh();
        Waits.until(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("0", CategoryListTest.number(rows, 0));
        rows.scrollToPosition(9);
        Waits.until(() -> rows.getAdapter().getItemCount() == 20);
    }

    @Test
    public void offlineLatestShowsPanelAndRefreshLoads() throws Exception {
        // Offline from the start: MainActivity's toast appears, and the Latest fragment opens on
        // its error panel.
        NetworkInfo online = Waits.network(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No Network Present.", ShadowToast.getTextOfLatestToast());
        chooseMenu(main, "Latest");
        Waits.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        View latest = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(View.VISIBLE, latest.findViewById(R.id.relNoNetworkError).getVisibility());

        Waits.network(online);
        // Back online, btnRefresh loads the first 10 and hides the panel.
        latest.findViewById(R.id.btnRefresh).performClick();
        final RecyclerView rows = latestRows(main);
        Waits.until(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, latest.findViewById(R.id.relNoNetworkError).getVisibility());
    }

    @Test
    public void favouriteOpensTheFavouritesList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseMenu(main, "Favourite");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SMSList.class.getName(), started.getComponent().getClassName());
        assertEquals("favourite", started.getStringExtra("activityType"));
    }
}
