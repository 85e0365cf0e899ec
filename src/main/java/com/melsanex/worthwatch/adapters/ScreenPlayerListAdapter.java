/*
 * Lists video entries for a playback screen, one row each with a cover image and a title,
 * beginning with the entry passed to the constructor. Each row has two tap targets: the search
 * text reports the row position to the AdapterInterface, and the player control area reports it to
 * the onPlayClick listener bound in update. The cover, control area and player area all share one
 * size computed from the width passed in. VideoViewHolder casts the adapter's context to Activity,
 * so the adapter must be built with an Activity.
 */
package com.melsanex.worthwatch.adapters;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanex.worthwatch.R;
import com.melsanex.worthwatch.iimp.AdapterInterface;
import com.melsanex.worthwatch.models.response.HomePageListModel;
import com.melsanex.worthwatch.utils.CommonUrl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.player.library.utils.SuperPlayerUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenPlayerListAdapter extends RecyclerView.Adapter<ScreenPlayerListAdapter.VideoViewHolder> {
	
	private Context mContext;
	private List<HomePageListModel.BodyBean> listData;
	private onPlayClick playclick;

	private VideoViewHolder holder;

	private RelativeLayout.LayoutParams params;
	private AdapterInterface mAdapterInterface;

	/**
	 * The list always starts with firstVideo at index 0, so the first row is the entry the screen was
	 * opened with. Items added later follow it.
	 */
	public ScreenPlayerListAdapter(Context context, HomePageListModel.BodyBean firstVideo, int wight, onPlayClick mOnPlayClick,AdapterInterface mAdapterInterface) {
		mContext = context;
		this.playclick = mOnPlayClick;
		this.mAdapterInterface =mAdapterInterface;
		// Sized wight by wight * 9 / 16 with integer division; for example 720 gives 720 by 405,
		// and 1080 gives 1080 by 607.
		params = new RelativeLayout.LayoutParams(wight, wight* 9/ 16);
		listData = new ArrayList<>();
		listData.add(firstVideo);

	}

	public void addData(List<HomePageListModel.BodyBean> mList) {
		listData.addAll(mList);
		notifyDataSetChanged();
	}
	//重载addDATa
	public void addData(HomePageListModel.BodyBean mList) {
		listData.add(mList);
		notifyDataSetChanged();
	}

	public List<HomePageListModel.BodyBean> getListData() {
		return listData;
	}
	
	public HomePageListModel.BodyBean getItemData(int position){
		return listData.get(position);
	}
	
	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = View.inflate(mContext, R.layout.item_playerlist_view, null);
		holder = new VideoViewHolder(view);
		view.setTag(holder);

		return new VideoViewHolder(view);

	}

	/**
	 * 点击的接口
	 */
	public interface onPlayClick{
			/**
			 * Receives the adapter position of the row whose player control area was tapped.
			 */
			void  onPlayclick(int position);
	}
	@Override
	public void onBindViewHolder(VideoViewHolder holder, final int position) {
		holder.itemPlayerListIv.setImageURI(CommonUrl.ImageUrl+listData.get(position).getImg());
		holder.itemPlayerlistMoreTx.setText(listData.get(position).getTitle());
		// The search text reports the row position to mAdapterInterface, separately from the play
		// tap handled in update.
		holder.itemPlayerlistSearchTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdapterInterface.onAdapterItemClick(v,position);
			}
		});


		// Rebinds the play listener so it carries this bind's position when the holder is reused.
		holder.update(position);
	}

	public void clearData() {
		listData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (listData == null)?0:listData.size();
	}
	
	public class VideoViewHolder extends RecyclerView.ViewHolder {
		
		public RelativeLayout rlayPlayerControl;
		private RelativeLayout rlayPlayer;
		private RelativeLayout itemPlayerListRootRl;
		private SimpleDraweeView itemPlayerListIv;
		private TextView itemPlayerlistMoreTx;
		private TextView itemPlayerlistSearchTx;
		private FrameLayout adapterSuperVideo;
		
		public VideoViewHolder(View itemView) {
			super(itemView);
			rlayPlayerControl = itemView.findViewById(R.id.adapter_player_control);
			rlayPlayer = itemView.findViewById(R.id.adapter_super_video_layout);
			itemPlayerListRootRl = itemView.findViewById(R.id.item_browserecord_root_rl);
			itemPlayerListIv = itemView.findViewById(R.id.item_playerlist_iv);
			itemPlayerlistMoreTx = itemView.findViewById(R.id.item_playerlist_more_tx);
			itemPlayerlistSearchTx = itemView.findViewById(R.id.item_playerlist_search_tx);
			adapterSuperVideo =itemView.findViewById(R.id.adapter_super_video);
			// Sets the player height to 0.5652 of the screen width, truncated to int; for example
			// 610 px on a 1080 px screen.
			if (rlayPlayer != null) {
				RelativeLayout.LayoutParams layoutParams
						= (RelativeLayout.LayoutParams) rlayPlayer.getLayoutParams();
				//高度按屏幕宽度的比例设置
				layoutParams.height = (int) (SuperPlayerUtils.getScreenWidth
						((Activity) mContext)*0.5652f);
				rlayPlayer.setLayoutParams(layoutParams);


			}

			// All three views share the params object built in the constructor, and the player
			// area receives it after the height set above.
			itemPlayerListIv.setLayoutParams(params);
			rlayPlayerControl.setLayoutParams(params);

			rlayPlayer.setLayoutParams(params);
		}

		/**
		 * When playclick is null, taps on the control area do nothing.
		 */
		public void update(final int position) {
			rlayPlayerControl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playclick != null) playclick.onPlayclick(position);
				}
			});
	}
	}
}
