/*
 * Shows one RecyclerView row per entry, each with a cover image loaded from a URL and a title. A
 * tap on a row's root layout goes to the AdapterInterface callback with that row's position. The
 * list only grows through addData and empties through clearData, and each call refreshes the whole
 * list.
 */
package com.melsanex.worthwatch.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.iimp.AdapterInterface;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyCreateVideoAdapter extends RecyclerView.Adapter<MyCreateVideoAdapter.ViewHolder> {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HomePageListModel.BodyBean> listData;
	private AdapterInterface mItemClick;

	public MyCreateVideoAdapter(Context context, int mWight,AdapterInterface itemClick) {
		mContext = context;
		listData = new ArrayList<>();
		mItemClick = itemClick;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends to the end of the list and rebinds every row.
	 */
	public void addData(List<HomePageListModel.BodyBean> mList) {
		listData.addAll(mList);
		notifyDataSetChanged();
	}
	
	public List<HomePageListModel.BodyBean> getListData() {
		return listData;
	}
	
	public HomePageListModel.BodyBean getItemData(int position){
		return listData.get(position);
	}
	
	/**
	 * Looks the three views up once per holder, so each bind only sets content.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_mycreatevideo_view, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);

		viewHolder.itemMycreatevideoIv = view.findViewById(R.id.item_mycreatevideo_iv);
		viewHolder.itemMycreatevideoNameTv = view.findViewById(R.id.item_mycreatevideo_name_tv);
		viewHolder.itemMycreatevideoRootLl = view.findViewById(R.id.item_mycreatevideo_root_ll);

		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// The image address is CommonUrl.ImageUrl followed by the entry's img path, joined as
		// plain strings.
		holder.itemMycreatevideoIv.setImageURI(CommonUrl.ImageUrl + listData.get(position).getImg());
		holder.itemMycreatevideoNameTv.setText(listData.get(position).getTitle());
		
		
		holder.itemMycreatevideoRootLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position captured when this row was bound, which is the index into
				// listData.
				mItemClick.onAdapterItemClick(v, position);
			}
		});

	}
	
	@Override
	public int getItemCount() {
		// One row per entry, so an empty list shows nothing.
		return listData.size();
	}
	
	public void clearData() {
		listData.clear();
		notifyDataSetChanged();
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		SimpleDraweeView itemMycreatevideoIv;
		TextView itemMycreatevideoNameTv;
		LinearLayout itemMycreatevideoRootLl;
		
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
