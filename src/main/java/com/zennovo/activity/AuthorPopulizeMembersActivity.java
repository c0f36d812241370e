/*
 * Shows the members the logged-in user has recommended. onCreate shows a loading dialog and asks
 * the user API for all recommendations in one page. The reply handler appends the results to the
 * shared list and binds a new adapter to it. The item listener reads that same list to open a
 * member's detail screen, passing a RecommendVo built from the chosen row.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.adapter.AuthorPopulizeMemberAdapter;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.GetMyRecommendRequest;
import com.zennovo.model.RecommendResponse;
import com.zennovo.model.RecommendVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我推广的用户
 * */
public class AuthorPopulizeMembersActivity extends Activity{
	private Context mContext;
	private IUser mUser = EngineITF.get(IUser.class);
	private AlertDialog loadingDialog = null;
	private ListView listview;
	/**
	 * Filled only by the reply handler, and read by the item listener by row position, so it must
	 * keep the rows in the order the adapter was given them.
	 */
	List<RecommendResponse> list=new ArrayList<RecommendResponse>();
	OnReceivedHandler<List<RecommendResponse>> mMyRecommendshandler=new OnReceivedHandler<List<RecommendResponse>>(){

		@Override
		public void onReceived(List<RecommendResponse> data, int error) {
			// A null reply is an error and shows a toast. A non-null empty list shows nothing and
			// no message, leaving the list empty. Either way the loading dialog is dismissed
			// below.
			if(data!=null){
				if(data.size()>0){
					list.addAll(data);
					AuthorPopulizeMemberAdapter adapter=new AuthorPopulizeMemberAdapter(mContext,list);
					listview.setAdapter(adapter);
				}
			}else{
				MessageUtil.showErrorToast(mContext, error);
			}
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_author_populize_members);

		mContext = this;
		loadingDialog = AndroidUtil.showLoadingDialog(this, getResources()
				.getString(R.string.msg_request_data));
		ImageView sbtn_navback = (ImageView) findViewById(R.id.sbtn_navback);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我推广的会员");
		listview = (ListView) findViewById(R.id.listview);

		sbtn_navback.setOnClickListener(onClickListener);
		// Shown before the request is sent, so the reply handler always has a dialog to dismiss.
		loadingDialog.show();
		listview.setOnItemClickListener(onItemClickListener);
		
		GetMyRecommendRequest recommendRequest=new GetMyRecommendRequest();
		recommendRequest.setUserName(LoginUtil.getUserName(this));
		recommendRequest.setCurrentPage(1);
		// Page 1 with a page size of Integer.MAX_VALUE asks for every recommendation at once;
		// nothing here requests a later page.
		recommendRequest.setSizePage(Integer.MAX_VALUE);
		mUser.getMyRecommends(mMyRecommendshandler, recommendRequest);
	}
	private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext, MembersActivity.class);
			// Clicks that arrive before any data was loaded do nothing.
			if(list.size()>0){
				RecommendResponse recommend=list.get(position);
				RecommendVo  recommendVo=new RecommendVo();
				BigDecimal  fabudian=recommend.getFabudian();
				if(fabudian!=null){
					// Rounds to two places half up before converting to float, e.g. 12.345 becomes
					// 12.35; a missing value becomes 0.
					recommendVo.setFabudian(fabudian.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
				}else{
					recommendVo.setFabudian(0f);
				}
				recommendVo.setId(recommend.getId());
				BigDecimal  jifen=recommend.getJifei();
				if(jifen!=null){
					recommendVo.setJifei(jifen.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue());
				}else{
					recommendVo.setJifei(0f);
					}
				
				recommendVo.setJieshouNum(recommend.getJieshouNum());
				recommendVo.setNow(recommend.getNow()+"");
				recommendVo.setUsername(recommend.getUsername());
				recommendVo.setVip(recommend.getVip());
				recommendVo.setQq(recommend.getQq());
					recommendVo.setZhongXinNum(recommend.getZhongXinNum());
				// The detail data travels under the key "member".
				intent.putExtra("member", recommendVo);
				startActivity(intent);
					
			}

		}
		
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
