/*
 * Shows category cards in a RecyclerView, each with a scrolling title, a joke count and a
 * Picasso-loaded image that has a spinner over it while it loads. Tapping a card updates the
 * shared GoogleAds counter and opens SMSList for that category's id. The adapter reads the list it
 * was given on every bind and count, so edits to that list show only after the RecyclerView is
 * notified.
 */
package com.dorraro.latesthindi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorraro.latesthindi.R;
import com.dorraro.latesthindi.SMSList;
import com.dorraro.latesthindi.gettersetter.GSCategory;
import com.dorraro.latesthindi.support.GoogleAds;
import com.dorraro.latesthindi.support.ImageLoadedCallback;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private List<GSCategory> categoryList;
    private Context context;
    private GoogleAds googleAds;

    public CategoryAdapter(Context context, List<GSCategory> categoryList) {
        this.categoryList = categoryList;
        this.context = context;
        // A single GoogleAds instance serves the click handler of every card this adapter binds.
        googleAds = new GoogleAds(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCattitle, txtTotalchutkule;
        ImageView imgcategory;
        ProgressBar pcategoryloader;
        CardView LLmain;

        public MyViewHolder(View view) {
            super(view);
            txtCattitle = view.findViewById(R.id.txtCattitle);
            txtTotalchutkule = view.findViewById(R.id.txtTotalchutkule);
            imgcategory = view.findViewById(R.id.imgcategory);
            pcategoryloader = view.findViewById(R.id.pcategoryloader);
            LLmain = view.findViewById(R.id.LLmain);
            // A marquee only scrolls on a selected view, so selecting the title here, with
            // single-line mode set, is what makes long names scroll instead of being cut off.
            txtCattitle.setSelected(true);
            txtCattitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtCattitle.setSingleLine(true);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder mholder, int position) {
        // The position must lie in 0 to size-1, and the entry must be non-null because its getters
        // are called straight away.
        final GSCategory gsCategory = categoryList.get(position);
        mholder.txtCattitle.setText(gsCategory.getC_name());
        // A total of 12 shows as "12 Jokes".
        mholder.txtTotalchutkule.setText(gsCategory.getC_total_sms() + " Jokes");

        // Spaces are escaped so the URL loads, e.g. "my cat.jpg" becomes "my%20cat.jpg". An empty
        // image value loads nothing and clears what a recycled card still shows or loads.
        String urlString = gsCategory.getC_img().replaceAll(" ", "%20");
        if (!gsCategory.getC_img().equals("")) {
            // The spinner is shown before the request starts; each callback below hides it again,
            // so a failed load does not leave it spinning.
            mholder.pcategoryloader.setVisibility(View.VISIBLE);
            Picasso.with(context).load(urlString)
                    .into(mholder.imgcategory, new ImageLoadedCallback(mholder.pcategoryloader) {
                        @Override
                        public void onSuccess() {
                            if (mholder.pcategoryloader != null) {
                                mholder.pcategoryloader.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onError() {
                            if (mholder.pcategoryloader != null) {
                                mholder.pcategoryloader.setVisibility(View.GONE);
                            }
                            // Hides the spinner first, then runs ImageLoadedCallback's own error
                            // handling.
                            super.onError();
                        }
                    });
        } else {
            Picasso.with(context).cancelRequest(mholder.imgcategory);
            mholder.imgcategory.setImageDrawable(null);
            mholder.pcategoryloader.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so that a recycled card captures its current
        // gsCategory and opens that category, not the one it showed before.
        mholder.LLmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleAds.caclulateIntersialAds();
                Intent in = new Intent(context, SMSList.class);
                // SMSList receives the category id under "cid" and the source marker "category"
                // under "activityType".
                in.putExtra("cid", gsCategory.getC_id());
                in.putExtra("activityType", "category");
                context.startActivity(in);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so any later change to it needs a notify call before
        // the RecyclerView sees it.
        return categoryList.size();
    }
}
