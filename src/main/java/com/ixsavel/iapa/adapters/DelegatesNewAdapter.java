/*
 * Shows delegates in a RecyclerView with a search filter over name and location. contactsList
 * keeps the full data and mFilteredList holds what the rows show; both start as the same list.
 * getFilter returns a Filter whose performFiltering picks the matching delegates and whose
 * publishResults swaps mFilteredList and redraws. onBindViewHolder and getItemCount read
 * mFilteredList, so they follow the latest published filter. Each row shows the name, location,
 * registration id and one initial on a circle tinted with the delegate's colour.
 */
package com.ixsavel.iapa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.iapa.R;
import com.ixsavel.iapa.model.Delegate;

import java.util.ArrayList;

public class DelegatesNewAdapter extends RecyclerView.Adapter<DelegatesNewAdapter.DeligateHolder> implements Filterable {
    private ArrayList<Delegate> contactsList;
    private Context mContext;
    private ArrayList<Delegate> mFilteredList;

    public class DeligateHolder extends RecyclerView.ViewHolder {
        public RelativeLayout iconContainer;
        public RelativeLayout iconFront;
        public TextView iconText;
        public ImageView imgProfile;
        public TextView locationTxt;
        public TextView nameTxt;
        public TextView regIdTxt;

        public DeligateHolder(View view) {
            super(view);
            this.nameTxt = (TextView) view.findViewById(R.id.name_txt);
            this.locationTxt = (TextView) view.findViewById(R.id.location_txt);
            this.iconText = (TextView) view.findViewById(R.id.icon_text);
            this.regIdTxt = (TextView) view.findViewById(R.id.regid_txt);
            this.iconFront = (RelativeLayout) view.findViewById(R.id.icon_front);
            this.imgProfile = (ImageView) view.findViewById(R.id.icon_profile);
            this.iconContainer = (RelativeLayout) view.findViewById(R.id.icon_container);
        }
    }

    public DelegatesNewAdapter(Context mContext, ArrayList<Delegate> contactList) {
        this.contactsList = contactList;
        this.mContext = mContext;
        // Starts as the very same list object as contactsList, so until a filter is published the
        // rows show every delegate.
        this.mFilteredList = contactList;
    }

    public DeligateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeligateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false));
    }

    public void onBindViewHolder(DeligateHolder holder, int position) {
        // Positions index the filtered list, not contactsList.
        Delegate mCon = mFilteredList.get(position);
        holder.nameTxt.setText(mCon.getName());
        holder.locationTxt.setText(mCon.getLocation());
        // Shows the fourth character of the name, the initial after "Dr "; a shorter name shows its
        // first character.
        String name = mCon.getName();
        // An empty name gives empty text through substring(0, 0); a name of exactly three
        // characters shows its first one.
        holder.iconText.setText(name.length() > 3 ? name.substring(3, 4) : name.substring(0, Math.min(1, name.length())));
        holder.regIdTxt.setText(mCon.getRegId());
        applyProfilePicture(holder, mCon);
    }

    private void applyProfilePicture(DeligateHolder holder, Delegate contact) {
        // Every row gets the same circle drawable, tinted per delegate, and the initial is made
        // visible on each bind.
        holder.imgProfile.setImageResource(R.drawable.bg_circle);
        holder.imgProfile.setColorFilter(contact.getColor());
        holder.iconText.setVisibility(View.VISIBLE);
    }

    public int getItemCount() {
        // A null or empty filtered list gives 0.
        return (this.mFilteredList == null || this.mFilteredList.isEmpty()) ? 0 : this.mFilteredList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint must be non-null; an empty one clears the search.
                String charString = constraint.toString();
                // Builds the result only; publishResults swaps it in on the main thread.
                ArrayList<Delegate> result;
                if (charString.isEmpty()) {
                    // An empty query returns the full list itself, not a copy, which brings every
                    // delegate back.
                    result = contactsList;
                } else {
                    // Matching is a case-insensitive substring test using the default locale: the
                    // query "pun" keeps a delegate located in "Pune", and "rao" keeps "Dr Rao".
                    String query = charString.toLowerCase();
                    ArrayList<Delegate> filteredList = new ArrayList<Delegate>();
                    for (Delegate con : contactsList) {
                        // Name and location must be non-null, because toLowerCase is called on
                        // each.
                        if (con.getName().toLowerCase().contains(query) || con.getLocation().toLowerCase().contains(query)) {
                            filteredList.add(con);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                mFilteredList = (ArrayList<Delegate>) filterResults.values;
                // Redraws every row, because the filtered set may differ at any position.
                notifyDataSetChanged();

            }
        };
    }
}
