/*
 * Builds the home screen: a toolbar and a category list that is filled once from
 * API.URL_HOME_CATEGORY if a network is up, or left empty with a long toast if not. onCreate hands
 * the adapter the same list object that the HTTP callback later appends to, so the request must
 * start only after the adapter exists. The options menu adds two items by title; Latest stacks a
 * fragment over the container and Favourite starts SMSList in favourite mode.
 */
package com.dorraro.latesthindi;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorraro.latesthindi.adapter.CategoryAdapter;
import com.dorraro.latesthindi.fragment.SMSFavouriteFragment;
import com.dorraro.latesthindi.gettersetter.GSCategory;
import com.dorraro.latesthindi.support.API;
import com.dorraro.latesthindi.support.JsonParse;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The start: the categories, with the latest statuses and the favourites in the options menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared with the adapter by reference, so onSuccess adds to it in place and only has to
     * notify; replacing the list would leave the adapter drawing the old one.
     */
    private List<GSCategory> categoryList = new ArrayList<>();
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        categoryAdapter = new CategoryAdapter(this, categoryList);
        recyclerView.setAdapter(categoryAdapter);

        // Offline, no request is made here and nothing retries it, so the list stays empty until
        // the activity is created again.
        if (isNetworkAvailable()) {
            Loopj(API.URL_HOME_CATEGORY);
        } else {
            Toast.makeText(getApplicationContext(), "No Network Present.", Toast.LENGTH_LONG).show();
        }
    }

    void Loopj(String URL) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("RequestedURL", "" + URL);
        // Only a JSONObject success is handled; a failed request or a JSON array reply leaves the
        // list as it was, with no message.
        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Appends rather than replaces, so a second call with the same URL would show
                // every category twice.
                categoryList.addAll(new JsonParse(MainActivity.this).parseCategory(response));
                categoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The titles are the items' only identity: onOptionsItemSelected matches on them, so a
        // renamed title must change in both places.
        menu.add("Latest");
        menu.add("Favourite");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("Latest")) {
            // add with addToBackStack puts the fragment over the categories, so Back pops it and
            // shows the list again; each tap stacks another fragment.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SMSFavouriteFragment.newInstance("latest", ""))
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        if (item.getTitle().equals("Favourite")) {
            Intent in = new Intent(this, SMSList.class);
            in.putExtra("activityType", "favourite");
            startActivity(in);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
