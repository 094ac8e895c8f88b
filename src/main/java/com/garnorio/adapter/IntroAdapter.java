/*
 * Supplies ViewPager pages, one for each IntroDetails entry. Each page is made by inflating
 * item_intro, filling in its image, title and description, and adding it to the container. The
 * inflated View itself is the page key returned to the pager, which is why isViewFromObject
 * compares identity and destroyItem removes that same object.
 */
package com.garnorio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garnorio.R;
import com.garnorio.model.IntroDetails;

import java.util.ArrayList;

public class IntroAdapter extends PagerAdapter{
    Activity context;
    /**
     * Held by reference, so if the list changes, notifyDataSetChanged must be called for getCount
     * to be re-read.
     */
    ArrayList<IntroDetails> introDetailsList;

    public IntroAdapter(Activity context, ArrayList<IntroDetails> introDetailsList){
        this.context = context;
        this.introDetailsList = introDetailsList;
    }

    @Override
    public int getCount() {
        return introDetailsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the page is attached by hand with addView before it is
        // returned.
        View view = LayoutInflater.from(context).inflate(R.layout.item_intro, null);
        ImageView ivIntroImage = view.findViewById(R.id.ivIntroImage);
        TextView tvIntroTitle = view.findViewById(R.id.tvIntroTitle);
        TextView tvIntroDetails = view.findViewById(R.id.tvIntroDetails);

        try {
            IntroDetails introDetails = introDetailsList.get(position);
            ivIntroImage.setImageResource(introDetails.getImage());
            tvIntroTitle.setText(introDetails.getTitle());
            tvIntroDetails.setText(introDetails.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
