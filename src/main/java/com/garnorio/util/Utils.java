/*
 * Sets a tab icon by matching the tab's title against localized strings. selectedImg picks the
 * highlighted drawable and deselectedImg picks the "_desel" one.
 */
package com.garnorio.util;

import android.content.Context;
import android.widget.ImageView;

import com.garnorio.R;

public class Utils {

    public static void selectedImg(Context context, String title, ImageView iv) {

        // The comparison ignores case. A title that matches none of the five strings leaves the
        // ImageView's image unchanged. For example, a title equal to the settings string gets
        // R.drawable.setting.
        if (title.equalsIgnoreCase(context.getString(R.string.vpn))) {
            iv.setImageResource(R.drawable.vpn);
        } else if (title.equalsIgnoreCase(context.getString(R.string.locations))) {
            iv.setImageResource(R.drawable.location);
        } else if (title.equalsIgnoreCase(context.getString(R.string.faqs))) {
            iv.setImageResource(R.drawable.faqs);
        } else if (title.equalsIgnoreCase(context.getString(R.string.family_time))) {
            iv.setImageResource(R.drawable.family_time);
        } else if (title.equalsIgnoreCase(context.getString(R.string.settings))) {
            iv.setImageResource(R.drawable.setting);
        }
    }

    public static void deselectedImg(Context context, String title, ImageView iv) {
        // Checks the same five titles in the same order as selectedImg, so both methods must
        // change together when a tab is added.
        if (title.equalsIgnoreCase(context.getString(R.string.vpn))) {
            iv.setImageResource(R.drawable.vpn_desel);
        } else if (title.equalsIgnoreCase(context.getString(R.string.locations))) {
            iv.setImageResource(R.drawable.location_desel);
        } else if (title.equalsIgnoreCase(context.getString(R.string.faqs))) {
            iv.setImageResource(R.drawable.faqs_desel);
        } else if (title.equalsIgnoreCase(context.getString(R.string.family_time))) {
            iv.setImageResource(R.drawable.family_time_desel);
        } else if (title.equalsIgnoreCase(context.getString(R.string.settings))) {
            iv.setImageResource(R.drawable.setting_desel);
        }
    }
}
