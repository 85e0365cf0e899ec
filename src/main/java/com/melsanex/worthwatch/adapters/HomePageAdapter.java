/*
 * Lays out a flat list of entries as RecyclerView rows of five tiles. Row r shows list indices 5r
 * through 5r+4: the first as a wide tile and the other four as smaller ones. Tile sizes are worked
 * out once in the constructor from the width passed in, then shared by every bind. Entries are
 * appended with addData or removed with clearData, and each call refreshes the whole grid. A tap
 * on a tile hands its list index, not its row, to the AdapterInterface callback.
 */
package com.melsanex.worthwatch.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.baselibs.utils.DensityUtil;
import com.melsanex.worthwatch.iimp.AdapterInterface;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Flat backing list; rows are derived from it by index, so its order decides which tile each
     * entry lands in.
     */
    private List<HomePageListModel.BodyBean> listData;
    private AdapterInterface mItemClick;
    private FrameLayout.LayoutParams wideParams;
    private LinearLayout.LayoutParams smallParams;

    /**
     * mWight is the available width in pixels. The wide tile takes it minus a 30 dp margin, at a
     * 9:16 height ratio with integer division; for example 1080 px with a 90 px margin gives 990
     * by 556.
     */
    public HomePageAdapter(Context context, int mWight, AdapterInterface mItemClick) {
        mContext = context;
        listData = new ArrayList<>();
        this.mItemClick = mItemClick;
        mInflater = LayoutInflater.from(context);
        int w = mWight - DensityUtil.dp2px(context, 30);
        wideParams = new FrameLayout.LayoutParams(w, w * 9 / 16);
        wideParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Each small tile takes half the wide width minus 5 dp; continuing the example, if 5 dp
        // comes to 15 px, a small tile is 495 - 15 = 480 wide and 480 * 9 / 16 = 270 high.
        w = w / 2 - DensityUtil.dp2px(context, 5);
        smallParams = new LinearLayout.LayoutParams(w, w * 9 / 16);
        smallParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Appends to the end and rebinds every row, since new entries can fill empty slots of the old
     * last row.
     */
    public void addData(List<HomePageListModel.BodyBean> mList) {
        listData.addAll(mList);
        notifyDataSetChanged();
    }

    public List<HomePageListModel.BodyBean> getListData() {
        return listData;
    }

    /**
     * Swaps the entry at position with the current first entry and returns the adapter's own list;
     * position 0 leaves the order as it is. The new order shows on later binds, and no refresh is
     * triggered here.
     */
    public List<HomePageListModel.BodyBean> getListData(int position) {
        if (position != 0) {
            Collections.swap(listData, 0, position);
        }

        return listData;
    }

    public HomePageListModel.BodyBean getItemData(int position) {
        return listData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_homepage, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mOneImg = view.findViewById(R.id.item_homepage_one_iv);
        viewHolder.mOneTV = view.findViewById(R.id.item_homepage_one_tv);
        viewHolder.mOneFl = view.findViewById(R.id.item_homepage_one_fl);

        viewHolder.mTwoImg = view.findViewById(R.id.item_homepage_two_iv);
        viewHolder.mTwoTV = view.findViewById(R.id.item_homepage_two_tv);
        viewHolder.mTwoLl = view.findViewById(R.id.item_homepage_two_ll);

        viewHolder.mThreeImg = view.findViewById(R.id.item_homepage_three_iv);
        viewHolder.mThreeTV = view.findViewById(R.id.item_homepage_three_tv);
        viewHolder.mThreeLl = view.findViewById(R.id.item_homepage_three_ll);

        viewHolder.mFourImg = view.findViewById(R.id.item_homepage_four_iv);
        viewHolder.mFourTV = view.findViewById(R.id.item_homepage_four_tv);
        viewHolder.mFourLl = view.findViewById(R.id.item_homepage_four_ll);

        viewHolder.mFiveImg = view.findViewById(R.id.item_homepage_five_iv);
        viewHolder.mFiveTV = view.findViewById(R.id.item_homepage_five_tv);
        viewHolder.mFiveLl = view.findViewById(R.id.item_homepage_five_ll);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Slot order in both arrays matches the tile order, so slot i of this row maps to list
        // index position * 5 + i.
        TextView[] tv = {holder.mOneTV, holder.mTwoTV, holder.mThreeTV, holder.mFourTV, holder.mFiveTV};
        SimpleDraweeView[] iv = {holder.mOneImg, holder.mTwoImg, holder.mThreeImg, holder.mFourImg, holder.mFiveImg};

        for (int i = 0; i < 5; i++) {


            // For example row 2, slot 3 maps to index 13; with 12 entries the last row holds
            // indices 10 and 11, and slots 2 to 4 are hidden.
            int n = position * 5 + i;
            if (n < listData.size()) {
                tv[i].setVisibility(View.VISIBLE);
                tv[i].setText(listData.get(n).getTitle());
                iv[i].setVisibility(View.VISIBLE);
                iv[i].setTag(n);
                iv[i].setImageURI(CommonUrl.ImageUrl + listData.get(n).getImg());
                // Slot 0 gets the wide size and the rest get the small size; all tiles of one kind
                // share a single params object, so changing it resizes every such tile.
                if (i == 0) {
                    iv[i].setLayoutParams(wideParams);
                } else {
                    iv[i].setLayoutParams(smallParams);
                }
            } else {
                // On the last row, slots past the end of the list are hidden, so a recycled
                // holder does not show entries bound earlier.
                tv[i].setVisibility(View.INVISIBLE);
                iv[i].setVisibility(View.INVISIBLE);
            }


        }


        // The click passes the list index (row * 5 + slot) to the callback, not the row position.
        // A slot with no entry reports nothing.
        holder.mOneFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = position * 5 + 0;
                if (n < listData.size()) mItemClick.onAdapterItemClick(v, n);
            }
        });


        holder.mTwoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = position * 5 + 1;
                if (n < listData.size()) mItemClick.onAdapterItemClick(v, n);
            }
        });


        holder.mThreeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = position * 5 + 2;
                if (n < listData.size()) mItemClick.onAdapterItemClick(v, n);
            }
        });


        holder.mFourLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = position * 5 + 3;
                if (n < listData.size()) mItemClick.onAdapterItemClick(v, n);
            }
        });


        holder.mFiveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = position * 5 + 4;
                if (n < listData.size()) mItemClick.onAdapterItemClick(v, n);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Rounds the row count up: 10 entries give 2 rows, 12 give 3, and an empty list gives 0.
        return listData.size() % 5 == 0 ? listData.size() / 5 : listData.size() / 5 + 1;
    }

    /**
     * Empties the list and refreshes, leaving no rows until the next addData.
     */
    public void clearData() {
        listData.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the five tile views of one row; its fields are filled in onCreateViewHolder rather
     * than here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mOneImg, mTwoImg, mThreeImg, mFourImg, mFiveImg;
        TextView mOneTV, mTwoTV, mThreeTV, mFourTV, mFiveTV;
        FrameLayout mOneFl;
        LinearLayout mTwoLl, mThreeLl, mFourLl, mFiveLl;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
