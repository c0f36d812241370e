package com.zennovo.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.mgr.OnMessageRecvListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.activity.BindMobileActivity;
import com.zennovo.activity.ExchangeActivity;
import com.zennovo.activity.HelpActivity;
import com.zennovo.activity.LoginActivity;
import com.zennovo.activity.MemberRecordsActivity;
import com.zennovo.activity.MemberUpgradeActivity;
import com.zennovo.activity.MessageActivity;
import com.zennovo.activity.RechargeActivity;
import com.zennovo.activity.RegisterActivity;
import com.zennovo.activity.WithdrawalsActivity;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.GetUserInfoRequest;
import com.zennovo.api.params.UserInfoModel;
import com.zennovo.components.RoundImageView;
import com.zennovo.model.vo.UserInfoVo;
import com.zennovo.model.vo.UserLoginVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.PriceMaths;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * Silences lint's API level warnings for the whole class.
 */
@SuppressLint("NewApi")
public class UserInfoFragment extends Fragment {

    private static final int TAG_NEW_MSG = 111;
    private static final int TAG_NEW_NO_MSG = 112;
    /**
     * These values are both row tags for LayoutClickLisnear and request codes for
     * startActivityForResult. TAG_ADDRESS is the request code of the image pick handled in
     * onActivityResult.
     */
    private static final int TAG_ADDRESS = 1, TAG_COLLECT = 2,
            TAG_SETTING = 3,
            TAG_PAY = 4, TAG_KAQUAN = 5, TAG_ABOUT = 6, TAG_INTEGRAL = 7,
            TAG_EXT = 8, TAG_RECHANGE = 9, TAG_CASH = 10, TAG_HELP = 11,TAG_UPGRADE=12,
            TAG_RECORD=13,TAG_EXCHANGED=14,TAG_MESSAGE=15;
    private Button btn_register,juyiju_top_return;
    private Button btn_login, btn_setting;
    private RoundImageView user_image;
    private AlertDialog dailog;
    private Bitmap bit;
    private TextView qq, tv_points,tv_cunkuan,tv_fabudian,tv_nickname,tv_vip,tv_integer,tv_integral,juyiju_top_text;
    private RelativeLayout user_is_load,layout_user_info;
    private LinearLayout linearlayout1,linearlayout2,linearlayout3;
    private View exit,mView;
    private ImageView iv_msg,iv_refresh;
    private AlertDialog loadingDialog = null;
    private static final int REQUEST_CODE_MESSAGE = 1013;

    private static final int REQUEST_CODE_LOGIN = 1011;

