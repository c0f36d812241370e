/*
 * Shows a fixed array of drawable resource ids in a Gallery, one view per array entry. Each view
 * is sized to the given width, with height scaled from a 245x87 design by a rate computed in the
 * constructor. Images are set directly from resources.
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
import com.elnoro.R;

import java.math.BigDecimal;

public class ImageGalleryAdapter2 extends BaseAdapter {

	private int[] data;

	private Activity context;
	
	private int width;
	
	private double rate=1.0;
	private int w=245;
	private int h=87;
	
	
	private DisplayImageOptions options;  

	public ImageGalleryAdapter2(Activity context, int[] data,int width) {
		
		this.context = context;
		
		this.data = data;
		
		this.width=width;
		
		BigDecimal b1=new BigDecimal(Double.toString(width));
		
		BigDecimal b2=new BigDecimal(Double.toString(w));
		
		// rate is width/245 rounded half-up to two places. For example, width 490 gives 2.00 and a
		// height of 174 px; width 360 gives 1.47 and 87*1.47 = 127.89, truncated to 127 px.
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
		
		// Unlike ImageGalleryAdapter, the count is the array length, so the gallery ends at its
		// last image.
		return data.length;
		
	}

	public Object getItem(int position) {
		
		return position;
		
	}

	public long getItemId(int position) {
		
		return position;
		
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh ImageView is created per call and convertView is not reused.
		ImageView view = new ImageView(context);
		
		view.setLayoutParams(new Gallery.LayoutParams(width, (int)(h*rate)));
		
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		view.setImageResource(data[position]);
		
		return view;
	}

}
