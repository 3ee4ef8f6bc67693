/*
 * Lists exhibitors' space allocations in a RecyclerView. Each row shows the firm name, stall size,
 * allocated space, and the firm's first letter on a circle tinted with the exhibitor's colour. The
 * adapter reads only the list given to its constructor and binds one kind of row.
 */
package com.ixsavel.iapa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.iapa.R;
import com.ixsavel.iapa.model.ExhibitorNew;

import java.util.ArrayList;

public class ExhibitorsAdapterNew extends RecyclerView.Adapter<ExhibitorsAdapterNew.exhiHolder> {
    private Context mContext;
    private ArrayList<ExhibitorNew> exhibitorsList;

    /**
     * Holds the views of one allocation row, looked up once when the row is inflated.
     */
    public class exhiHolder extends RecyclerView.ViewHolder {
        public TextView eAllocation;
        public TextView eFirmtxt;
        public TextView eSpace;
        public TextView iconExbiText;
        public RelativeLayout iconContainer;
        public RelativeLayout iconFront;
        public ImageView imgProfile;

        public exhiHolder(View view) {
            super(view);
            this.eFirmtxt = (TextView) view.findViewById(R.id.exhi_firm_name);
            this.eSpace = (TextView) view.findViewById(R.id.exbhi_space);
            this.eAllocation = (TextView) view.findViewById(R.id.exbhi_allocation);
            this.iconExbiText = (TextView) view.findViewById(R.id.icon_exhibi_text);
            this.iconFront = (RelativeLayout) view.findViewById(R.id.exhibitors_relay);
            this.imgProfile = (ImageView) view.findViewById(R.id.icon_exhibi_profile);
            this.iconContainer = (RelativeLayout) view.findViewById(R.id.icon_container);
        }
    }

    public ExhibitorsAdapterNew(Context context, ArrayList<ExhibitorNew> exhiList) {
        this.exhibitorsList = exhiList;
        this.mContext = context;
    }

    public exhiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new exhiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exhibitors_new, parent, false));
    }

    public void onBindViewHolder(exhiHolder holder, int position) {

        ExhibitorNew mExhi = exhibitorsList.get(position);
        holder.eFirmtxt.setText(mExhi.getFirmName());
        holder.eSpace.setText(mExhi.getSize());
        holder.eAllocation.setText(mExhi.getAllocationSpace());
        // The firm name must be non-empty, because substring(0, 1) throws on an empty string;
        // "Acme" shows "A".
        holder.iconExbiText.setText(mExhi.getFirmName().substring(0, 1));
        applyProfilePicture(holder, mExhi);
    }

    private void applyProfilePicture(exhiHolder holder, ExhibitorNew exbhiObj) {
        // Every row gets the same circle drawable, tinted per exhibitor so the letter sits on that
        // exhibitor's colour, and the letter is made visible on each bind.
        holder.imgProfile.setImageResource(R.drawable.bg_circle);
        holder.imgProfile.setColorFilter(exbhiObj.getColor());
        holder.iconExbiText.setVisibility(View.VISIBLE);
    }

    public int getItemCount() {
        // A null list counts as empty.
        return this.exhibitorsList == null ? 0 : this.exhibitorsList.size();
    }
}
