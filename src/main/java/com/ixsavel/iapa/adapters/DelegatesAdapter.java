/*
 * Shows delegates in a RecyclerView list and asks for more data as the user nears the end. The
 * constructor adds a scroll listener to the given RecyclerView, which must use a
 * LinearLayoutManager. When the last visible position comes within visibleThreshold of the item
 * count, the listener calls the OnLoadMoreListener and sets isLoading. setLoaded clears isLoading
 * so the check can fire again. A null entry in the list is drawn as a loading row with its own
 * view type; any other entry is a delegate row with name, location, registration id and one
 * initial on a coloured circle.
 */
package com.ixsavel.iapa.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.iapa.R;
import com.ixsavel.iapa.interfaces.OnLoadMoreListener;
import com.ixsavel.iapa.model.Delegate;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class DelegatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; the two only
     * need to differ.
     */
    private int DELIGATES=1;
    private int LOADMORE=2;
    private Context mContext;
    private ArrayList<Delegate> mContacts;
    private OnLoadMoreListener mOnLoadMoreListener;
    private SparseBooleanArray selectedItems;
    /**
     * Set when a load is requested and cleared only by setLoaded, so scrolling while a page loads
     * does not request it again.
     */
    private boolean isLoading;
    /**
     * How many rows before the end of the list a load is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    public DelegatesAdapter(Context mContext, ArrayList<Delegate> mContact, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        this.mContacts = mContact;
        selectedItems = new SparseBooleanArray();
        // The cast throws ClassCastException unless the RecyclerView already has a
        // LinearLayoutManager, so set the layout manager before building this adapter.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and position 15 last visible, 20 <= 15 + 5 fires; with
                // position 14 last visible, 20 <= 19 does not. Any scroll, up or down, checks the
                // condition.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // isLoading is set whether or not a listener is registered, so nothing more is
                    // requested until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Putting a null in the list shows a loading row at that position instead of a delegate.
        return mContacts.get(position) == null ? LOADMORE: DELIGATES;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }
    public void setLoaded() {
        isLoading = false;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined ones.
        RecyclerView.ViewHolder holder = null;
        if (viewType == DELIGATES) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            holder = new DeligateViewHolder(itemView);
        } else if (viewType == LOADMORE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore, parent, false);
            holder = new LoadingViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind; only delegate rows are filled in.
        if(holder instanceof DeligateViewHolder) {
            final DeligateViewHolder mDview = (DeligateViewHolder)holder;
            final Delegate mCon = mContacts.get(position);
            mDview.nameTxt.setText(mCon.getName());
            mDview.locationTxt.setText(mCon.getLocation());
            // Shows the fourth character of the name, the initial after "Dr ": "Dr Rao" gives "R".
            // A shorter name shows its first character.
            String name = mCon.getName();
            // An empty name gives empty text through substring(0, 0) instead of throwing; a null
            // name throws at length().
            mDview.iconText.setText(name.length() > 3 ? name.substring(3, 4) : name.substring(0, Math.min(1, name.length())));
            // The activated state comes from selectedItems and defaults to false, so a recycled
            // view does not keep another row's state.
            mDview.itemView.setActivated(selectedItems.get(position, false));
            mDview.regIdTxt.setText(mCon.getRegId());
            applyProfilePicture(mDview, mCon);
        }
    }
    private void applyProfilePicture(DeligateViewHolder holder, Delegate contact) {

        // Every row gets the same circle drawable, tinted with the delegate's own colour, and the
        // initial is made visible on top of it on each bind.
        holder.imgProfile.setImageResource(R.drawable.bg_circle);
        holder.imgProfile.setColorFilter(contact.getColor());
        holder.iconText.setVisibility(View.VISIBLE);
    }

    @Override
    public long getItemId(int position) {
        // The adapter position is used as the id, so ids follow positions, not delegates.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mContacts== null ? 0 : mContacts.size();
    }
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public GifImageView loadMore;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadMore=(GifImageView)itemView.findViewById(R.id.loadmore);
        }
    }


    /**
     * Holds the views of one delegate row, looked up once when the row is inflated, and gives
     * haptic feedback on a long press.
     */
    public class DeligateViewHolder extends RecyclerView.ViewHolder  implements  View.OnLongClickListener {
        public TextView nameTxt,locationTxt,iconText,regIdTxt;
        public ImageView imgProfile;
        public RelativeLayout iconFront,iconContainer;
        public DeligateViewHolder(View view) {
            super(view);
            nameTxt=(TextView)view.findViewById(R.id.name_txt);
            locationTxt=(TextView)view.findViewById(R.id.location_txt);
            iconText=(TextView)view.findViewById(R.id.icon_text);
            regIdTxt=(TextView)view.findViewById(R.id.regid_txt);
            iconFront=(RelativeLayout) view.findViewById(R.id.icon_front);
            imgProfile=(ImageView)view.findViewById(R.id.icon_profile);
            iconContainer=(RelativeLayout)view.findViewById(R.id.icon_container);
            view.setOnLongClickListener(this);
        }
        @Override
        public boolean onLongClick(View view) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

    }
}
