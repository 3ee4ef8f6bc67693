/*
 * Lists exhibitors in a RecyclerView. Each row shows the firm, contact name, email, mobile number,
 * tier type and a brand image loaded with Glide. Tapping the email or mobile field passes that
 * value to the mail or call method of the IntentsInterface given to the constructor. The tier type
 * sets the colour of a side strip and the background of the type label.
 */
package com.ixsavel.iapa.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsavel.iapa.R;
import com.ixsavel.iapa.interfaces.IntentsInterface;
import com.ixsavel.iapa.model.Exhibitor;

import java.util.ArrayList;

public class ExhibitorsAdapter extends RecyclerView.Adapter<ExhibitorsAdapter.exhiHolder> {
    private Context mContext;
    private ArrayList<Exhibitor> exhibitorsList;
    /**
     * Receives the mail and call requests from row taps; if it is null, a tap throws.
     */
    private IntentsInterface callMailInterface;

    public class exhiHolder extends RecyclerView.ViewHolder {
        public ImageView eBrandImg;
        public TextView eEmailTxt;
        public TextView eFirmtxt;
        public TextView eMobileTxt;
        public TextView eNameTxt;
        public TextView eTypeTxt;
        public View viewColor;

        public exhiHolder(View view) {
            super(view);
            this.eBrandImg = (ImageView) view.findViewById(R.id.exhibit_brand_img);
            this.eFirmtxt = (TextView) view.findViewById(R.id.exhi_firm_name);
            this.eNameTxt = (TextView) view.findViewById(R.id.exbhi_name);
            this.eEmailTxt = (TextView) view.findViewById(R.id.exbhi_email);
            this.eMobileTxt = (TextView) view.findViewById(R.id.exhi_mobile);
            this.eTypeTxt = (TextView) view.findViewById(R.id.exhibitor_type_txt);
            this.viewColor = view.findViewById(R.id.viewcolor);
        }
    }

    public ExhibitorsAdapter(Context context, ArrayList<Exhibitor> exhiList, IntentsInterface callMailInterface) {
        this.exhibitorsList = exhiList;
        this.mContext = context;
        this.callMailInterface = callMailInterface;
    }

    public exhiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new exhiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exhibitors_layout, parent, false));
    }

    public void onBindViewHolder(exhiHolder holder, int position) {
        final Exhibitor mExhi = exhibitorsList.get(position);
        holder.eFirmtxt.setText(mExhi.geteFirmName());
        holder.eNameTxt.setText(mExhi.geteName());
        holder.eEmailTxt.setText(mExhi.geteEmailId());
        // Listeners are set again on every bind, so a recycled row acts on the exhibitor it now
        // shows, held through the final mExhi.
        holder.eEmailTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callMailInterface.mail(mExhi.geteEmailId());
            }
        });
        holder.eMobileTxt.setText(mExhi.geteMobileNo());
        holder.eTypeTxt.setText(mExhi.geteType());
        holder.eMobileTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callMailInterface.call(mExhi.geteMobileNo());
            }
        });
        // Type names match regardless of case, so "GOLD" and "gold" both count. Other types get
        // the row's plain colours back, since a recycled row keeps the last tier's.
        if (mExhi.geteType().equalsIgnoreCase("Gold")) {
            holder.viewColor.setBackgroundResource(R.color.gold);
            holder.eTypeTxt.setBackgroundColor(mContext.getResources().getColor(R.color.gold));
        } else if (mExhi.geteType().equalsIgnoreCase("Silver")) {
            holder.viewColor.setBackgroundResource(R.color.silver);
            holder.eTypeTxt.setBackgroundColor(mContext.getResources().getColor(R.color.silver));
        } else if (mExhi.geteType().equalsIgnoreCase("Bronze")) {
            holder.viewColor.setBackgroundResource(R.color.bronze);
            holder.eTypeTxt.setBackgroundColor(mContext.getResources().getColor(R.color.bronze));
        } else {
            holder.viewColor.setBackgroundResource(R.color.colorPrimary);
            holder.eTypeTxt.setBackgroundColor(Color.TRANSPARENT);
        }
        // Glide loads the image asynchronously at 80 by 70 pixels; a new request into a recycled
        // view replaces that view's earlier one.
        Glide.with(mContext).load(mExhi.geteImgUrl()).override(80, 70).into(holder.eBrandImg);
    }

    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return this.exhibitorsList.size();
    }
}
