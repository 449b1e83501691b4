/*
 * Binds each BusinessDarensDetails item to a recycled row. A row shows the nickname, the school
 * with its grade, one inflated label per Darens entry with their descriptions joined by newlines,
 * and an avatar that CachingImageFetcher loads asynchronously while a placeholder is shown. The
 * constructor builds the fetcher and its cache once, and getView reuses views through a
 * DarenViewHolder kept as the row's tag. The last row gets a different background from the others.
 */
package com.qq.tpai.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.tpai.AppConfig;
import com.qq.tpai.R;
import com.qq.tpai.extensions.bitmap.CachingImageFetcher;
import com.qq.tpai.extensions.bitmap.ImageCacheParams;
import com.qq.tpai.extensions.data.adapter.base.ItemListAdapter;
import com.qq.tpai.extensions.widget.AvatarImageView;
import com.qq.tpai.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jce.BusinessDarensDetails;
import jce.Darens;

class DarenListAdapter extends ItemListAdapter<BusinessDarensDetails> {

	final DarenActivity activity;
	
	public CachingImageFetcher avatarLoader = null;  //头像的异步加载类
	private Bitmap placeholderBitmap;  //头像图片在没下载完时先显示的默认头像
	
	private Resources resources;
	private int padding = 0;

	private int avatarKey;
	

	/**
	 * The context must be a FragmentActivity, because it is cast to one to attach the image cache;
	 * any other context throws ClassCastException.
	 */
	public DarenListAdapter(DarenActivity activity, Context context,int textViewResourceId, List<BusinessDarensDetails> objects) {
	    super(context, textViewResourceId, objects);
		
		this.activity = activity;
		
		resources = context.getResources();

		padding = context.getResources().getDimensionPixelSize(R.dimen.common_edge_margin);
		
		// Size key appended to every avatar URL through StringUtils.withIndexSuffix in getView.
		avatarKey = AppConfig.getAvatarTinyWifiSize();
			
		placeholderBitmap = BitmapFactory.decodeResource(resources, R.drawable.default_avatar_200);
		avatarLoader = new CachingImageFetcher(context, resources.getDimensionPixelSize(R.dimen.avatar_size_normal));
		avatarLoader.setLoadingImage(placeholderBitmap);
		avatarLoader.setImageFadeIn(false);
		
		// The cache name includes the tiny avatar size constant, and its memory share is set to
		// 0.25.
		ImageCacheParams cacheParams = new ImageCacheParams(context, "avatar_thumbs_size" + AppConfig.IMAGE_SIZE_AVATAR_TINY_WIFI);
		cacheParams.setMemCacheSizePercent(0.25f);
		
		avatarLoader.addImageCache(((FragmentActivity)context).getSupportFragmentManager(), cacheParams);  //占内存cache
		
	}


	/**
	 * Every position reports id 0, so item ids can't tell rows apart.
	 */
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		BusinessDarensDetails daren = items.get(position);
		
		DarenViewHolder holder;
	
		// Views are looked up only when a new row is inflated; a recycled row brings its holder
		// back from the tag.
		if(convertView == null){
			
			convertView = LayoutInflater.from(getContext()).inflate(layoutResId,null); 
			
			holder = new DarenViewHolder(this);
			
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.daren_layout);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.daren_imageview_avatar);
			holder.nicknameView = (TextView)convertView.findViewById(R.id.daren_textview_nickname);
			holder.labelsLayout = (LinearLayout)convertView.findViewById(R.id.daren_linearlayout_labels);
			holder.schoolView = (TextView)convertView.findViewById(R.id.daren_textview_school);
			holder.descView = (TextView)convertView.findViewById(R.id.daren_textview_desc);
			
			convertView.setTag(holder);
			
		}else{
			holder = (DarenViewHolder)convertView.getTag();
		}
		
		holder.nicknameView.setText(StringUtils.isNullOrEmpty(daren.getNickname()) ? resources.getString(R.string.null_nickname) : daren.getNickname());
		
		// A missing school falls back to the field_null string, and a grade is still appended:
		// school "A" with grade "2012" gives "A 2012级".
		String schoolText = StringUtils.isNullOrEmpty(daren.getSchool_name())?resources.getString(R.string.field_null):daren.getSchool_name();
		if(!StringUtils.isNullOrEmpty(daren.getGrade())){
			schoolText += (" " + daren.getGrade() + "级");
		}
		holder.schoolView.setText(schoolText);
		
		
		ArrayList<Darens> labels = daren.getDarens();
		String descText = "";
		// A recycled row still holds the previous item's label views, so they are cleared before
		// new ones are added.
		holder.labelsLayout.removeAllViews();
		// Descriptions are joined with newlines, with none after the last: descriptions "a" and
		// "b" give "a\nb", and no labels leave the text empty.
		for(int index = 0; index < labels.size(); index++){
			
			descText += labels.get(index).getDescription();
			if (index != labels.size()-1) {
				descText += "\n";
			}
			
			LinearLayout labelLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.textview_daren_label, null);
			
			TextView textView = (TextView)labelLayout.findViewById(R.id.daren_label_textview);
			textView.setText(labels.get(index).getName());
			holder.labelsLayout.addView(labelLayout);
		}
		holder.descView.setText(descText);
		if(!StringUtils.isNullOrEmpty(daren.getAvatar_image())){
			((AvatarImageView)holder.avatarView).setIconType(0);
			avatarLoader.setImageFadeIn(false);
			avatarLoader.loadImage(StringUtils.withIndexSuffix(daren.getAvatar_image(), avatarKey), holder.avatarView);
		}else{
			((AvatarImageView)holder.avatarView).setIconType(0);
			// The placeholder is set here because a recycled view would otherwise keep the
			// previous row's avatar.
			holder.avatarView.setImageBitmap(placeholderBitmap);
		}
		
		if(position == getCount()-1){
			holder.rootLayout.setBackgroundResource(R.drawable.selector_common_border_rect);
		}else{
			holder.rootLayout.setBackgroundResource(R.drawable.selector_common_border_rect_no_bottom);
		}
		// Setting a background resource can replace the view's padding with the drawable's, so the
		// margin padding is applied again afterwards.
		holder.rootLayout.setPadding(padding, padding, padding, padding);
		
		return convertView;
	
	}

	
	
}
