/*
 * Connects the main tab bar to its fragments. Fixed positions pick the fragment type, and the
 * MainModel at the same index gives the tab name and label. getTabView builds each tab's custom
 * view and styles position 0 as selected and every other tab as deselected. Nothing in this file
 * restyles tabs when the selection changes.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garnorio.R;
import com.garnorio.fragment.LocationFragment;
import com.garnorio.fragment.SettingFragment;
import com.garnorio.fragment.VPNFragment;
import com.garnorio.fragment.WebViewFragment;
import com.garnorio.model.MainModel;
import com.garnorio.util.Utils;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private int noOfTabs;
    private List<MainModel> mainModelList;
    private String drugName;

    /**
     * noOfTabs must not exceed mainModelList.size(), or getItem and getTabView will fail on
     * the missing indexes.
     */
    public ViewPagerAdapter(FragmentManager fm, Context context, int noOfTabs, List<MainModel> mainModelList) {
        super(fm);
        this.context = context;
        this.noOfTabs = noOfTabs;
        this.mainModelList = mainModelList;
    }

    @Override
    public Fragment getItem(int position) {
        // The model is fetched before branching, so every fragment type receives the tab name from
        // the same index.
        MainModel mainModel = mainModelList.get(position);
        // Positions 0, 1 and 4 have dedicated fragments; any other index, such as 2, 3 or 5, falls
        // through to a WebViewFragment built from the label and tab name.
        if (position == 0) {
            return VPNFragment.newInstance(mainModel.getTab_name());
        } else if (position == 1) {
            return LocationFragment.newInstance(mainModel.getTab_name());
        } else if (position == 4) {
            return SettingFragment.newInstance(mainModel.getTab_name());
        } else
            return WebViewFragment.newInstance(mainModel.getLabel(), mainModel.getTab_name());
    }

    @Override
    public int getCount() {
        return noOfTabs;
    }

    public View getTabView(int position) {
        // Inflated with no parent; the caller attaches the returned view to its tab.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        MainModel mainModel = mainModelList.get(position);
        TextView tv = v.findViewById(R.id.item_name);
        tv.setText(mainModel.getLabel());
        ImageView ivIcon = v.findViewById(R.id.item_icon);
        // Only the first tab gets the selected icon and the reb_bf text color; all others get the
        // deselected icon and grey text.
        if (position == 0) {
            Utils.selectedImg(context, mainModel.getLabel(), ivIcon);
            tv.setTextColor(context.getResources().getColor(R.color.reb_bf));
        } else {
            Utils.deselectedImg(context, mainModel.getLabel(), ivIcon);
            tv.setTextColor(context.getResources().getColor(R.color.grey));

        }
        return v;
    }
}
