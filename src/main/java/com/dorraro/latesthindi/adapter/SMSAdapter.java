/*
 * Lists SMS texts in a RecyclerView, where a null entry in the list becomes a loading row with a
 * progress bar and every other entry becomes a text row. Text rows render s_hindi as HTML and show
 * a count. Tapping a text row opens SingleSMSView with the whole list, the pagination object
 * carrying the tapped position, and the activity type. Call setGsPagination and setActivityType
 * before rows are tapped; until then an empty GSPagination and "" are sent.
 */
package com.dorraro.latesthindi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorraro.latesthindi.R;
import com.dorraro.latesthindi.SingleSMSView;
import com.dorraro.latesthindi.gettersetter.GSPagination;
import com.dorraro.latesthindi.gettersetter.GSSMSList;
import com.dorraro.latesthindi.support.GoogleAds;

import java.io.Serializable;
import java.util.List;

public class SMSAdapter extends RecyclerView.Adapter<SMSAdapter.MainViewHolder>  {
    /**
     * These view-type codes come from getItemViewType and select the layout in onCreateViewHolder.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;

    private List<GSSMSList> SMSList;
    private Context context;
    private String activityType = "";
    private GoogleAds googleAds;
    private GSPagination gsPagination;

    public SMSAdapter(Context context, List<GSSMSList> SMSList) {
        this.context = context;
        this.SMSList = SMSList;
        // A default object, so that a tap before setGsPagination still sends a pagination extra.
        gsPagination=new GSPagination();
        googleAds=new GoogleAds(context);
    }

    public void setGsPagination(GSPagination gsPagination) {
        this.gsPagination = gsPagination;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {
        // Loading rows are not bound, because their holder holds only a progress bar.
        if(holder.getItemViewType()==VIEW_ITEM){
            final GSSMSList gssmsList=SMSList.get(position);
            // This cast holds because onCreateViewHolder builds an SMSViewHolder for every
            // VIEW_ITEM row.
            final SMSViewHolder mholder=(SMSViewHolder)holder;
            mholder.txtSMS.setText(Html.fromHtml(gssmsList.getS_hindi()));
            mholder.txtNumber.setText(gssmsList.getS_count());

            mholder.LLMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    googleAds.caclulateIntersialAds();
                    Intent in = new Intent(context, SingleSMSView.class);
                    // The tapped position is written into the shared pagination object just before
                    // it goes into the intent, so each tap overwrites the value from the last one.
                    gsPagination.setPosition(position);
                    // The list must be a Serializable type such as ArrayList, or the cast throws;
                    // any null loading entries are sent with it.
                    in.putExtra("mylist", (Serializable) SMSList);
                    in.putExtra("pagination",gsPagination);
                    in.putExtra("activityType", activityType);
                    context.startActivity(in);
                }
            });
        }
    }

    /**
     * Returns only the text of the HTML, so "<b>Hi</b>" becomes "Hi".
     */
    public String stripHtml(String html) {
        return Html.fromHtml(html).toString();
    }

    @Override
    public int getItemCount() {
        // The count includes null loading entries, since each of them takes a row.
        return SMSList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View v) {
            super(v);
        }
    }

    public class ProgressViewHolder extends MainViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // For example, with a list of [sms, sms, null], position 2 gives VIEW_PROG (0) and
        // positions 0 and 1 give VIEW_ITEM (1).
        return SMSList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder holder = null;
        switch (viewType) {
            case VIEW_PROG:
                holder = new ProgressViewHolder(LayoutInflater.from(context).inflate(R.layout.spical_screen_progress, parent, false));
                break;
            case VIEW_ITEM:
                holder = new SMSViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sms_list, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }
    public class SMSViewHolder extends MainViewHolder {
        TextView txtSMS, txtNumber,txtcount;
        LinearLayout LLMain;

        public SMSViewHolder(View view) {
            super(view);
            txtSMS = view.findViewById(R.id.txtSMS);
            LLMain = view.findViewById(R.id.LLMain);
            txtNumber = view.findViewById(R.id.txtNumber);

        }
    }
}
