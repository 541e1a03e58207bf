/*
 * Grid adapter for the images picked for a post, with an optional trailing add cell. The
 * four-argument constructor enables that cell: while imgList holds fewer than totalNum paths,
 * getCount adds one position, and getItem and getView treat the last position as the add button.
 * Image cells load their path with Glide and show a delete button that reports the cell's
 * position. The add cell shows a camera icon and calls onAddClick. imgList is the caller's own
 * list reference, and the adapter only reads it.
 */
package com.telmevo.shopmoudle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telmevo.basemoudle.utils.GlideApp;
import com.telmevo.basemoudle.utils.ScreenUtil;
import com.telmevo.shopmoudle.R;

import java.util.List;

public class PublishImgAdapter extends BaseAdapter{

	private Context context;
	private List<String> imgList;
	private OnItemClickListener onItemClickListener;
	/**
	 * When true, an add cell is shown while the list is below totalNum. Only the four-argument
	 * constructor sets it.
	 */
	private boolean ishaveAdd;
	/**
	 * Image limit. Once imgList holds this many paths, the add cell is dropped.
	 */
	private int totalNum =9;
	private int mWidth;
	private DeleteImgClickListener deleteImgClickListener;

	public void setDeleteImgClickListener(DeleteImgClickListener deleteImgClickListener) {
		this.deleteImgClickListener = deleteImgClickListener;
	}

	public PublishImgAdapter(Context context, List<String> imgList) {
		super();
		this.context = context;
		this.imgList = imgList;
	}
	/**
	 * This constructor enables the add cell and takes its limit from totalNum.
	 */
	public PublishImgAdapter(Context context, List<String> imgList, int maxNum, int totalNum) {
		super();
		this.context = context;
		this.imgList = imgList;
		this.mWidth = ScreenUtil.getScreenWidth(context)/4;
		this.totalNum = totalNum;
		ishaveAdd = true;
	}
	@Override
	public int getCount() {
		if(!ishaveAdd){
			return imgList.size();
		}else{
			if(imgList.size() == totalNum){
				return imgList.size();	
			}else{
				return imgList.size()+1;
			}
		}
		
	}

	@Override
	public Object getItem(int position) {
		if(!ishaveAdd){
			return imgList.get(position);
		}else{
			if(imgList.size() == totalNum){
				return imgList.get(position);
			}else{
				if(position == getCount()-1){
					return "add";
				}else{
					return imgList.get(position);
				}
			}
		}
			
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view keeps its holder in the tag, so the inflate and findViewById calls run
		// only for new views.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.publish_img_item, null);
			holder.photoImg = convertView.findViewById(R.id.publish_img_photo_img);
			holder.deleteImg = convertView.findViewById(R.id.publish_img_delete_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams para = holder.photoImg.getLayoutParams();
		// the last slot is the add button while there is room for more images
		if(!ishaveAdd||(imgList.size()==totalNum||position != getCount()-1)){
			holder.photoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.photoImg.setLayoutParams(para);
			GlideApp.with(context)
					.load(imgList.get(position))
					.into(holder.photoImg);
			holder.deleteImg.setVisibility(View.VISIBLE);
			// The listener captures the position as bound. A tap calls the delete listener first
			// and then onItemDelete, each only if it is set.
			holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(deleteImgClickListener!=null){
						deleteImgClickListener.onDeleteImgClick(position);
					}
					if(onItemClickListener!=null){
						onItemClickListener.onItemDelete(position);
					}

				}
			});
			if(onItemClickListener!=null)
				holder.photoImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(position);
					}
				});
		}else{
			// The add cell hides the delete button and loads a fixed drawable instead of a path,
			// because imgList has no entry at this position.
			holder.photoImg.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.photoImg.setLayoutParams(para);
			GlideApp.with(context)
					.asBitmap()
					.centerCrop()
					.load(R.drawable.icon_mine_zhaoxiangji)
					.placeholder(R.drawable.photo_perch)
					.error(R.drawable.photo_perch)
					.into(holder.photoImg);

			holder.deleteImg.setVisibility(View.GONE);
			if(onItemClickListener!=null)
				holder.photoImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onAddClick();
					}
				});
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView photoImg;
		View deleteImg;
	}

	/**
	 * Separate from OnItemClickListener.onItemDelete. A delete tap calls both when both are set.
	 */
	public interface DeleteImgClickListener{
		void onDeleteImgClick(int pos);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	public interface OnItemClickListener{
		void onItemClick(int pos);
		void onItemDelete(int pos);
		void onAddClick();
	}
	
}
