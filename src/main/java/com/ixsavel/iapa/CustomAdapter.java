/*
 * Feeds a list view with rows that each pair one icon with one label, taken from two parallel
 * arrays at the same position. getView reuses recycled rows through a holder kept in the row's
 * tag, so child views are looked up only when a row is first inflated.
 */
package com.ixsavel.iapa;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdapter extends BaseAdapter {

    String[] i_name;
    int i_imgs[];
    Activity context;
    public CustomAdapter(Activity context,int[] i_imgs, String[] i_name){
        this.context = context;
        this.i_imgs = i_imgs;
        this.i_name = i_name;

    }

    @Override
    public int getCount() {
        // The row count comes from the names alone, so i_imgs needs at least as many entries as
        // i_name for every position getView is asked for.
        return i_name.length;
    }

    @Override
    public Object getItem(int position) {
        return i_name[position];


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        holder holder = null;
        if (view == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            // attachToRoot is false: parent only supplies layout parameters, and the list attaches
            // the returned row itself.
            view = inflator.inflate(R.layout.side_nav_menu_layout,
                    parent,false);
            holder = new holder();
            holder.img = (ImageView) view.findViewById(R.id.img_menu);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_menu);
            view.setTag(holder);
        } else {
            holder = (holder) view.getTag();
        }
        holder.img.setImageResource(i_imgs[position]);
        holder.txt_name.setText(i_name[position]);
        return view;
    }
    public class holder {
        ImageView img;
        TextView txt_name;

    }
}
