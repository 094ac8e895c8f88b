/*
 * Supplies ViewPager pages, one for each PlanDetails entry, each showing months, price and
 * description, plus a subscribe button. The button reports only the page position to the optional
 * OnItemClickListner, so the caller must map that index back into its own plan list. As in the
 * other pager adapters, the inflated View is the page key.
 */
package com.garnorio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garnorio.R;
import com.garnorio.model.PlanDetails;

import java.util.ArrayList;

public class PlansAdapter extends PagerAdapter{
    Activity context;
    ArrayList<PlanDetails> planDetailsList;

    public PlansAdapter(Activity context, ArrayList<PlanDetails> planDetailsList){
        this.context = context;
        this.planDetailsList = planDetailsList;
    }

    @Override
    public int getCount() {
        return planDetailsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_plans, null);
        TextView tvPlansMonth = view.findViewById(R.id.ivPlansMonth);
        TextView tvPlansPrice = view.findViewById(R.id.tvPlansPrice);
        TextView tvPlansDetails = view.findViewById(R.id.tvPlansDetails);
        Button btnPlansSubscribe = view.findViewById(R.id.btnPlansSubscribe);

        try {
            PlanDetails planDetails = planDetailsList.get(position);
            tvPlansMonth.setText(planDetails.getMonths());
            tvPlansPrice.setText(planDetails.getPrice());
            tvPlansDetails.setText(planDetails.getDescription());

            // The listener field is read when the button is clicked, not when the page is made, so
            // setting it after the pages exist still works.
            btnPlansSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, the click does nothing.
                    if (onItemClickListner != null)
                        onItemClickListner.onItemClick(position);
                }
            });
        } catch (Exception e) {
            // If binding throws, the page is still added, but fields after the failure, possibly
            // including the button handler, stay unset.
            e.printStackTrace();
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public interface OnItemClickListner{
        /**
         * position is the pager index, which equals the index into planDetailsList.
         */
        void onItemClick(int position);
    }

    public OnItemClickListner onItemClickListner;

    public void setOnItemClickListner(OnItemClickListner onItemClickListner){
        this.onItemClickListner = onItemClickListner;
    }
}
