/*
 * Settings screen with five rows. Four of them open WebViewActivity with a localized title and a
 * fixed web address, and the plans row starts PlansActivity. onCreateView inflates the layout into
 * the view field, init looks up the rows from it, and setup makes the fragment the click listener
 * for each row, so one onClick handles all five by view id.
 */
package com.garnorio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.garnorio.PlansActivity;
import com.garnorio.R;
import com.garnorio.WebViewActivity;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout rlSettingAboutUs;
    private RelativeLayout rlSettingContactUs;
    private RelativeLayout rlSettingPlans;
    private RelativeLayout rlSettingPrivacy;
    private RelativeLayout rlSettingTeam;
    private View view;

    public static SettingFragment newInstance(String tabName) {
        SettingFragment fragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Order matters: setup calls setOnClickListener on the fields that init fills, and those
        // fields are null until init runs.
        init();
        setup();
        return this.view;
    }

    private void init() {
        this.rlSettingPlans = this.view.findViewById(R.id.rlSettingPlans);
        this.rlSettingAboutUs = this.view.findViewById(R.id.rlSettingAboutUs);
        this.rlSettingPrivacy = this.view.findViewById(R.id.rlSettingPrivacy);
        this.rlSettingTeam = this.view.findViewById(R.id.rlSettingTeam);
        this.rlSettingContactUs = this.view.findViewById(R.id.rlSettingContactUs);
    }

    private void setup() {
        this.rlSettingPlans.setOnClickListener(this);
        this.rlSettingAboutUs.setOnClickListener(this);
        this.rlSettingPrivacy.setOnClickListener(this);
        this.rlSettingTeam.setOnClickListener(this);
        this.rlSettingContactUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickedView) {
        // The case is chosen by the id of the row tapped. Each case returns at once, and any other
        // id falls to default and does nothing.
        switch (clickedView.getId()) {
            case R.id.rlSettingAboutUs:
                callWebView(getActivity().getString(R.string.about_us), "https://www.app-site.example/about-3");
                return;
            case R.id.rlSettingContactUs:
                callWebView(getActivity().getString(R.string.contact_us), "https://www.app-site.example/contact");
                return;
            case R.id.rlSettingPlans:
                // Plans is the only row that opens a screen of the app instead of a web page.
                startActivity(new Intent(getActivity(), PlansActivity.class));
                return;
            case R.id.rlSettingPrivacy:
                callWebView(getActivity().getString(R.string.privacy_policy), "https://www.app-site.example/privacy-policy");
                return;
            case R.id.rlSettingTeam:
                callWebView(getActivity().getString(R.string.team_and_conditions), "https://www.app-site.example/general-terms");
                return;
            default:
                return;
        }
    }

    /**
     * Puts the title and address in the string extras "title" and "url" and starts
     * WebViewActivity. getActivity() supplies both the Intent's context and the strings, so these
     * calls need the fragment to be attached.
     */
    private void callWebView(String title, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