    private boolean isLogin = false;
    private byte[] uplaodByteArray = null;
    private File SDPathDir = null; // 获得SD卡路径
    private Intent intent;
    private String picFileName = "";
    private File uploadFile;
    private IUser mUser = EngineITF.get(IUser.class);
    private UserInfoVo userinfo = null;
    private AlertDialog alertDialog;
    private File temp;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied.
        // The fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_user_info,null);
        // initView must run here because it builds exit and iv_msg through initLinearLayout.
        // initisload, first called from onResume, touches both and would fail on null if they were
        // still missing.
        initView();
        return mView;
    }

    private void initView() {
        juyiju_top_text = (TextView)mView.findViewById(R.id.juyiju_top_text);
        juyiju_top_text.setText(getString(R.string.membercenter));
        juyiju_top_return = (Button)mView.findViewById(R.id.juyiju_top_return);
        juyiju_top_return.setVisibility(View.GONE);

        btn_setting = (Button) mView.findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(click);

        iv_refresh = (ImageView)mView.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(click);


        user_is_load = (RelativeLayout) mView
                .findViewById(R.id.user_is_load);
        SDPathDir = Environment.getExternalStorageDirectory();
        isLogin = LoginUtil.isLogin(getActivity());
        initLinearLayout();
    }

    /**
     * Rebuilds the account header from what LoginUtil has stored, choosing the logged-in or the
     * logged-out layout. It runs on every resume, after login or register returns, after logout,
     * after a refresh and on error 3000. Anything that changes the stored login data should be
     * followed by a call here.
     */
    private void initisload() {
        // The old header is removed first, so repeated calls leave exactly one child in the
        // container.
        user_is_load.removeAllViews();
        isLogin = LoginUtil.isLogin(getActivity());
        View isload = null;
        if (LoginUtil.isLogin(getActivity())) {
            isload = LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_user_info_loaded, null);
            layout_user_info = (RelativeLayout) isload.findViewById(R.id.layout_user_info);
            layout_user_info.setOnClickListener(click);

            user_image = (RoundImageView) isload.findViewById(R.id.user_image);
            user_image.setOnClickListener(new LocalPhotoListener());
            if (bit != null)
                user_image.setImageBitmap(bit);
            qq = (TextView) isload.findViewById(R.id.qq);
            tv_points= (TextView) isload.findViewById(R.id.tv_email);
            tv_cunkuan = (TextView)isload.findViewById(R.id.tv_cunkuan);
            tv_fabudian = (TextView)isload.findViewById(R.id.tv_fabudian);
            tv_nickname = (TextView)isload.findViewById(R.id.tv_nickname);
            tv_vip = (TextView)isload.findViewById(R.id.tv_vip);
            tv_integer = (TextView)isload.findViewById(R.id.tv_integer);
            qq.setText(LoginUtil.getQQ(getActivity()));
            tv_nickname.setText(LoginUtil.getUserName(getActivity()));

            String cunkuan = LoginUtil.getUserCunKuan(getActivity());
            tv_cunkuan.setText(cunkuan);

            tv_points.setText(LoginUtil.getCreditValue(getActivity()));
            String point = LoginUtil.getUserFabudian(getActivity());
            tv_fabudian.setText(point);

            Integer vip = LoginUtil.getVip(getActivity());
            // Shows the level after a fixed prefix, e.g. 2 becomes "VIP2".
            tv_vip.setText("VIP"+vip);

            String jifen = LoginUtil.getUserJiFen(getActivity());
            tv_integer.setText(jifen);

            String url = LoginUtil.getUserLogo(getActivity());
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance();
            }
            getUserInfo();
            // The exit row and the unread dot belong to the menu list built once by
            // initLinearLayout, so their visibility is switched here to follow the login state.
            exit.setVisibility(View.VISIBLE);
            setMessageTip();
        } else {
            isload = LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_user_info_load, null);
            btn_login = (Button) isload.findViewById(R.id.btn_login);
            btn_login.setOnClickListener(click);
            btn_register = (Button) isload.findViewById(R.id.btn_register);
            btn_register.setOnClickListener(click);
            exit.setVisibility(View.GONE);
            iv_msg.setVisibility(View.GONE);
        }
        user_is_load.addView(isload);
    }

    private void getUserInfo() {
        String guid = LoginUtil.getUserGuid(getActivity());
        UserInfoModel model = new UserInfoModel();
        model.userGuid = guid;
    }

    private void setUserInfo(UserInfoVo data) {
        String userLogo = data.userLogo;
        String creditValue = data.creditValue;
        tv_points.setText(creditValue);
        // A missing voucher amount counts as zero. The voucher status is written only for a
        // nonzero amount, e.g. 12.50 is stored as "12.50". An amount of 0 leaves the stored status
        // as it was.
        BigDecimal userVouchers = data.userVouchers == null ? PriceMaths
                .build("0") : data.userVouchers;
        if (userVouchers != null && userVouchers.doubleValue() != 0) {
            LoginUtil.writeVoucherSatus(getActivity(), true, "" + userVouchers);
        }

        // A missing integral also counts as zero, so "0" is shown and stored rather than nothing.
        BigDecimal decimal = data.userIntegral == null ? PriceMaths
                .build("0") : data.userIntegral;
        if (decimal != null) {
            tv_integral.setText("" + decimal);
            LoginUtil.writeIntegral(getActivity(), "" + decimal);
        }
    }

    OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 注册
                case R.id.btn_register:
                    // Register and login share one request code, so returning from either rebuilds
                    // the header in onActivityResult, whatever the result code.
                    startActivityForResult(new Intent(getActivity(),
                                    RegisterActivity.class),
                            REQUEST_CODE_LOGIN);
                    break;
                case R.id.btn_login:
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),
                            REQUEST_CODE_LOGIN);
                    break;

                case R.id.iv_refresh:
                    reflushUserInfo();
                    break;
                default:
                    break;
            }
        }
    };
    OnReceivedHandler<UserInfoVo> userInfoHandler = new OnReceivedHandler<UserInfoVo>() {

        @Override
        public void onReceived(UserInfoVo data, int error) {
            if (data != null) {
                userinfo = data;
                setUserInfo(data);
            } else {
                MessageUtil.showErrorToast(getActivity(), error);
                // On error 3000 the stored login is cleared and the header is rebuilt in its
                // logged-out form. Other errors only show the toast.
                if (error == 3000) {
                    LoginUtil.logout(getActivity());

                    initisload();

                }
            }
        };
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userInfoHandler != null)
            userInfoHandler.doClose();
        MessageMgr.getInstance().removeOnMessageRecvListener(msgListener);
    }

    /**
     * Builds the fixed menu rows once per view, appended to linearlayout2 in display order. Each
     * row layout names its label view differently (program_textview, rechange_textview,
     * cash_textview and so on), so the id looked up must match the layout inflated.
     */
    private void initLinearLayout() {
        linearlayout2 = (LinearLayout) mView
                .findViewById(R.id.linearlayout2);
        View mycard = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_program, null);
        mycard.setOnClickListener(new LayoutClickLisnear(TAG_KAQUAN));
        ImageView cardImage = (ImageView) mycard
                .findViewById(R.id.program_imageview);
        cardImage.setBackgroundResource(R.drawable.bindmobile);
        TextView cardText = (TextView) mycard.findViewById(R.id.program_textview);
        cardText.setText(getResources().getString(R.string.mycard));
        linearlayout2.addView(mycard);

        View rechange = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_withdraw, null);
        rechange.setOnClickListener(new LayoutClickLisnear(TAG_RECHANGE));
        ImageView rechangeImage = (ImageView) rechange
                .findViewById(R.id.program_imageview);
        rechangeImage.setBackgroundResource(R.drawable.reload);
        TextView rechangeText = (TextView) rechange.findViewById(R.id.rechange_textview);
        rechangeText.setText(getResources().getString(R.string.tv_main_tab_order));
        linearlayout2.addView(rechange);

        View cash = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_deposit, null);
        cash.setOnClickListener(new LayoutClickLisnear(TAG_CASH));
        ImageView cashImage = (ImageView) cash.findViewById(R.id.program_imageview);
        cashImage.setBackgroundResource(R.drawable.cash);
        TextView cashText = (TextView) cash.findViewById(R.id.cash_textview);
        cashText.setText(getResources().getString(R.string.tv_main_tab_userinfo));
        linearlayout2.addView(cash);

        View exchange = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_exchange, null);
        exchange.setOnClickListener(new LayoutClickLisnear(TAG_EXCHANGED));
        ImageView exchangeImage = (ImageView) exchange
                .findViewById(R.id.program_imageview);
        exchangeImage.setBackgroundResource(R.drawable.exchange);
        TextView exchangeText = (TextView) exchange.findViewById(R.id.exchange_textview);
        exchangeText.setText(getResources().getString(R.string.tv_main_tab_exchange));
        linearlayout2.addView(exchange);

        View helpcenter = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_helpcenter, null);
        helpcenter.setOnClickListener(new LayoutClickLisnear(TAG_HELP));
        ImageView helpImage = (ImageView) helpcenter
                .findViewById(R.id.program_imageview);
        helpImage.setBackgroundResource(R.drawable.minhelpcenter);
        TextView helpText = (TextView) helpcenter.findViewById(R.id.help_textview);
        helpText.setText(getResources().getString(R.string.tv_help_center));
        linearlayout2.addView(helpcenter);

        View upgrade = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_upgrade, null);
        upgrade.setOnClickListener(new LayoutClickLisnear(TAG_UPGRADE));
        ImageView upgradeImage = (ImageView) upgrade
                .findViewById(R.id.program_imageview);
        upgradeImage.setBackgroundResource(R.drawable.upgrade);
        TextView upgradeText = (TextView) upgrade.findViewById(R.id.upgrade_textview);
        upgradeText.setText(getResources().getString(R.string.tv_member_upgrade));
        linearlayout2.addView(upgrade);

        View record = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_record, null);
        ImageView recordImage = (ImageView) record
                .findViewById(R.id.program_imageview);
        recordImage.setBackgroundResource(R.drawable.record);
        TextView recordText = (TextView) record.findViewById(R.id.upgrade_textview);
        recordText.setText(getResources().getString(R.string.tv_member_record));
        linearlayout2.addView(record);
        record.setOnClickListener(new LayoutClickLisnear(TAG_RECORD));

        View message = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_message, null);
        ImageView messageImage = (ImageView) message
                .findViewById(R.id.program_imageview);
        messageImage.setBackgroundResource(R.drawable.ic_user_msg);
        TextView messageText = (TextView) message.findViewById(R.id.upgrade_textview);
        messageText.setText(getResources().getString(R.string.tv_member_message));
        // Kept in a field so setMessageTip and myHandler can show or hide the unread dot on this
        // row.
        iv_msg = (ImageView) message
                .findViewById(R.id.iv_msg);
        linearlayout2.addView(message);
        message.setOnClickListener(new LayoutClickLisnear(TAG_MESSAGE));

        exit = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_zennovo_program, null);
        exit.setOnClickListener(new LayoutClickLisnear(TAG_EXT));
        ImageView extImg = (ImageView) exit.findViewById(R.id.program_imageview);
        extImg.setBackgroundResource(R.drawable.exit);
        TextView extTxt = (TextView) exit.findViewById(R.id.program_textview);
        extTxt.setText(getResources().getString(R.string.exit_account));
        linearlayout2.addView(exit);
        // The exit row starts hidden when logged out, and initisload switches it afterwards.
        if(!LoginUtil.isLogin(getActivity())){
            exit.setVisibility(View.GONE);
        }
    }

    // 对话框
    private void showQuitDialog() {
        Resources resources = getActivity().getResources();
        final Dialog alertDialog = new Dialog(getActivity(),
                R.style.dialogBackground);
        alertDialog.setTitle(resources.getString(R.string.title_dailog));
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.view_isexitaccount, null);
        final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                LoginUtil.logout(getActivity());

                // Called after logout, so the header reads the cleared state and shows the login
                // and register buttons.
                initisload();

            }
        });
        alertDialog.show();
        alertDialog.getWindow().setContentView(view);
    }

    class LayoutClickLisnear implements OnClickListener {
        private int tag;

        public LayoutClickLisnear(int tag) {
            this.tag = tag;
        }

        /**
         * Login is checked at click time, not when the rows are built, because the rows live as
         * long as the view while the login state changes under them. Help and exit open without
         * the check. The exit row is only visible while logged in.
         */
        @Override
        public void onClick(View v) {
            switch (tag) {
                case TAG_KAQUAN:
                    if (!LoginUtil.isLogin(getActivity())) {
                        AndroidUtil.myToast(getActivity(), getResources()
                                .getString(R.string.msg_please_login));
                    } else {
                        startActivityForResult(new Intent(getActivity(),
                                        BindMobileActivity.class),
                                TAG_KAQUAN);
                    }
                    break;

                case TAG_EXT:
                    showQuitDialog();
                    break;
                case TAG_RECHANGE://充值
                    if (!LoginUtil.isLogin(getActivity())) {
                        AndroidUtil.myToast(getActivity(), getResources()
                                .getString(R.string.msg_please_login));
                    } else {
                        startActivityForResult(new Intent(getActivity(),
                                        RechargeActivity.class),
                                TAG_RECHANGE);
                    }
                    break;
                case TAG_CASH:
                    if (!LoginUtil.isLogin(getActivity())) {
                        AndroidUtil.myToast(getActivity(), getResources()
                                .getString(R.string.msg_please_login));
                    } else {
                        Intent withdrawals = new Intent(getActivity(), WithdrawalsActivity.class);
                        startActivity(withdrawals);
                    }
                    break;
                case TAG_HELP:
                    Intent help = new Intent(getActivity(), HelpActivity.class);
                    startActivity(help);
                    break;

                case TAG_UPGRADE:
                    if(!LoginUtil.isLogin(getActivity())){
                        AndroidUtil.myToast(getActivity(), getResources()
                                .getString(R.string.msg_please_login));
                    }else {
                        Intent upgradeIntent = new Intent(getActivity(), MemberUpgradeActivity.class);
                        startActivity(upgradeIntent);
                    }
                    break;

                case TAG_RECORD:
                    if(!LoginUtil.isLogin(getActivity())){
                        AndroidUtil.myToast(getActivity(), getResources()
                                .getString(R.string.msg_please_login));
                    }else {
                        Intent recordIntent = new Intent(getActivity(), MemberRecordsActivity.class);
                        startActivity(recordIntent);
                    }
                    break;

                case TAG_EXCHANGED:
                    if(!LoginUtil.isLogin(getActivity())){
                        AndroidUtil.myToast(getActivity(), getResources()
                                .getString(R.string.msg_please_login));
                    }else {
                        Intent exchange = new Intent(getActivity(), ExchangeActivity.class);
                        startActivity(exchange);
                    }
                    break;
                case TAG_MESSAGE:
                    if(!LoginUtil.isLogin(getActivity())){
                        AndroidUtil.myToast(getActivity(), getResources()
                                .getString(R.string.msg_please_login));
                    }else {
                        startActivityForResult(new Intent(getActivity(),
                                MessageActivity.class), REQUEST_CODE_MESSAGE);
                    }
                    break;
            }
        }
    }

    class LocalPhotoListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            // The chosen image comes back under TAG_ADDRESS, and onActivityResult hands its Uri to
            // startPhotoZoom.
            startActivityForResult(intent, TAG_ADDRESS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any return from login or register rebuilds the header, a cancel included. onResume
            // runs right after and rebuilds it again.
            case REQUEST_CODE_LOGIN:
                initisload();
                break;

            // data is null when the picker returns without an intent, so cropping only starts when
            // an image was chosen.
            case TAG_ADDRESS:
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            // The crop's answer: the 150 by 150 picture in the "data" extra, kept in bit so the
            // header that onResume rebuilds shows it too.
            case 3:
                if (data != null) {
                    bit = data.getParcelableExtra("data");
                    user_image.setImageBitmap(bit);
                }
                break;
            default:
                break;
        }
    }

    /** Reloads the user's info from the server while a loading dialog is shown. */
    private void reflushUserInfo(){
        String username = LoginUtil.getUserName(getActivity());
        // An empty stored username is treated as logged out. No request is sent and no dialog is
        // opened.
        if(TextUtils.isEmpty(username)){
            AndroidUtil.myToast(getActivity(), getResources().getString(R.string.msg_please_login));
        }else{
            loadingDialog = AndroidUtil.showLoadingDialog(getActivity(), getResources().getString(R.string.msg_request_data));
            loadingDialog.show();
            GetUserInfoRequest request =new GetUserInfoRequest();
            request.username = username;
            mUser.GetUserInfo(request,mLoginhandler);
        }
    }
    OnReceivedHandler<UserLoginVo> mLoginhandler = new OnReceivedHandler<UserLoginVo>() {

        @Override
        public void onReceived(UserLoginVo data, int error) {
            if (data != null) {
                // Login data is written before initisload because initisload reads every shown
                // value back from LoginUtil, not from data.
                LoginUtil.writeLoginInfo(getActivity(), data.id,
                        data.username, data.mail, data.sex,
                        data.level1, data.qq, data.phone,
                        data.address, data.islogin, data.activestart,
                        data.token,data.cunkuan,data.fabudian,data.vip,data.jifei,data.isfa,data.dst);
                // Caught so that a failure while rebuilding the header still lets the loading
                // dialog below be dismissed.
                try {
                    initisload();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                MessageUtil.showErrorToast(getActivity(), error);
            }
            // Reached on both success and failure, so the dialog opened in reflushUserInfo is
            // closed once a reply arrives.
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    };
    /**
     * Returns the current time in milliseconds since the epoch as a decimal string, e.g. 1500 ms
     * after the epoch gives "1500".
     */
    private String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // With return-data the crop activity puts the cropped bitmap into the result intent's
        // extras instead of writing a file. At 150 by 150 it stays small enough to pass that way.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        initisload();
        // Paired with onPageEnd in onPause, so the analytics page time covers the span while this
        // fragment is resumed.
        MobclickAgent.onPageStart("UserInfoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserInfoFragment");
    }

    /**
     * Shows the unread dot when at least one stored message has iRead equal to 0. A null or empty
     * list hides it. Messages that arrive later show the dot through the listener registered
     * below.
     */
    private OnMessageRecvListener msgListener;

    private void setMessageTip(){
        boolean isHasNewMessage = false;
        List<Message> messages = MessageMgr.getInstance().getAllMessage();
        if(messages != null && messages.size() >0){
            for (Message message : messages) {
                if(message.iRead ==0){
                    isHasNewMessage = true;
                }
            }
        }
        // Visibility changes go through myHandler, so the view is only touched in handleMessage,
        // on the thread whose looper myHandler was bound to when the fragment was created.
        if(isHasNewMessage){
            myHandler.sendEmptyMessage(TAG_NEW_MSG);
        }else{
            myHandler.sendEmptyMessage(TAG_NEW_NO_MSG);
        }
        // One listener at a time: each call replaces the one the last call added.
        MessageMgr.getInstance().removeOnMessageRecvListener(msgListener);
        MessageMgr.getInstance().addOnMessageRecvListener(msgListener = new OnMessageRecvListener() {

            @Override
            public void onMessageRev(Message po) {
                if(po != null){
                    Log.e("UserInfoFragment", "新消息来了！");
                    myHandler.sendEmptyMessage(TAG_NEW_MSG);
                }
            }
        });
    }
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TAG_NEW_MSG:
                    iv_msg.setVisibility(View.VISIBLE);
                    break;
                case TAG_NEW_NO_MSG:
                    iv_msg.setVisibility(View.GONE);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
