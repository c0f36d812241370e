package com.zennovo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.mgr.OnMessageRecvListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.activity.HelpActivity;
import com.zennovo.activity.LoginActivity;
import com.zennovo.activity.MainActivity;
import com.zennovo.activity.ShareAboutActivity;
import com.zennovo.adapter.FragmentActivityAdapter;
import com.zennovo.adapter.ImageGalleryAdapter2;
import com.zennovo.adapter.TaskHomeAdapter;
import com.zennovo.components.PullToRefreshView;
import com.zennovo.components.TaskViewPager;
import com.zennovo.model.MainActivityMsg;
import com.zennovo.model.Task;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;

import java.util.List;

@SuppressLint("NewApi")
public class MainFragment extends Fragment implements  
									View.OnClickListener{
	private RelativeLayout fragment_main_btn;
	private ImageView fragment_main_btn_iv;
	private View button_chunk;
	private MainActivity activity;
	private ViewGroup mLayout;
	// 日常标签
	private final static int		TAG_FIRST					= 0;
	private final static int		TAG_OTHER					= 1;
	// 刷新标签
	private final static int		TAG_REFRESH					= 2;
	private PullToRefreshView rview;
	private ListView mainlist;
	private LinearLayout layout_parent;
	private List<MainActivityMsg> activtylist = null;
	private boolean isRunImg = false;
	
	/** 活动广告适配器 */
	private FragmentActivityAdapter activityAdapter = null;
	/**中部活动广告适配器*/
	private FragmentActivityAdapter FragmentActivityAdapter = null;
	/** 活动logo */
	private ImageLoader activityLogo = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TaskHomeAdapter adapter = null;
	private List<Task> list = null;
	private RelativeLayout advert;
	private RelativeLayout member;
	private RelativeLayout share;
	private RelativeLayout credit_activity;
	private View view;
	private LinearLayout layout_image_icon;
	private TextView tv_image_text;
	private Gallery ig_list;
	
	private View no_data_view;
	private TextView tv_msg;
	private LinearLayout layout_refresh;
	private ImageView iv_refresh;
	private MoreShopListnear listnear;
	
	private ImageView[] iconViews;
	
	private static final int SCANNIN_GREQUEST_CODE = 1;
	
	private static final int TAG_NEW_MSG = 111;
	private static final int TAG_NEW_NO_MSG = 112;
	
	private LinearLayout layout_search;
	private ImageView iv_scan;
	private ImageView iv_message_tip;
	private Gallery gallery;

	/** 是否第一次获取数据 */
	private boolean bFirstRequest							= false;
	private TaskViewPager vp_task;
	
	private String qq = "123456789";
	private TextView juyiju_top_text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayout = (ViewGroup)inflater.inflate(R.layout.fragment_main, null);
		while(activity == null){
			activity = (MainActivity)getActivity();
		}
		initView();
		return mLayout;
	}

	private void initView() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		layout_search = (LinearLayout)mLayout.findViewById(R.id.layout_search);
		iv_scan = (ImageView)mLayout.findViewById(R.id.iv_scan);
		
		layout_search.setOnClickListener(this);
		iv_scan.setOnClickListener(this);
		
		layout_parent = (LinearLayout) mLayout
				.findViewById(R.id.layout_parent);
		LinearLayout HeaderView = new LinearLayout(activity);
		HeaderView.setOrientation(LinearLayout.VERTICAL);

		juyiju_top_text = (TextView) mLayout.findViewById(R.id.juyiju_top_text);
		juyiju_top_text.setText(getResources().getString(R.string.app_name));
		
		advert = (RelativeLayout) mLayout.findViewById(R.id.advert);
		member = (RelativeLayout) mLayout.findViewById(R.id.member);
		share = (RelativeLayout) mLayout.findViewById(R.id.share);
		credit_activity = (RelativeLayout) mLayout.findViewById(R.id.credit_activity);
		advert.setOnClickListener(this);
		member.setOnClickListener(this);
		share.setOnClickListener(this);
		credit_activity.setOnClickListener(this);
		
		iv_refresh = (ImageView)mLayout.findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(this);
		
		ig_list = (Gallery) mLayout.findViewById(R.id.ig_list);
		ig_list.setOnItemSelectedListener(new ImageGlleryListerner());
		ig_list.setOnItemClickListener(new ImageGlleryClickListener());
		tv_image_text = (TextView) mLayout.findViewById(R.id.tv_image_text);
		layout_image_icon = (LinearLayout) mLayout.findViewById(R.id.layout_image_icon);
		no_data_view = LayoutInflater.from(activity).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);
		layout_refresh = (LinearLayout)no_data_view.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);
		
		vp_task = (TaskViewPager) mLayout.findViewById(R.id.vp_order);
		
		iv_message_tip = (ImageView)mLayout.findViewById(R.id.iv_message_tip);
		
		request(TAG_FIRST);
		
		MessageMgr.getInstance().addOnMessageRecvListener(new MessageListear());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_refresh:
				request(TAG_FIRST);
				break;
			case R.id.advert:
				startActivityForResult(MainActivity.createIntent(activity, "TASK"), 111);
				break;
			case R.id.member:
				startActivityForResult(MainActivity.createIntent(activity, "USER"), 111);

				break;
			case R.id.share:
				if (!LoginUtil.isLogin(getActivity())) {
					Intent loginIntent = new Intent(activity, LoginActivity.class);
					activity.startActivity(loginIntent);
				} else {
					Intent intent = new Intent(activity, ShareAboutActivity.class);
					activity.startActivity(intent);
				}
				break;
			case R.id.credit_activity:
				Intent intent = new Intent(activity, HelpActivity.class);
				activity.startActivity(intent);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageMgr.getInstance().removeOnMessageRecvListener(msgListener);
	}
	private int[] imageId = null;
	private void setGrid() {
		
	}


	private void request(int tag) {
		imageId = new int[]{R.drawable.appicon2,R.drawable.pic2,R.drawable.pic3};
		if(tag == TAG_FIRST){
			//轮播图
			if(imageId != null && imageId.length != 0){
				bFirstRequest = true;
				setGarreyImage(imageId);
				//判断网络
				requestData(1);
				adapter = new TaskHomeAdapter(getActivity(),list);
				vp_task.setAdapter(adapter);
			}
		}else if(tag == TAG_OTHER){
			requestData(0);
		}else if(tag == TAG_REFRESH){
			requestData(2);
		} 
		
	}
	
	private void setGrid2(){
		
	}
	
	private void requestData(int tag) {
		if(!AndroidUtil.isNetworkConnected(activity) && !AndroidUtil.isWifiConnected(activity)){// 没网
			if(tag == TAG_FIRST){
				tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
				layout_parent.addView(no_data_view);
			}else{
				AndroidUtil.myToast(activity, getResources().getString(R.string.msg_unnetwork_connected));
			}
		}
	}

	private void setGarreyImage(int[] imageId) {
		if(imageId != null && imageId.length != 0){
			setData(imageId);
		}
	}
	
	private void setData(int[] imageId) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		ImageGalleryAdapter2 adapter = new ImageGalleryAdapter2(activity,
				imageId,width);
		ig_list.setAdapter(adapter);
		
		ig_list.setSelection(0);
		
		initIconView();
		setImageRotation();
	}
	
	private void setImageRotation(){
		if(!isRunImg){
			ig_list.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(isRunImg){
						int count = ig_list.getCount();
						try {
							int i = ig_list.getSelectedItemPosition() + 1;
							if(i >= count){
								i = 0;
							}
							ig_list.setSelection(i);
							ig_list.postDelayed(this, 5*1000);
						} catch (Exception e) {
							ig_list.setSelection(0);
							e.printStackTrace();
						}
					}
				}
			}, 5*1000);
			isRunImg = true;
		}
	}
	
	class ImageGlleryListerner implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(imageId != null && imageId.length > 0){
				changeIcon(arg2%imageId.length);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	
	class ImageGlleryClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(imageId != null && imageId.length != 0){
					setAdvertiseHandle();
			}
		}
	}
	
	private void initIconView() {
		layout_image_icon.removeAllViews();
		if (imageId != null && imageId.length > 0) {
			iconViews = new ImageView[imageId.length];
			for (int i = 0; i < imageId.length; i++) {
				ImageView icon = new ImageView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (6 * AndroidUtil.getDensity(activity)),(int) (6 * AndroidUtil.getDensity(activity)));
				params.setMargins((int) (3 * AndroidUtil.getDensity(activity)), 0,(int) (3 * AndroidUtil.getDensity(activity)), 0);
				icon.setLayoutParams(params);
				
				icon.setImageResource(R.drawable.icon_shouye_image_up);
				iconViews[i] = icon;
				layout_image_icon.addView(icon);
			}
		}
		changeIcon(ig_list.getSelectedItemPosition());
	}
	
	private void changeIcon(int position) {
		if(iconViews != null && iconViews.length != 0){
			for (int i = 0; i < iconViews.length; i++) {
				if (i == position) {
					iconViews[i].setImageResource(R.drawable.icon_shouye_image_down);
				} else {
					iconViews[i].setImageResource(R.drawable.icon_shouye_image_up);
				}
			}
		}
	}
	
	private void setAdvertiseHandle() {
		try {
			startActivityForResult(MainActivity.createIntent(activity, "TASK"), 111);
		} catch (NumberFormatException e) {
			AndroidUtil.myToast(activity, "内容不存在");
			e.printStackTrace();
		}
	}
	
	
	private AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
		}
	};
	private AdapterView.OnItemClickListener Gridlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			
		}
	};

	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("MainFragment"); //统计页面
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("MainFragment"); 
	}
	private View.OnClickListener main_click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
		}
	};

	private 	PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			bFirstRequest = true;
			request(TAG_REFRESH);
		}
	};
	public void setMoreShopListnear(MoreShopListnear listnear) {
		this.listnear = listnear;
	};

	@Override
	public void onStart() {
		super.onStart();
		if(LoginUtil.isLogin(getActivity())){
			setMessageTip();
		}else{
			iv_message_tip.setVisibility(View.GONE);
		}
	}
	
	private OnMessageRecvListener msgListener;

	private void setMessageTip(){
		boolean isHasNewMessage = false;
		List<com.zalrarex.server.aidl.model.Message> messages = MessageMgr.getInstance().getAllMessage();
		if(messages != null && messages.size()>0){
			for (com.zalrarex.server.aidl.model.Message message : messages) {
				if(message.iRead == 0 ){
					isHasNewMessage = true;
				}
			}
		}
		
		if(isHasNewMessage){
			myHandler.sendEmptyMessage(TAG_NEW_MSG);
		}else{
			myHandler.sendEmptyMessage(TAG_NEW_NO_MSG);
		}
		
		// One listener at a time: each start replaces the one the last start added.
		MessageMgr.getInstance().removeOnMessageRecvListener(msgListener);
		MessageMgr.getInstance().addOnMessageRecvListener(msgListener = new OnMessageRecvListener() {
			@Override
			public void onMessageRev(com.zalrarex.server.aidl.model.Message po) {
				if (po != null) {
					Log.e("MainFragment", "新消息来了！");
					myHandler.sendEmptyMessage(TAG_NEW_MSG);
				}
			}
		});
	}
	
	class MessageListear implements OnMessageRecvListener {
		@Override
		public void onMessageRev(com.zalrarex.server.aidl.model.Message po) {
			myHandler.sendEmptyMessage(1);
		}
	}
	
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				break;
			case TAG_NEW_MSG:
				iv_message_tip.setVisibility(View.VISIBLE);
				break;
				
			case TAG_NEW_NO_MSG:
				iv_message_tip.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	public interface MoreShopListnear {
		public void setSeedMore(boolean seed);
	}
	
}
