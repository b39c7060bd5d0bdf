/*
 * Shows a scrolling list of status texts in one of two modes chosen by the "activityType" intent
 * extra: "category" fetches pages from API.URL_SMSLIST over HTTP, while "favourite" reads all rows
 * from the local DatabaseHandler. Remote pages go through Loopj. Its callbacks run onPreExecute
 * before the request, then onPostExecute or the failure handler afterwards, and these append rows
 * to smsList. Each response updates the page, total_rec and limit fields, which decide whether the
 * endless-scroll listener asks for another page. Swipe-to-refresh reloads the first page, and the
 * snackbar's RETRY action reloads whatever address the URL field last held.
 */
package com.dorraro.latesthindi;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorraro.latesthindi.adapter.SMSAdapter;
import com.dorraro.latesthindi.databse.DatabaseHandler;
import com.dorraro.latesthindi.gettersetter.GSPagination;
import com.dorraro.latesthindi.gettersetter.GSSMSList;
import com.dorraro.latesthindi.support.API;
import com.dorraro.latesthindi.support.EndlessRecyclerOnScrollListener;
import com.dorraro.latesthindi.support.GoogleAds;
import com.dorraro.latesthindi.support.JsonParse;
import com.dorraro.latesthindi.support.MyAnalytical;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are kept in place in smsList, which the adapter also holds, so every clear or add here is
 * followed by notifyDataSetChanged.
 */
