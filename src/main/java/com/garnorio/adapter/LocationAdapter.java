/*
 * Lists servers in a RecyclerView. Each row shows a flag image loaded from the assets folder
 * "flag/", the server name, and a check mark on the row whose index matches the stored
 * strServerPosition preference. Tapping a row stores its index, rebinds every row so the check
 * mark moves, and then passes the ServersItem to the optional listener. Selection is kept by list
 * index, not by server, so reordering mDataset changes which server shows as selected.
 */
package com.garnorio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnorio.R;
import com.garnorio.model.ServersItem;
import com.garnorio.util.SharePrefrences;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.strongswan.android.logic.StrongSwanApplication;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyViewHolder> {
    private List<ServersItem> mDataset;
    private Context context;

    public LocationAdapter(List<ServersItem> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivFlag;
        public TextView tvName;
        public ImageView ivItemLocationCheck;
        public MyViewHolder(View v) {
            super(v);
            ivFlag = v.findViewById(R.id.ivItemLocationFlag);
            tvName = v.findViewById(R.id.tvItemLocationNm);
            ivItemLocationCheck = v.findViewById(R.id.ivItemLocationCheck);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The flag value is a file name relative to assets/flag; for example, getFlag() returning
        // "a.png" opens "flag/a.png".
        String path = "flag/" + mDataset.get(position).getFlag();
        InputStream inputStream = null;
        // If the asset cannot be opened, the row shows no flag rather than the one from a
        // recycled holder's previous binding.
        try {
            inputStream = context.getAssets().open(path);
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            holder.ivFlag.setImageDrawable(drawable);

            if (inputStream != null) {
                inputStream.close();
            }

        } catch (IOException ex) {
            holder.ivFlag.setImageDrawable(null);
        }
        holder.tvName.setText(mDataset.get(position).getName());

        // The check mark is set to VISIBLE or GONE on every bind, so a recycled holder never keeps
        // a stale mark.
        if (StrongSwanApplication.sharePrefrences.getIntPref(SharePrefrences.strServerPosition) == position) {
            holder.ivItemLocationCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivItemLocationCheck.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // position was captured when the row was bound. Since notifyDataSetChanged rebinds
                // every row, each listener is replaced with a fresh index. For example, tapping
                // row 3 while row 1 is checked stores 3, which hides the mark on 1 and shows it on
                // 3.
                StrongSwanApplication.sharePrefrences.setPref(SharePrefrences.strServerPosition, position);
                notifyDataSetChanged();
                // The listener is optional; when it is null, a tap only changes the stored
                // selection.
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClick(mDataset.get(position));
                }


            }
        });

    }


    public interface OnItemClickListner {
        void onItemClick(ServersItem serversItem);
    }

    /**
     * Read on each click, so a listener set after binding still takes effect.
     */
    public OnItemClickListner onItemClickListner;

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

}
