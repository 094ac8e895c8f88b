/*
 * Shows a four-page onboarding pager with a dot indicator. The Next button moves forward one page
 * at a time. On the last page it records in shared preferences that the intro was completed, opens
 * HomeActivity and closes itself.
 */
package com.garnorio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garnorio.adapter.IntroAdapter;
import com.garnorio.model.IntroDetails;
import com.garnorio.util.SharePrefrences;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

import org.strongswan.android.logic.StrongSwanApplication;

public class IntroActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager vpIntro;
    WormDotsIndicator dotsIndicator;
    IntroAdapter introAdapter;
    ArrayList<IntroDetails> introDetailsList;
    Button btnNext;

    /**
     * The list is created here so it exists before setListItem fills it during onCreate.
     */
    public IntroActivity() {
        introDetailsList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        init();
        setup();
    }

    private void init() {
        vpIntro = findViewById(R.id.vpIntro);
        dotsIndicator = findViewById(R.id.dotsIndicator);
        btnNext = findViewById(R.id.btnNext);
    }

    private void setup() {
        setListItem();
        btnNext.setOnClickListener(this);
        introAdapter = new IntroAdapter(this, introDetailsList);
        vpIntro.setAdapter(introAdapter);
        dotsIndicator.setViewPager(vpIntro);
    }

    /**
     * The order and count of these four pages set the positions handled in nextScreenProcess.
     */
    private void setListItem() {
        addItem(R.drawable.intro_2, "Stay Safe on Public Wi-Fi", "With Family Protect VPN, and your phone's IP Address will be hidden from hackers.");
        addItem(R.drawable.intro_3, "Browse Privately", "Family Protect VPN runs continuously Giving you 24hr protection.");
        addItem(R.drawable.intro_4, "Get Real Search Results", "Search the web with real, unbiased, organic search results.");
        addItem(R.drawable.intro_5, "100% U.S. Owned", "Very few VPN companies are actually U.S. owned like Family Protect VPN");
    }

    private void addItem(int image, String title, String desc) {
        IntroDetails introDetails = new IntroDetails();
        introDetails.setImage(image);
        introDetails.setTitle(title);
        introDetails.setDescription(desc);
        introDetailsList.add(introDetails);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                nextScreenProcess();
                break;
        }
    }

    /**
     * Positions 0 to 2 advance by one and position 3, the last of the four pages, leaves the
     * intro; any other position does nothing. Example: on page 2 a tap moves to page 3, and the
     * next tap finishes.
     */
    private void nextScreenProcess() {
        int position = vpIntro.getCurrentItem();
        switch (position) {
            case 0:
            case 1:
            case 2:
                vpIntro.setCurrentItem(position + 1);
                break;
            case 3:
                // The completion flag is stored before HomeActivity starts.
                StrongSwanApplication.sharePrefrences.setPref(SharePrefrences.isIntro, true);
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                // finish removes the intro from the back stack so Back on the home screen does not
                // return here; overridePendingTransition then applies the slide animation to this
                // exit.
                finish();
                overridePendingTransition(R.anim.slide_right_to_left, R.anim.slide_right_to_left_2);
                break;
        }
    }
}