public class SMSList extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private List<GSSMSList> smsList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private SMSAdapter smsAdapter;
    private RecyclerView recyclerView;
    private Snackbar snackbar;
    private DatabaseHandler databaseHandler;
    Toolbar toolbar;
    RelativeLayout rel_screen_loder;
    RecyclerView.LayoutManager mLayoutManager;
    GSPagination gsPagination;
    /**
     * Paging state copied from the last parsed response. All three start at zero, so no extra page
     * is requested before the first response arrives.
     */
    private int page = 0, total_rec = 0, limit = 0;
    /**
     * fixUrl is the category address without a page parameter. URL is the address last set before
     * a request, and refresh and RETRY reuse it.
     */
    private String fixUrl = "", URL = "";
    String activityType = "", cid = "";

    private GoogleAds googleAds;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smslist);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mAdView = findViewById(R.id.adView);

        googleAds = new GoogleAds(this);
        googleAds.bannerAds(mAdView);

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initData runs before activityType and cid are read below, so the adapter and
        // gsPagination first receive empty strings. The favourite branch and onPostExecute hand
        // them the real values later.
        initData();

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("activityType")) {
                activityType = getIntent().getExtras().getString("activityType");
            }
        }
        // An activityType other than "category" or "favourite" loads nothing.
        if (activityType.equals("category")) {
            ab.setTitle("Status");
            fixUrl = API.URL_SMSLIST + "?category_id=" + getIntent().getStringExtra("cid");
            // For a cid of 7 this gives fixUrl ending in ?category_id=7 and URL ending in
            // ?category_id=7&page=1.
            URL = API.URL_SMSLIST + "?category_id=" + getIntent().getStringExtra("cid") + "&page=1";
            cid = getIntent().getStringExtra("cid");
            if (isNetworkAvailable()) {
                Loopj(URL);
            } else {
                showSnackbar();
            }
        }
        if (activityType.equals("favourite")) {
            ab.setTitle("Favourite Status");
            smsList.clear();
            smsList.addAll(databaseHandler.getAllFavouriteStatus());
            gsPagination.setTotal_rec(smsList.size());
            smsAdapter.setActivityType(activityType);
            smsAdapter.notifyDataSetChanged();
            // Refresh is turned off in this mode, since onRefresh would build its address from
            // fixUrl, which stays empty here.
            swipeRefreshLayout.setEnabled(false);
        }
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }
        );
    }

    void initData() {
        MyAnalytical.getInstance().trackScreenView("Status List Screen");
        databaseHandler = new DatabaseHandler(this);
        recyclerView = findViewById(R.id.recycler_view);
        rel_screen_loder = findViewById(R.id.rel_screen_loder);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        smsAdapter = new SMSAdapter(this, smsList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(smsAdapter);

        gsPagination = new GSPagination();
        gsPagination.setPage(page);
        gsPagination.setTotal_rec(total_rec);
        gsPagination.setLimit(limit);
        gsPagination.setCategoryID(cid);
        gsPagination.setCategoryName("Sample");
        smsAdapter.setGsPagination(gsPagination);
        smsAdapter.setActivityType(activityType);

        // The current_page argument is not used. The next page number comes from the page field
        // set by the last response.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (!activityType.equals("favourite")) {
                    // load the next page only while the server may still have more records
                    if (total_rec > limit * page) {
                        // With limit 20 and page 2, a total_rec of 45 passes (45 > 40) and page 3
                        // is requested, while 40 stops paging.
                        page = page + 1;
                        // page has already been advanced, so this requests the page after the one
                        // last loaded.
                        URL = fixUrl + "&page=" + page;
                        if (isNetworkAvailable()) {
                            Loopj(URL);
                        } else {
                            Toast.makeText(getApplicationContext(), "No Network Present.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing first makes onPreExecute show the full-screen loader rather than a footer row.
        smsList.clear();
        smsAdapter.notifyDataSetChanged();
        URL = fixUrl + "&page=1";
        if (isNetworkAvailable()) {
            Loopj(URL);
        } else {
            showSnackbar();
            swipeRefreshLayout.setRefreshing(false);
        }
        // The swipe spinner is hidden right away in both branches. Progress is then shown by the
        // loader from onPreExecute instead.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onPreExecute() {
        // The loader is hidden first so that it ends up visible only when the list is empty.
        rel_screen_loder.setVisibility(View.GONE);
        if (smsList.size() == 0) {
            rel_screen_loder.setVisibility(View.VISIBLE);
        } else {
            // a null entry acts as the loading footer of the list
            smsList.add(null);
        }
        smsAdapter.notifyDataSetChanged();
    }

    private void onPostExecute(JSONObject jsonObj) {
        swipeRefreshLayout.setRefreshing(false);
        // Undoes onPreExecute. With an empty list it hides the full-screen loader; otherwise it
        // removes the last item, which is the null footer added there.
        if (smsList.size() == 0) {
            rel_screen_loder.setVisibility(View.GONE);
        } else {
            smsList.remove(smsList.size() - 1);
        }
        // A missing or non-numeric field is ignored and the earlier values stay. If parsing page
        // throws, total_rec and limit are not updated either, since the whole block is skipped.
        try {
            page = Integer.parseInt(jsonObj.getString("page"));
            total_rec = Integer.parseInt(jsonObj.getString("total_rec"));
            limit = Integer.parseInt(jsonObj.getString("limit"));
        } catch (Exception e) {
        }
        // New rows are appended after the existing ones, so earlier pages stay in place and
        // scrolling position is kept.
        smsList.addAll(new JsonParse(SMSList.this).parseSMSList(jsonObj, page, limit));

        // The same gsPagination object is reused. Its values are refreshed and handed back to the
        // adapter together with cid, which is set by this point in category mode.
        gsPagination.setPage(page);
        gsPagination.setTotal_rec(total_rec);
        gsPagination.setLimit(limit);
        gsPagination.setCategoryID(cid);
        gsPagination.setCategoryName("Sample");
        smsAdapter.setGsPagination(gsPagination);
        smsAdapter.setActivityType(activityType);
        smsAdapter.notifyDataSetChanged();
    }

    private void onError() {

    }

    void Loopj(String URL){
        // A new client is created for every request.
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("RequestedURL", "" + URL);
        client.get(URL, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // Runs before the request so that the loader or footer is in place before any rows
                // arrive.
                onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // A body that is not JSON, such as an error page, is handled as a failure.
                    String decode = new String(response, "UTF-8");
                    Log.e("Convert ", "decode : " + decode);
                    JSONObject obj = new JSONObject(decode);
                    onPostExecute(obj);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reusing the failure path removes the loader or footer and shows the
                    // snackbar, as for a network error.
                    onFailure(statusCode, headers, response, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Takes away the loader or footer that onPreExecute showed; RETRY loads URL again.
                swipeRefreshLayout.setRefreshing(false);
                if (smsList.size() == 0) {
                    rel_screen_loder.setVisibility(View.GONE);
                } else {
                    smsList.remove(smsList.size() - 1);
                }
                smsAdapter.notifyDataSetChanged();
                showSnackbar();
            }

            @Override
            public void onRetry(int retryNo) {
                // Each retry attempt by the HTTP client calls onError, which has an empty body.
                onError();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The favourite list is reloaded from the database each time the activity restarts, and
        // total_rec in gsPagination is set to its row count.
        if (activityType.equals("favourite")) {
            smsList.clear();
            smsList.addAll(databaseHandler.getAllFavouriteStatus());
            gsPagination.setTotal_rec(smsList.size());
            smsAdapter.setActivityType(activityType);
            smsAdapter.notifyDataSetChanged();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself connected. It returns
        // false when no network is active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showSnackbar() {
        // The snackbar stays until dismissed. The field keeps the latest one so that the RETRY
        // click can dismiss it.
        snackbar = Snackbar
                .make(recyclerView, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        // If the device is still offline, a fresh snackbar is shown so RETRY can
                        // be tapped again.
                        if (isNetworkAvailable()) {
                            // This retries the exact address last requested, whether that was the
                            // first page or a later one.
                            Loopj(URL);
                        } else {
                            showSnackbar();
                        }
                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
