/*
 * Feeds an endless Gallery with network advertisement images. The reported count is
 * Integer.MAX_VALUE and each position wraps onto the list. Every view is sized to the given width,
 * with height scaled from a 480x170 design by the constructor's rate.
 */
package com.zennovo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnoro.R;
import com.zennovo.model.Advertise;

import java.math.BigDecimal;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {

	private List<Advertise> data;

	private Activity context;
	
	private int width;
	private double rate=1.0;
	private int w=480;
	private int h=170;
	
	private DisplayImageOptions options;  

	public ImageGalleryAdapter(Activity context, List<Advertise> data,int width) {
		this.context = context;
		this.data = data;
		this.width=width;
		// rate is width/480 rounded half-up to two places. For example, width 720 gives 1.50, so
		// the height below is 170*1.5 = 255 px; width 1080 gives 2.25 and 382 px after truncation.
		BigDecimal b1=new BigDecimal(Double.toString(width));
		BigDecimal b2=new BigDecimal(Double.toString(w));
		rate=b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();	
		options = new DisplayImageOptions.Builder()

		.showStubImage(R.drawable.df)          
		.showImageOnFail(R.drawable.df)       
		.showImageForEmptyUri(R.drawable.df)     
		.cacheInMemory(true)     
		.cacheOnDisc(true)    
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build(); 	
		
	}

	public int getCount() {
		// Reports a near-infinite count so the gallery can keep scrolling; real items come from
		// position modulo the list size.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built for every position and convertView is ignored, so views are
		// never recycled.
		ImageView view = new ImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(width, (int)(h*rate)));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// the gallery is endless, so positions wrap around the advertisements
		ImageLoader.getInstance().displayImage(data.get(position % data.size()).path, view, options);
		return view;
	}

}
