/*
 * Shows status texts one per page in a swipeable pager, starting from a list and a pagination
 * object passed in the launching Intent. When the user lands on the last loaded entry and the
 * server reports more records, the next page is fetched over HTTP, parsed and appended, and the
 * adapter is refreshed. The fields page, limit, total_rec and position are shared by the page
 * listener, the HTTP callbacks and the click handler, and position must always index a loaded
 * entry. Buttons move between entries, toggle a favourite in the local database, toggle a like
 * kept in preferences, share the text with other apps or copy it.
 */
package com.dorraro.latesthindi;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorraro.latesthindi.databse.DatabaseHandler;
import com.dorraro.latesthindi.fragment.SMSFragment;
import com.dorraro.latesthindi.gettersetter.GSPagination;
import com.dorraro.latesthindi.gettersetter.GSSMSList;
import com.dorraro.latesthindi.support.API;
import com.dorraro.latesthindi.support.GoogleAds;
import com.dorraro.latesthindi.support.JsonParse;
import com.dorraro.latesthindi.support.MyAnalytical;
import com.dorraro.latesthindi.support.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSMSView extends AppCompatActivity implements View.OnClickListener {

    private AdView mAdView;
    /**
     * Each navigation, favourite and like click calls caclulateIntersialAds on this helper before
     * doing its own work.
     */
    private GoogleAds googleAds;
    private ViewPager mViewPager;
    private ImageButton ibtnpriv, ibtnfavourite, ibtnlike, ibtnnext, ibtnengigernalshare, ibtnengwhatsup, ibtnengcopy, ibthike, ibtnengimessanger;
    private TextView txtlike, txtpos, txttotal;
    /**
     * page is the last page number loaded, limit the page size, total_rec the record count
     * reported for the whole list, and position the pager index currently shown.
     */
    private int page = 0, total_rec = 0, limit = 0, position = 0;
    /**
     * fixUrl is the list endpoint without a page parameter and URL the last page address built
     * from it; activityType is "category", "latest", "favourite" or empty.
     */
    private String fixUrl = "", URL = "", activityType = "";
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Backs the pager adapter; entries are only ever appended, so indexes already shown stay valid
     * after a load.
     */
    private ArrayList<GSSMSList> arrayListSMS;
    private ProgressDialog pDialog;
    private DatabaseHandler databaseHandler;
    private SessionManager sessionManager;
    /**
     * Comes from the Intent; it also supplies the category id for URLs and the total shown in
     * txttotal.
     */
    private GSPagination pagination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_smsview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initialize();

        mAdView = findViewById(R.id.adView);
        googleAds = new GoogleAds(this);
        googleAds.bannerAds(mAdView);

        ActionBar ab = getSupportActionBar();
        ab.setTitle("Status");
        ab.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // activityType stays "" when the extra is absent, so the equals checks below have a value
        // to compare.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("activityType")) {
            activityType = getIntent().getExtras().getString("activityType");
        }

        // The category address already carries a query string, so later pages are appended with
        // "&page=", while the latest address has none and uses "?page="; onPageSelected branches
        // on activityType for this reason.
        if (activityType.equals("category")) {
            fixUrl = API.URL_SMSLIST + "?category_id=" + pagination.getCategoryID();
            URL = API.URL_SMSLIST + "?category_id=" + pagination.getCategoryID() + "&page=1";
        }
        if (activityType.equals("latest")) {
            fixUrl = API.URL_SMSLIST;
            URL = API.URL_SMSLIST + "?page=1";
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, so the field is reached through
                // SingleSMSView.this.
                SingleSMSView.this.position = position;
                // Load the next page when the last loaded item is reached and more records remain
                if (!activityType.equals("favourite")) {
                    // Example: limit 20, page 1, total_rec 45, 20 entries loaded; landing on index
                    // 19 gives 45 > 20, so page 2 is requested. With 40 entries, index 39 gives 45
                    // > 40 and page 3 loads; at page 3, 45 > 60 is false and loading stops.
                    if (SingleSMSView.this.position == arrayListSMS.size() - 1 && total_rec > (limit * page)) {
                        page++;
                        if (activityType.equals("latest")) {
                            URL = fixUrl + "?page=" + page;
                        } else {
                            URL = fixUrl + "&page=" + page;
                        }
                        if (isNetworkAvailable()) {
                            Loopj(URL);
                        } else {
                            Toast.makeText(getApplicationContext(), "No Network Present.", Toast.LENGTH_LONG).show();
                            // nothing was loaded, so the same page is asked for next time
                            page--;
                        }
                    }
                }

                // Runs on every selection, including right after a load has started, so it shows
                // the entry already in the list.
                UIUpdate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Order matters here: the adapter is set, the list filled and notifyDataSetChanged called
     * before setCurrentItem, so the pager knows how many items exist when the starting position is
     * applied.
     */
    private void initialize() {
        MyAnalytical.getInstance().trackScreenView("Single Status Screen");
        databaseHandler = new DatabaseHandler(this);
        sessionManager = new SessionManager(this);
        arrayListSMS = new ArrayList<>();

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The mylist extra is required; addAll throws a NullPointerException if it is missing.
        ArrayList<GSSMSList> myList = (ArrayList<GSSMSList>) getIntent().getSerializableExtra("mylist");
        arrayListSMS.addAll(myList);

        // Paging state is seeded from the caller so loading continues after the last page the
        // caller already fetched.
        pagination = (GSPagination) getIntent().getSerializableExtra("pagination");
        limit = pagination.getLimit();
        page = pagination.getPage();
        total_rec = pagination.getTotal_rec();

        mSectionsPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(pagination.getPosition());
        // The field is set directly because the page listener is attached only later in onCreate
        // and will not report this first selection.
        position = pagination.getPosition();

        ibtnpriv = findViewById(R.id.ibtnpriv);
        ibtnfavourite = findViewById(R.id.ibtnfavourite);
        ibtnlike = findViewById(R.id.ibtnlike);
        ibtnnext = findViewById(R.id.ibtnnext);
        ibtnengigernalshare = findViewById(R.id.ibtnengigernalshare);
        ibtnengwhatsup = findViewById(R.id.ibtnengwhatsup);
        ibtnengimessanger = findViewById(R.id.ibtnengimessanger);
        ibtnengcopy = findViewById(R.id.ibtnengcopy);
        ibthike = findViewById(R.id.ibthike);

        txtlike = findViewById(R.id.txtlike);
        txtpos = findViewById(R.id.txtpos);
        txttotal = findViewById(R.id.txttotal);

        ibtnpriv.setOnClickListener(this);
        ibtnfavourite.setOnClickListener(this);
        ibtnlike.setOnClickListener(this);
        ibtnnext.setOnClickListener(this);
        ibtnengigernalshare.setOnClickListener(this);
        ibtnengwhatsup.setOnClickListener(this);
        ibtnengimessanger.setOnClickListener(this);
        ibtnengcopy.setOnClickListener(this);
        ibthike.setOnClickListener(this);

        // Needs the views found above and a valid position, so it comes last.
        UIUpdate();
    }

    /**
     * Builds one SMSFragment per entry from its getS_hindi text; as a state adapter it may destroy
     * fragments for pages far from the current one and recreate them through getItem.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SMSFragment.newInstance(arrayListSMS.get(position).getS_hindi());
        }

        @Override
        public int getCount() {
            // Reads the live list size, so after entries are appended notifyDataSetChanged lets
            // the pager reach them.
            return arrayListSMS.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Logs at error level with the class's simple name as the tag.
     */
    static void showLog(String title, String message) {
        Log.e(SingleSMSView.class.getSimpleName(), title + " : " + message);
    }

    /**
     * Shows a new non-cancelable dialog for each request, blocking interaction until onPostExecute
     * or onFailure dismisses it.
     */
    private void onPreExecute() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Takes page, total_rec and limit from string fields of the response. If one is missing or not
     * numeric, the catch keeps the values already parsed and leaves the rest unchanged: with page
     * parsed but total_rec absent, page is new while total_rec and limit keep their old values.
     * The entries are then parsed with the resulting page and limit and appended.
     */
    private void onPostExecute(JSONObject jsonObj) {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

        try {
            page = Integer.parseInt(jsonObj.getString("page"));
            total_rec = Integer.parseInt(jsonObj.getString("total_rec"));
            limit = Integer.parseInt(jsonObj.getString("limit"));
        } catch (Exception e) {
        }

        arrayListSMS.addAll(new JsonParse(this).parseSMSList(jsonObj, page, limit));
        mSectionsPagerAdapter.notifyDataSetChanged();
    }

    /**
     * This issues a GET for one page. The dialog opens in onStart and closes in onPostExecute or
     * onFailure, which also takes a body that is not JSON.
     */
    void Loopj(String URL) {
        // A new client is created for each request.
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("RequestedURL", "" + URL);
        client.get(URL, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The body is decoded as UTF-8 and must be a single JSON object.
                    String decoded = new String(response, "UTF-8");
                    Log.e("Convert ", "decode : " + decoded);
                    JSONObject obj = new JSONObject(decoded);
                    onPostExecute(obj);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON goes through onFailure, so the dialog closes and the
                    // page counter is restored, as on a network error.
                    onFailure(statusCode, headers, response, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The null check covers a failure reported before onStart ever created a dialog.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The page raised in onPageSelected was not loaded, so it is asked for again.
                page--;
            }

            @Override
            public void onRetry(int retryNo) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button acts on the entry at the current position, read once here.
        GSSMSList gssmsList = arrayListSMS.get(position);
        switch (v.getId()) {

            case R.id.ibtnpriv:

                googleAds.caclulateIntersialAds();

                // At index 0 nothing moves, though the ad helper has still been called.
                if (position > 0) {
                    mViewPager.setCurrentItem(position - 1);
                    UIUpdate();
                }
                break;

            case R.id.ibtnfavourite:
                googleAds.caclulateIntersialAds();
                // Toggles by status id: an existing favourite is deleted, otherwise the whole
                // entry is stored.
                if (databaseHandler.checkExistFavourite(gssmsList.getS_id())) {
                    databaseHandler.deleteFavouriteStatus(gssmsList.getS_id());
                    Toast toast = Toast.makeText(getApplicationContext(), "Status is Removed to Favourite", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    databaseHandler.addToFavourite(gssmsList);
                    Toast toast = Toast.makeText(getApplicationContext(), "Status is Added to Favourite", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // The icon is set from a fresh database check rather than from the branch taken.
                setFavouriteIcon(gssmsList.getS_id());

                break;

            case R.id.ibtnlike:

                googleAds.caclulateIntersialAds();

                // Like state is remembered locally per status id
                if (sessionManager.getIntPreferences("LIKED" + gssmsList.getS_id(), 0) == 0) {
                    // Liking stores 1 under "LIKED" plus the id, sends the like to the server
                    // through a WebView load whose result is not read, and raises the local count.
                    ibtnlike.setImageResource(R.drawable.ic_liked);
                    sessionManager.setIntPreferences("LIKED" + gssmsList.getS_id(), 1);
                    WebView webview = new WebView(getApplicationContext());
                    webview.loadUrl("http://status-host.example/application/statusapp/api/like.php?sms_id=" + gssmsList.getS_id());
                    // Example: a like count of "12" shows "13 likes" and is stored back as "13"; a
                    // non-numeric count makes Integer.parseInt throw.
                    txtlike.setText((Integer.parseInt(gssmsList.getLike()) + 1) + " likes");
                    Toast toast = Toast.makeText(getApplicationContext(), "Thanks For Liked This Status", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    gssmsList.setLike("" + (Integer.parseInt(gssmsList.getLike()) + 1));
                    arrayListSMS.set(position, gssmsList);
                } else {
                    // Unliking only clears the preference and lowers the local count, "13" to
                    // "12"; no request is sent in this branch.
                    sessionManager.setIntPreferences("LIKED" + gssmsList.getS_id(), 0);
                    ibtnlike.setImageResource(R.drawable.ic_like);
                    txtlike.setText((Integer.parseInt(gssmsList.getLike()) - 1) + " likes");
                    gssmsList.setLike("" + (Integer.parseInt(gssmsList.getLike()) - 1));
                    arrayListSMS.set(position, gssmsList);
                }
                // Reloads the icon from the preference just written.
                setLike(gssmsList.getS_id());

                break;

            case R.id.ibtnnext:

                googleAds.caclulateIntersialAds();

                // Setting an item in the pager fires onPageSelected, so reaching the last loaded
                // entry with this button also triggers the next page load.
                if (position <= arrayListSMS.size() - 1) {
                    mViewPager.setCurrentItem(position + 1);
                    UIUpdate();
                }

                break;

            case R.id.ibtnengigernalshare:

                // Html.fromHtml turns the stored markup into styled text, and the TextView's
                // getText().toString() yields its plain characters for sharing.
                TextView temp = new TextView(this);
                temp.setText(Html.fromHtml(arrayListSMS.get(position).getS_hindi()));

                Intent sendIntentHindi = new Intent();
                sendIntentHindi.setAction(Intent.ACTION_SEND);
                sendIntentHindi.putExtra(Intent.EXTRA_TEXT, temp.getText().toString());
                sendIntentHindi.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(sendIntentHindi, "Share via"));

                break;

            case R.id.ibtnengwhatsup:

                TextView tempw = new TextView(this);
                tempw.setText(Html.fromHtml(arrayListSMS.get(position).getS_hindi()));

                Intent shareHWhatsapp = new Intent();
                shareHWhatsapp.setAction(Intent.ACTION_SEND);
                shareHWhatsapp.putExtra(Intent.EXTRA_TEXT, tempw.getText().toString());
                shareHWhatsapp.setType("text/plain");
                // setPackage limits the intent to one messaging app; when it is not installed
                // startActivity throws ActivityNotFoundException and a toast asks the user to
                // install it.
                shareHWhatsapp.setPackage("com.whatsapp");
                shareHWhatsapp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(shareHWhatsapp);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.ibtnengimessanger:

                TextView tempm = new TextView(this);
                tempm.setText(Html.fromHtml(arrayListSMS.get(position).getS_hindi()));

                Intent sendMSGHIntent = new Intent();
                sendMSGHIntent.setAction(Intent.ACTION_SEND);
                sendMSGHIntent.putExtra(Intent.EXTRA_TEXT, tempm.getText().toString());
                sendMSGHIntent.setType("text/plain");
                // Same plain-text share restricted to another app's package, with the same install
                // prompt on failure.
                sendMSGHIntent.setPackage("com.facebook.orca");


                try {
                    startActivity(sendMSGHIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.ibthike:

                TextView temph = new TextView(this);
                temph.setText(Html.fromHtml(arrayListSMS.get(position).getS_hindi()));

                Intent sendMSGHIntenth = new Intent();
                sendMSGHIntenth.setAction(Intent.ACTION_SEND);
                sendMSGHIntenth.putExtra(Intent.EXTRA_TEXT, temph.getText().toString());
                sendMSGHIntenth.setType("text/plain");
                // Same plain-text share restricted to a third app's package, with its own install
                // prompt.
                sendMSGHIntenth.setPackage("com.bsb.hike");


                try {
                    startActivity(sendMSGHIntenth);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Please Install Hike Messenger", Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.ibtnengcopy:

                TextView tempc = new TextView(this);
                tempc.setText(Html.fromHtml(arrayListSMS.get(position).getS_hindi()));

                // Before Honeycomb (API 11) only android.text.ClipboardManager exists. Later versions
                // use the android.content variant with ClipData.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(tempc.getText().toString());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip is built directly from the Spanned text under the label "label";
                    // the plain-text copy in tempc is used only on the older path.
                    ClipData clip = ClipData.newPlainText("label", Html.fromHtml(arrayListSMS.get(position).getS_hindi()));
                    clipboard.setPrimaryClip(clip);
                }
                Toast toast = Toast.makeText(getApplicationContext(), "Copied Hindi Status", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                break;
        }
    }

    /**
     * Shows the total from the pagination extra, the one-based position and the like count, then
     * syncs both icons; position must be within arrayListSMS.
     */
    void UIUpdate() {
        txttotal.setText("" + pagination.getTotal_rec());
        GSSMSList gsSMS = arrayListSMS.get(position);
        txtpos.setText("" + (position + 1));
        txtlike.setText(gsSMS.getLike() + " Liked");
        setLike(gsSMS.getS_id());
        setFavouriteIcon(gsSMS.getS_id());
    }

    /**
     * A stored 0, which is also the default for an unknown id, means not liked.
     */
    void setLike(String sid) {
        if (sessionManager.getIntPreferences("LIKED" + sid, 0) == 0) {
            ibtnlike.setImageResource(R.drawable.ic_like);
        } else {
            ibtnlike.setImageResource(R.drawable.ic_liked);
        }
    }

    /**
     * The database is the only source for favourite state, so the icon follows whatever
     * checkExistFavourite reports.
     */
    void setFavouriteIcon(String sid) {
        if (databaseHandler.checkExistFavourite(sid)) {
            ibtnfavourite.setImageResource(R.drawable.favourited);
        } else {
            ibtnfavourite.setImageResource(R.drawable.favourite);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as unavailable
        // here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
