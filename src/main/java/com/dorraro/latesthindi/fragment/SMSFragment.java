/*
 * Shows one SMS text, given through newInstance, in a single TextView with its HTML markup
 * rendered as styled text.
 */
package com.dorraro.latesthindi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraro.latesthindi.R;

public class SMSFragment extends Fragment {

    private static final String ARG_SMS = "section_number";
    public SMSFragment() {
    }

    public static SMSFragment newInstance(String sms) {
        SMSFragment fragment = new SMSFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SMS, sms);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_fragment_sms, container, false);
        // Needs the argument set by newInstance; Html.fromHtml turns the tags into spans, so
        // markup shows as formatting rather than as literal text.
        String sms = getArguments().getString(ARG_SMS);
        TextView txtSMS = rootView.findViewById(R.id.txtSMS);
        txtSMS.setText(Html.fromHtml(sms));
        return rootView;
    }
}
