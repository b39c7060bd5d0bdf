/*
 * Shows a scrolling list of SMS texts in one of three modes picked by the "activityType" argument:
 * "category" and "latest" load numbered pages from the remote list endpoint, while "favourite"
 * reads everything from the local database. Each remote load goes through Loopj. Its onStart calls
 * onPreExecute to show a loader. onSuccess parses the JSON and hands it to onPostExecute, which
 * takes the loader away and appends the items. onFailure takes the loader away and shows the
 * network-error panel. The fields page, total_rec and limit are written from each response and
 * read by the endless-scroll listener to decide whether another page exists.
 */
package com.dorraro.latesthindi.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorraro.latesthindi.R;
import com.dorraro.latesthindi.adapter.SMSAdapter;
import com.dorraro.latesthindi.databse.DatabaseHandler;
import com.dorraro.latesthindi.gettersetter.GSPagination;
import com.dorraro.latesthindi.gettersetter.GSSMSList;
import com.dorraro.latesthindi.support.API;
import com.dorraro.latesthindi.support.EndlessRecyclerOnScrollListener;
import com.dorraro.latesthindi.support.JsonParse;
import com.dorraro.latesthindi.support.MyAnalytical;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSFavouriteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Bundle keys shared by newInstance, which stores the two strings, and onCreateView, which
     * reads them back.
     */
    private static final String ARG_SECTION_ACTIVITY_TYPE = "activityType";
    private static final String ARG_SECTION_ACTIVITY_CID = "cid";
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    private DatabaseHandler databaseHandler;

    private List<GSSMSList> SMSList = new ArrayList<GSSMSList>();
    private SMSAdapter smsAdapter;
    RelativeLayout rel_screen_loder;
    RelativeLayout relNoNetworkError;
    RelativeLayout relNoFavouriteRecode;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Paging state, all 0 until the first response arrives; with these zeros onLoadMore's check 0
     * > 0 * 0 is false, so no extra page is asked for before then.
     */
    private int page = 0;
    private int total_rec = 0;
    private int limit = 0;

    Button btnRefresh;
    /**
     * fixUrl is the endpoint without a page number, used to build later pages; URL is the last
     * address requested, which the Refresh button asks for again.
     */
    private String fixUrl = "";
    private String URL = "";


    GSPagination gsPagination;

    String activityType = "";
    String cid = "";

    public static SMSFavouriteFragment newInstance(String activityType, String cid) {
        SMSFavouriteFragment fragment = new SMSFavouriteFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SECTION_ACTIVITY_TYPE, activityType);
        args.putSerializable(ARG_SECTION_ACTIVITY_CID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    public SMSFavouriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_smslist, container, false);
        initData(rootView);
        // Read after initData has run, so initData saw activityType and cid as "", and
        // gsPagination and the adapter only get the real values later; getArguments() is non-null
        // only when the fragment was built through newInstance.
        activityType = getArguments().getString(ARG_SECTION_ACTIVITY_TYPE);
        cid = getArguments().getString(ARG_SECTION_ACTIVITY_CID);


        // fixUrl already carries "?category_id=", so page numbers for this mode are appended later
        // with "&page=".
        if (activityType.equals("category")) {
            // category open
            if (isNetworkAvailable()) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
            fixUrl = API.URL_SMSLIST + "?category_id=" + cid;
            URL = API.URL_SMSLIST + "?category_id=" + cid + "&page=1";
            this.cid = cid;
            if (isNetworkAvailable()) {
                Loopj(URL);
            } else {
                relNoNetworkError.setVisibility(View.VISIBLE);
            }
        }

        // fixUrl has no query string here, which is why onLoadMore and onRefresh use "?page=" when
        // the mode is "latest".
        if (activityType.equals("latest")) {
            if (isNetworkAvailable()) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
            fixUrl = API.URL_SMSLIST;
            URL = API.URL_SMSLIST + "?page=1";
            this.cid = cid;
            if (isNetworkAvailable()) {
                Loopj(URL);
            } else {
                relNoNetworkError.setVisibility(View.VISIBLE);
            }
        }


        // Favourite mode makes no request; the cursor is used only to count rows and is closed at
        // once, then the full list is loaded and its size becomes the pagination total.
        if (activityType.equals("favourite")) {
            swipeRefreshLayout.setEnabled(false);


            Cursor c = databaseHandler.getFavouriteCursor();
            int rows = c.getCount();
            c.close();
            if (rows == 0) {
                relNoFavouriteRecode.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(false);
            } else {
                SMSList.clear();
                SMSList.addAll(databaseHandler.getAllFavouriteStatus());
                gsPagination.setTotal_rec(SMSList.size());
                smsAdapter.setActivityType(activityType);
                smsAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setEnabled(false);
            }
        }


        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }


        );
        return rootView;
    }


    /**
     * Must run before any request, because the Loopj callbacks touch these views, the adapter and
     * gsPagination.
     */
    void initData(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.appbar);

        relNoNetworkError = view.findViewById(R.id.relNoNetworkError);
        relNoFavouriteRecode = view.findViewById(R.id.relNoFavouriteRecode);

        MyAnalytical.getInstance().trackScreenView("Status List Screen");
        databaseHandler = new DatabaseHandler(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        rel_screen_loder = view.findViewById(R.id.rel_screen_loder);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        btnRefresh = view.findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Loopj(URL);
                } else {
                    relNoNetworkError.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "No Network Present", Toast.LENGTH_LONG).show();

                }

            }
        });

        // The adapter keeps this same SMSList, so every change is made to the list and then
        // announced with notifyDataSetChanged.
        smsAdapter = new SMSAdapter(getActivity(), SMSList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(smsAdapter);

        gsPagination = new GSPagination();
        gsPagination.setPage(page);
        gsPagination.setTotal_rec(total_rec);
        gsPagination.setLimit(limit);
        gsPagination.setCategoryID(cid);
        gsPagination.setCategoryName("Ravi");

        smsAdapter.setGsPagination(gsPagination);
        smsAdapter.setActivityType(activityType);

        // The listener's current_page argument is not used; paging relies on the fragment's own
        // page, total_rec and limit from the last response.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                /**
                 * if Not favourite then pagination is display.
                 */
                if (!activityType.equals("favourite")) {
                    // More records remain while total_rec exceeds limit * page, e.g. total_rec 45,
                    // limit 20: after page 2, 45 > 40 asks for page 3; after page 3, 45 > 60 is
                    // false and loading stops.
                    if (total_rec > (limit * page)) {
                        page = page + 1;
                        if (activityType.equals("latest")) {
                            URL = fixUrl + "?page=" + page;
                        } else {
                            URL = fixUrl + "&page=" + page;
                        }
                        if (isNetworkAvailable()) {
                            Loopj(URL);
                        } else {
                            Toast.makeText(getActivity(), "No Network Present.", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Emptying the list first makes onPreExecute show the full-screen loader instead of a
        // loading row, and the load restarts at page 1.
        SMSList.clear();
        smsAdapter.notifyDataSetChanged();
        if (activityType.equals("latest")) {
            URL = fixUrl + "?page=1";
        } else {
            URL = fixUrl + "&page=1";
        }
        if (isNetworkAvailable()) {
            Loopj(URL);

        } else {
            relNoNetworkError.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Picks the loading indicator by list size: an empty list gets the full-screen loader, a
     * non-empty one gets a null row at the end.
     */
    private void onPreExecute() {
        rel_screen_loder.setVisibility(View.GONE);
        relNoNetworkError.setVisibility(View.GONE);
        if (SMSList.size() == 0) {
            rel_screen_loder.setVisibility(View.VISIBLE);
        } else {
            // null item acts as the loading row at the end of the list
            SMSList.add(null);
        }
        smsAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes onPreExecute by the same size test: with items present, the last entry is the null
     * loading row, so it is removed before new items are appended.
     */
    private void onPostExecute(JSONObject jsonObject) {
        swipeRefreshLayout.setRefreshing(false);

        if (SMSList.size() == 0) {
            rel_screen_loder.setVisibility(View.GONE);
        } else {
            SMSList.remove(SMSList.size() - 1);
        }
        // If any of the three fields is missing or not a number, the exception is swallowed and
        // the values from the previous response stay, so paging continues from the old state.
        try {
            this.page = Integer.parseInt(jsonObject.getString("page"));
            this.total_rec = Integer.parseInt(jsonObject.getString("total_rec"));
            this.limit = Integer.parseInt(jsonObject.getString("limit"));
        } catch (Exception exception) {
        }
        // The parser gets the page and limit just read, so the appended items are built from this
        // response's own page data.
        SMSList.addAll(new JsonParse(getActivity()).parseSMSList(jsonObject,
                this.page,
                this.limit));
        gsPagination.setPage(page);
        gsPagination.setTotal_rec(total_rec);
        gsPagination.setLimit(limit);
        gsPagination.setCategoryID(cid);
        gsPagination.setCategoryName("Ravi");
        smsAdapter.setGsPagination(gsPagination);
        smsAdapter.setActivityType(activityType);
        smsAdapter.notifyDataSetChanged();

    }

    private void onError() {

    }

    /**
     * A new client is made for each call; the callbacks are expected on the main thread, which is
     * why they change views directly.
     */
    void Loopj(String URL) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("RequestedURL", "" + URL);

        client.get(URL, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                onPreExecute();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The response bytes are decoded as UTF-8 before being parsed as a JSON
                    // object.
                    String decode = new String(response, "UTF-8");
                    Log.e("Convert ", "decode : " + decode);
                    JSONObject jsonObject = new JSONObject(decode);


                    onPostExecute(jsonObject);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // a body that is not JSON, such as an error page, is a failure
                    onFailure(statusCode, headers, response, e);
                }


                // called when response HTTP status is "200 OK"
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // take away the loader or loading row, and offer the Refresh button
                swipeRefreshLayout.setRefreshing(false);
                // Same size test as onPostExecute: the null row added in onPreExecute is the last
                // entry whenever the list was non-empty.
                if (SMSList.size() == 0) {
                    rel_screen_loder.setVisibility(View.GONE);
                } else {
                    SMSList.remove(SMSList.size() - 1);
                }
                smsAdapter.notifyDataSetChanged();
                relNoNetworkError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRetry(int retryNo) {
                onError();
                // called when request is retried
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; getActivity() must be
     * non-null, so this is valid only while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Runs each time the fragment becomes visible, so favourites changed elsewhere show up. The
     * list is rebuilt from the database each time, and the empty-state panel is shown or hidden to
     * match.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (activityType.equals("favourite")) {

            Cursor c = databaseHandler.getFavouriteCursor();
            int rows = c.getCount();
            c.close();
            if (rows == 0) {
                relNoFavouriteRecode.setVisibility(View.VISIBLE);
                SMSList.clear();
                smsAdapter.notifyDataSetChanged();
            } else {
                relNoFavouriteRecode.setVisibility(View.GONE);
                SMSList.clear();
                SMSList.addAll(databaseHandler.getAllFavouriteStatus());
                gsPagination.setTotal_rec(SMSList.size());
                smsAdapter.setActivityType(activityType);
                smsAdapter.notifyDataSetChanged();
            }
        }
    }
}
