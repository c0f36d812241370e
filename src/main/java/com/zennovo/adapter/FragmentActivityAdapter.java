/*
 * Fills a grid with one fixed-height picture per MainActivityMsg, chosen from local drawables by
 * the message's code. Each new cell gets an ImageView built in code and added into the layout_add
 * container of item_activity_grid; recycled cells reuse it through a ViewHolder tag. Two
 * ImageLoader option sets are prepared in the constructor, but getView sets images only from
 * resources.
 */
package com.zennovo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnoro.R;
import com.zennovo.model.MainActivityMsg;
import com.zennovo.util.DisplayMetricsUtils;

import java.util.List;

public class FragmentActivityAdapter extends BaseAdapter {
	
	class ViewHolder { 
		ImageView imageview;
		LinearLayout layout_add;
	}
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	private LayoutInflater layoutinflater;
	private List<MainActivityMsg> list;
	private Activity context;
	public FragmentActivityAdapter(Activity context,List<MainActivityMsg> list) {
		this.layoutinflater=LayoutInflater.from(context);
		// Uses the df drawable as the stub, empty-URI and failure placeholder, with memory and
		// disc caching and full-colour ARGB_8888 bitmaps.
		this.options = new DisplayImageOptions.Builder() .showStubImage(R.drawable.df)      
		.showImageForEmptyUri(R.drawable.df)     
		.showImageOnFail(R.drawable.df)     
		.cacheInMemory(true)     
		.cacheOnDisc(true)    
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build(); 
		// Same caching and bitmap settings as options but with no placeholder images.
		this.options2 = new DisplayImageOptions.Builder() 
		.cacheInMemory(true)     
		.cacheOnDisc(true)    
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build(); 
		this.list=list;
		this.context=context;
	}
	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MainActivityMsg mMsg = list.get(position);
		ViewHolder holder = null;
		if(view==null){
			holder = new ViewHolder();
			view=this.layoutinflater.inflate(R.layout.item_activity_grid, null);
			holder.imageview=new ImageView(context);
			// 70 dp is converted to pixels for the current screen and truncated to int; the width
			// fills the container.
			holder.imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayMetricsUtils.dp2px(70, context)));
			holder.layout_add=(LinearLayout) view.findViewById(R.id.layout_add);
			holder.layout_add.addView(holder.imageview);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		ImageLoader imageloader=ImageLoader.getInstance();
		// Only codes 2 to 5 match a case. Any other code leaves the ImageView as it was, so a
		// recycled cell keeps the picture of its previous item.
		if (mMsg.code <= 5) {
			switch (mMsg.code) {
			case 2:
				holder.imageview.setImageResource(R.drawable.advert_hall);
				break;
			case 3:
				holder.imageview.setImageResource(R.drawable.member_center);
				break;
			case 4:
				holder.imageview.setImageResource(R.drawable.share_results);
				break;

			case 5:
				holder.imageview.setImageResource(R.drawable.credits_activity);
				break;
			}
		}
		return view;
	}

}
