/*
 * Shows each image URL from one delimited string as a row in an AdapterView, with one Glide-loaded
 * ImageView per URL.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravario.R;

public class MessageDetailAdapter extends BaseAdapter {
    private Context context;
    private String[] urls;

    /**
     * Splits on whichever of ';' or ',' gives more pieces, with ties going to ','. "a;b" yields
     * two URLs, "a" yields one, and the first assignment is always replaced.
     */
    public MessageDetailAdapter(Context context, String urls) {
        this.context = context;
        this.urls = urls.split(";");
        if (urls.split(";").length>urls.split(",").length){
            this.urls = urls.split(";");
        }else {
            this.urls = urls.split(",");
        }
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and loads urls[i] into it; getItem returns null and
        // getItemId returns 0, so callers must work from the position.
        view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.message_list_item_image);
        Glide.with(context).load(urls[i]).into(imageView);
        return view;
    }
}
