/*
 * Lets the logged-in user fill in and publish a task through ITask, after first loading the list
 * of keepers bound to that user. onCreate wires every view and sets the default choices, then
 * requests the keeper list; its handler builds one radio button per keeper. Each click or spinner
 * listener writes the current choice into a field. The publish listener reads those fields and the
 * text inputs, checks them, sends an AddZhongxinTaskRequest and closes the screen on success. Both
 * network calls share one loading-dialog field, which each result handler dismisses.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoro.R;
import com.zennovo.api.ITask;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.IOnReceivedHandler;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.model.Keeper;
import com.zennovo.api.params.AddZhongxinTaskRequest;
import com.zennovo.api.params.GetKeeperListRequest;
import com.zennovo.components.MyRadioButton;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AddZhongxinTaskActivity extends Activity {
	/**
	 * Service used for both the keeper-list request and the publish request.
	 */
	ITask mTask = EngineITF.get(ITask.class);
	/**
	 * Replaced by each request before it starts. Each result handler dismisses whatever dialog
	 * this holds when it runs, so the field must be set before the matching ITask call.
	 */
	AlertDialog loadingDialog = null;
	
	ImageView iv_back;
	LinearLayout layout_keeper;
	
	EditText et_price; //--下单金额
	EditText et_prourl;
	MyRadioButton radio_if_come_set; //--取件码
	View layout_if_come_set_content;
	MyRadioButton radio_if_come_set_1; //--有备注
	MyRadioButton radio_if_come_set_2; //--有取件码
	EditText et_come_key; //----取件码
	EditText et_come_note; //----取件备注
	Spinner spinner_addfabu; //--发布点
	ArrayAdapter<String> spinner_addfabu_adapter;
	MyRadioButton radio_isprice_1; //--不改价格
	MyRadioButton radio_isprice_2; //--改价格
	MyRadioButton radio_play_1; //--打5分
	MyRadioButton radio_play_2; //--不打分
	MyRadioButton radio_ping_1; //--带字好评
	MyRadioButton radio_ping_2; //--不带字好评
	MyRadioButton radio_ping_3; //--默认好评
	MyRadioButton radio_ping_4; //--自定义好评
	EditText et_ziding; //自定义评语
	MyRadioButton radio_bei_1;
	MyRadioButton radio_bei_2;
	MyRadioButton radio_bei_3;
	MyRadioButton radio_bei_4;
	Spinner spinner_limit;
	ArrayAdapter<String> spinner_limit_adapter;
	EditText et_tips; //提示
	MyRadioButton radio_baohu2;
	TextView tv_fabu;
	/**
	 * The fields from here to baohu2 keep the form's current choices. attachViews gives them
	 * defaults, the listeners change them, and fabu_listener copies them into the request.
	 */
	String keeper;//--掌柜
	int IfComeSet;//--ifcomeset 不填是0  备注1  key2
	int addfabu;//--发布点
	String isprice;//--改价格
	String play;//--打分
	String ping;//--评价
	String bei;//--备注
	int limit;//--限制
	String baohu2;//--保护2
	
	/**
	 * Labels for spinner_addfabu. The selected index, 0 to 5, is sent as addfabu.
	 */
	String[] fabudian = {"不增加","增加1个","增加2个","增加3个","增加4个","增加5个"};
	/**
	 * Labels for spinner_limit. The request gets the index plus one, so 1 to 4.
	 */
	String[] slimit = {"不限制","限制100积分以上","限制300积分以上","只能vip会员"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_zhongxin_task);

		// Must run before getKeeperList, because the keeper handler fills layout_keeper and the
		// publish button needs its listener and defaults.
		attachViews();
		getKeeperList();
	}
	
	View.OnClickListener iv_back_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Runs when the keeper list arrives. It dismisses the dialog opened in getKeeperList and
	 * replaces the keeper radios with one per returned keeper.
	 */
	IOnReceivedHandler<List<Keeper>> getKeeperListHandler = new OnReceivedHandler<List<Keeper>>() {
		@Override
		public void onReceived(List<Keeper> data, int error) {
			loadingDialog.dismiss();
			// With no keepers, keeper stays unset and publishing is stopped later by the
			// empty-keeper check.
			if(data == null || data.isEmpty()){
				return;
			}
			// Clears any earlier radios so that a repeated load does not stack duplicates.
			layout_keeper.removeAllViews();
			for (Keeper item : data) {
				MyRadioButton button = new MyRadioButton(AddZhongxinTaskActivity.this);
				button.setText(item.getKeeper());
				button.setOnClickListener(radio_keeper_listener);
				layout_keeper.addView(button);
			}
			// The list is non-empty here, so child 0 exists; the first keeper is chosen by
			// default.
			MyRadioButton button0 = (MyRadioButton)layout_keeper.getChildAt(0);
			button0.setMyCheck(true);
			keeper = button0.getText();
		}
	};
	
	/**
	 * Gives single choice over the built keeper radios. It unchecks every child, then checks the
	 * clicked one and records its text as keeper.
	 */
	View.OnClickListener radio_keeper_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int count = layout_keeper.getChildCount();
			for (int i = 0; i < count; i ++) {
				MyRadioButton radio = (MyRadioButton)layout_keeper.getChildAt(i);
				radio.setMyCheck(false);
			}
			MyRadioButton currentButton = (MyRadioButton)v;
			currentButton.setMyCheck(true);
			keeper = currentButton.getText();
		}
	};

	
	/**
	 * Toggles the optional pickup section. Turning it on with neither sub-option checked picks
	 * option 1, so IfComeSet becomes 1 rather than staying 0. Turning it off resets IfComeSet to 0
	 * and hides the sub-options, but it keeps their checked state for the next time.
	 */
	View.OnClickListener radio_ifcomeset_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radio_if_come_set.setMyCheck(!radio_if_come_set.isCheck());
			if(radio_if_come_set.isCheck()){
				if(!radio_if_come_set_1.isCheck() && !radio_if_come_set_2.isCheck()){
					radio_if_come_set_1.setMyCheck(true);
				}
				if(radio_if_come_set_1.isCheck()){
					IfComeSet = 1;
				}else if(radio_if_come_set_2.isCheck()){
					IfComeSet = 2;
				}
				layout_if_come_set_content.setVisibility(View.VISIBLE);
			}else{
				IfComeSet = 0;
				layout_if_come_set_content.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Single choice between the two pickup sub-options. Both are cleared first, then the clicked
	 * one is checked and sets IfComeSet to 1 or 2.
	 */
	View.OnClickListener radio_ifcomeset_content_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radio_if_come_set_1.setMyCheck(false);
			radio_if_come_set_2.setMyCheck(false);
			switch (v.getId()) {
			case R.id.radio_if_come_set_1:
				radio_if_come_set_1.setMyCheck(true);
				IfComeSet = 1;
				break;
			case R.id.radio_if_come_set_2:
				radio_if_come_set_2.setMyCheck(true);
				IfComeSet = 2;
				break;
			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemSelectedListener addfabu_item_click_listener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Stored as the raw index, so the third entry sends addfabu = 2.
			addfabu = position;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	
	/**
	 * Single choice between the two price options. It stores the option's label text, not an
	 * index, as isprice.
	 */
	View.OnClickListener radio_isprice_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radio_isprice_1.setMyCheck(false);
			radio_isprice_2.setMyCheck(false);
			switch (v.getId()) {
			case R.id.radio_isprice_1:
				radio_isprice_1.setMyCheck(true);
				isprice = "金额相等";
				break;
			case R.id.radio_isprice_2:
				radio_isprice_2.setMyCheck(true);
				isprice = "需要修改价格";
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Same clear-then-check pattern for the scoring option. The chosen label text goes into play.
	 */
	View.OnClickListener radio_play_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radio_play_1.setMyCheck(false);
			radio_play_2.setMyCheck(false);
			switch (v.getId()) {
			case R.id.radio_play_1:
				radio_play_1.setMyCheck(true);
				play = "全部打5分";
				break;
			case R.id.radio_play_2:
				radio_play_2.setMyCheck(true);
				play = "全部不打分";
				break;
			default:
				break;
			}
		}
	};
	
	View.OnClickListener radio_ping_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radio_ping_1.setMyCheck(false);
			radio_ping_2.setMyCheck(false);
			radio_ping_3.setMyCheck(false);
			radio_ping_4.setMyCheck(false);
			// The custom-text box is hidden for every option and shown again only in the
			// radio_ping_4 case.
			et_ziding.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.radio_ping_1:
				radio_ping_1.setMyCheck(true);
				ping = "带字好评";
				break;
			case R.id.radio_ping_2:
				radio_ping_2.setMyCheck(true);
				ping = "不带字好评";
				break;
			case R.id.radio_ping_3:
				radio_ping_3.setMyCheck(true);
				ping = "默认好评";
				break;
			case R.id.radio_ping_4:
				et_ziding.setVisibility(View.VISIBLE);
				radio_ping_4.setMyCheck(true);
				ping = "自定义评语";
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Four-way single choice for bei. Each option stores its label text.
	 */
	View.OnClickListener radio_bei_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radio_bei_1.setMyCheck(false);
			radio_bei_2.setMyCheck(false);
			radio_bei_3.setMyCheck(false);
			radio_bei_4.setMyCheck(false);
			switch (v.getId()) {
			case R.id.radio_bei_1:
				radio_bei_1.setMyCheck(true);
				bei = "马上好评";
				break;
			case R.id.radio_bei_2:
				radio_bei_2.setMyCheck(true);
				bei = "一天后收货好评";
				break;
			case R.id.radio_bei_3:
				radio_bei_3.setMyCheck(true);
				bei = "二天后收货好评";
				break;
			case R.id.radio_bei_4:
				radio_bei_4.setMyCheck(true);
				bei = "三天后收货好评";
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Result of the publish call. Only a true result shows success and closes the screen; a false
	 * result shows a failure toast and leaves the form open for another try.
	 */
	IOnReceivedHandler<Boolean> fabuHandler = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			loadingDialog.dismiss();
			if(data == null){
				
			}else if(!data){
				// Three error codes each get their own failure message; any other code gets the
				// generic one.
				switch (error) {
				case 1261:
					Toast.makeText(AddZhongxinTaskActivity.this,"发布失败，存款不足，请联系客服",Toast.LENGTH_LONG).show();
					break;
				case 1262:
					Toast.makeText(AddZhongxinTaskActivity.this,"发布失败，发布点不足，请联系客服",Toast.LENGTH_LONG).show();
					break;
				case 1267:
					Toast.makeText(AddZhongxinTaskActivity.this,"发布失败，积分不足，请联系客服",Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(AddZhongxinTaskActivity.this, "发布失败",Toast.LENGTH_LONG).show();
					break;
				}
			}else{
				Toast.makeText(AddZhongxinTaskActivity.this, "发布成功",Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};
	AdapterView.OnItemSelectedListener limit_item_click_listener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Shifted by one, so the first entry sends 1 and the last sends 4, matching the
			// default of 1 set in attachViews.
			limit = position+1;
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {}
	};
	/**
	 * Checkbox-style toggle for baohu2. It flips the checked state and stores "1" when checked and
	 * "0" when not.
	 */
	View.OnClickListener radio_baohu2_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			radio_baohu2.setMyCheck(!radio_baohu2.isCheck());
			if(radio_baohu2.isCheck()){
				baohu2 = "1";
			}else{
				baohu2 = "0";
			}
		}
	};
	/**
	 * Reads the text inputs, runs checks in order and stops at the first failure with a toast. It
	 * then builds and sends the request.
	 */
	View.OnClickListener fabu_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String username = LoginUtil.getUserName(AddZhongxinTaskActivity.this);
			String price = et_price.getText().toString();
			String prourl = et_prourl.getText().toString();
			String ComeKey = et_come_key.getText().toString();
			String ComeNote = et_come_note.getText().toString();
			String pingtxt = et_ziding.getText().toString();
			String tips = et_tips.getText().toString();
			
			// Checks run in this order: logged-in user name, selected keeper, non-empty price,
			// then a product URL with no Chinese characters.
			if(TextUtils.isEmpty(username)){
				Toast.makeText(AddZhongxinTaskActivity.this, "请先登录 ",Toast.LENGTH_LONG).show();
				return;
			}else if(TextUtils.isEmpty(keeper)){
				Toast.makeText(AddZhongxinTaskActivity.this, "请到网站绑定淘宝账号 ",Toast.LENGTH_LONG).show();
				return;
			}else if(TextUtils.isEmpty(price)){
				Toast.makeText(AddZhongxinTaskActivity.this, "请填写价格 ",Toast.LENGTH_LONG).show();
				return;
			}else if(StringUtil.hasChinese(prourl)){
				Toast.makeText(AddZhongxinTaskActivity.this, "地址不能包含中文",Toast.LENGTH_LONG).show();
				return;
			}
			AddZhongxinTaskRequest request = new AddZhongxinTaskRequest();
			request.setUsername(username);
			request.setShopkeeper(keeper);
			// A non-empty price can still fail to parse, for example "12.3.4". BigDecimal then
			// throws, and the user sees the same message as for an empty price.
			try {
				request.setPrice(new BigDecimal(price));
			} catch (NumberFormatException e) {
				Toast.makeText(AddZhongxinTaskActivity.this, "请填写价格 ",Toast.LENGTH_LONG).show();
				return;
			}
			request.setProUrl(prourl);
			// The pickup key, pickup note and custom comment text are sent whatever IfComeSet and
			// ping hold; only the mode fields tell them apart.
			request.setIfComeSet(IfComeSet);
			request.setComeKey(ComeKey);
			request.setComeNote(ComeNote);
			request.setAddfabu(addfabu);
			request.setIsprice(isprice);
			request.setPlay(play);
			request.setPing(ping);
			request.setPingtxt(pingtxt);
			request.setLsx("");
			request.setBei(bei);
			request.setLimit(limit);
			request.setTips(tips);
			request.setBaohu2(baohu2);
			
			// Timing is set to the device's current local time, formatted as date and time to the
			// second.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			request.setTiming(formatter.format(c.getTime()));
			request.setDepot(false);
			request.setTitle("");
			// The dialog is stored in the shared field so that fabuHandler dismisses this
			// instance.
			loadingDialog = AndroidUtil.showRequestDataView(AddZhongxinTaskActivity.this);
			loadingDialog.show();
			mTask.addZhongxinTask(request, fabuHandler);
		}
	};
	/**
	 * Looks up every view, attaches the listeners and sets each choice field to match the control
	 * that starts checked. This keeps the fields correct even if the user publishes without
	 * touching anything.
	 */
	private void attachViews() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(iv_back_listener);
		layout_keeper = (LinearLayout)findViewById(R.id.layout_keeper);
		et_price = (EditText)findViewById(R.id.et_price);
		et_prourl = (EditText)findViewById(R.id.et_prourl);
		radio_if_come_set  = (MyRadioButton)findViewById(R.id.radio_if_come_set);
		radio_if_come_set.setOnClickListener(radio_ifcomeset_listener);
		layout_if_come_set_content = findViewById(R.id.layout_if_come_set_content);
		radio_if_come_set_1 = (MyRadioButton)findViewById(R.id.radio_if_come_set_1);
		radio_if_come_set_2 = (MyRadioButton)findViewById(R.id.radio_if_come_set_2);
		et_come_key = (EditText)findViewById(R.id.et_come_key);
		et_come_note = (EditText)findViewById(R.id.et_come_note);
		radio_if_come_set_1.setOnClickListener(radio_ifcomeset_content_listener);
		radio_if_come_set_2.setOnClickListener(radio_ifcomeset_content_listener);
		// The pickup section starts off and hidden, so IfComeSet starts at 0.
		radio_if_come_set.setMyCheck(false);
		layout_if_come_set_content.setVisibility(View.GONE);
		IfComeSet = 0;
		spinner_addfabu = (Spinner)findViewById(R.id.spinner_addfabu);
		spinner_addfabu_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,fabudian);
		spinner_addfabu_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_addfabu.setAdapter(spinner_addfabu_adapter);
		spinner_addfabu.setVisibility(View.VISIBLE);
		spinner_addfabu.setOnItemSelectedListener(addfabu_item_click_listener);
		// Matches spinner index 0, so the sent value is right whether or not the spinner has
		// reported its first selection yet.
		addfabu = 0;
		radio_isprice_1 = (MyRadioButton)findViewById(R.id.radio_isprice_1);
		radio_isprice_2 = (MyRadioButton)findViewById(R.id.radio_isprice_2);
		radio_isprice_1.setOnClickListener(radio_isprice_listener);
		radio_isprice_2.setOnClickListener(radio_isprice_listener);
		radio_isprice_1.setMyCheck(true);
		isprice = "金额相等";
		radio_play_1 = (MyRadioButton)findViewById(R.id.radio_play_1);
		radio_play_2 = (MyRadioButton)findViewById(R.id.radio_play_2);
		radio_play_1.setOnClickListener(radio_play_listener);
		radio_play_2.setOnClickListener(radio_play_listener);
		radio_play_1.setMyCheck(true);
		play = "全部打5分";
		radio_ping_1 = (MyRadioButton)findViewById(R.id.radio_ping_1);
		radio_ping_2 = (MyRadioButton)findViewById(R.id.radio_ping_2);
		radio_ping_3 = (MyRadioButton)findViewById(R.id.radio_ping_3);
		radio_ping_4 = (MyRadioButton)findViewById(R.id.radio_ping_4);
		et_ziding = (EditText)findViewById(R.id.et_ziding);
		radio_ping_1.setOnClickListener(radio_ping_listener);
		radio_ping_2.setOnClickListener(radio_ping_listener);
		radio_ping_3.setOnClickListener(radio_ping_listener);
		radio_ping_4.setOnClickListener(radio_ping_listener);
		radio_ping_1.setMyCheck(true);
		ping = "带字好评";
		et_ziding.setVisibility(View.GONE);
		radio_bei_1 = (MyRadioButton)findViewById(R.id.radio_bei_1);
		radio_bei_2 = (MyRadioButton)findViewById(R.id.radio_bei_2);
		radio_bei_3 = (MyRadioButton)findViewById(R.id.radio_bei_3);
		radio_bei_4 = (MyRadioButton)findViewById(R.id.radio_bei_4);
		radio_bei_1.setOnClickListener(radio_bei_listener);
		radio_bei_2.setOnClickListener(radio_bei_listener);
		radio_bei_3.setOnClickListener(radio_bei_listener);
		radio_bei_4.setOnClickListener(radio_bei_listener);
		// The third bei option is the starting choice, and its label is stored to match.
		radio_bei_3.setMyCheck(true);
		bei = "二天后收货好评";
		spinner_limit = (Spinner)findViewById(R.id.spinner_limit);
		spinner_limit_adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,slimit);
		spinner_limit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_limit.setAdapter(spinner_limit_adapter);
		spinner_limit.setVisibility(View.VISIBLE);
		spinner_limit.setOnItemSelectedListener(limit_item_click_listener);
		limit = 1;
		et_tips = (EditText)findViewById(R.id.et_tips);
		radio_baohu2 = (MyRadioButton)findViewById(R.id.radio_baohu2);
		radio_baohu2.setOnClickListener(radio_baohu2_listener);
		baohu2 = "0";
		tv_fabu = (TextView)findViewById(R.id.tv_fabu);
		tv_fabu.setOnClickListener(fabu_listener);
	}
	
	/**
	 * Opens the loading dialog, then asks for the keepers of the logged-in user;
	 * getKeeperListHandler dismisses the dialog and fills the keeper radios.
	 */
	private void getKeeperList(){
		loadingDialog = AndroidUtil.showRequestDataView(this);
		loadingDialog.show();
		String username = LoginUtil.getUserName(this);
		GetKeeperListRequest request = new GetKeeperListRequest();
		request.setUsername(username);
		mTask.getKeeperList(request, getKeeperListHandler);
	}
}
