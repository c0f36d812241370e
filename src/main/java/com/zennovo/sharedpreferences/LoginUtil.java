/*
 * Caches the signed-in user's profile, balances and related flags in the private preferences file
 * "login_info", with a public key constant for each field. writeLoginInfo replaces the whole file,
 * while the update and write methods change single keys and keep the rest. The getters read keys
 * back with a default chosen per key. Login state is derived from stored values: isLogin needs a
 * non-empty value under the username key and a non-zero id, and logout writes an empty profile
 * with id 0 so both tests fail. writeNickName and writeVoucherSatus read several current values
 * through the getters and write them back while changing one field.
 */
package com.zennovo.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.zennovo.api.mgr.HttpClientMgr;
import com.zennovo.util.Base64Coder;
import com.zennovo.util.EncryptionUtil;

import java.math.BigDecimal;
import java.util.List;

public class LoginUtil {
    public static final String LOGIN_ID = "login_id";
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_NICKNAME = "login_nickname";
    public static final String LOGIN_SEX = "login_sex";
    public static final String CREDITVALUE = "creditValue";
    public static final String LOGN_ACTIVESTART = "logn_activestart";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String LOGIN_CUNKUAN = "login_cunkuan";
    public static final String LOGIN_FABUDIAN = "login_fabudian";
    public static final String LOGIN_VIP = "login_vip";
    public static final String LOGIN_JIFEN = "login_jifen";
    public static final String LOGIN_EMAIL = "login_email";
    public static final String LOGIN_ADDRESS = "login_address";
    public static final String LOGIN_QQ = "login_qq";
    public static final String LOGIN_MOBILE = "login_mobile";
    public static final String LOGIN_LEVEL1 = "login_level1";
    public static final String LOGIN_ISLOGIN = "login_isLogin";
    public static final String LOGIN_ISFA = "login_isfa";
    public static final String LOGIN_DST = "login_dst";

    /**
     * VOUCHER holds a boolean read by isGetVoucher, and VOUCHER_PRICE holds the string written by
     * writeVoucherSatus.
     */
    public static final String VOUCHER = "VOUCHER";
    public static final String VOUCHER_PRICE = "VOUCHER_PRICE";
    public static final String LOGIN_GUID = "login_guid";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String INTEFRAL = "INTEFRAL";
    public static final String SESSION = "SESSION";
    /**
     * The stored key is "hasPayPassword" and holds an int read by getPayPassword, which defaults
     * to 0.
     */
    public static final String LOGIN_PAY_PASSWORD = "hasPayPassword";
    public static final String INTEFRAL_LINK = "INTEFRAL_LINK";
    public static final String LOGIN_PHONE = "login_phone";
    public static final String USERLOGO = "userlogo";


    /**
     * Name of the preferences file shared by every method in this class.
     */
    private static final String LOGIN_INFO = "login_info";
    private static SharedPreferences preference = null;


    /**
     * The first Context passed in fixes the cached preferences object, and later contexts are
     * ignored.
     */
    public static void instance(Context context) {
        if (preference == null) {
            preference = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
        }
    }


    /**
     * 判断是否登录
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        // getUserGuid returns the value under LOGIN_USERNAME, so this checks for a non-empty
        // username plus a non-zero id. Missing keys give null and 0, and both count as logged out.
        if (!TextUtils.isEmpty(LoginUtil.getUserGuid(context)) && LoginUtil.getId(context) != 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 注销
     *
     * @param context
     */
    public static boolean logout(Context context) {
        // Resets the shared HTTP client before the local profile is overwritten.
        HttpClientMgr.getInstance().reSetHttpClient();

        // Writes an all-empty profile. Because writeLoginInfo clears the file first, keys it does
        // not rewrite, such as the password, nickname and voucher state, are removed. The id of 0
        // makes isLogin return false afterwards.
        writeLoginInfo(context, 0, "", "", "", "", "", "", "", 0, 0, "", new BigDecimal("0.0"), new BigDecimal("0.0"), 0, new BigDecimal("0.0"), 0, new BigDecimal(0));
        // Stores an empty link, so getIntegralLing returns "" and isGetIntefralLink returns false.
        writeIntegralLink(context, "");

        // Turns message receiving off in MessageNoticeUtil and stops the message manager. The
        // method returns false in every case.
        MessageNoticeUtil.writeReceiveStatus(context, false);
        MessageMgr.getInstance().stop(context);
        return false;
    }

    /**
     * 写入用户信息
     *
     * @param context
     * @param id
     * @param username
     * @param email
     * @param sex
     * @param level1
     * @param qq
     * @param mobile
     * @param address
     * @param islogin
     * @param token
     * @param cunkuan:存款
     * @param fabudian：发布点
     */
    public static void writeLoginInfo(Context context, Integer id, String username,
                                      String email, String sex, String level1,
                                      String qq, String mobile, String address,
                                      Integer islogin, Integer activestart, String token, BigDecimal cunkuan,
                                      BigDecimal fabudian, Integer vip, BigDecimal jifen, Integer isfa, BigDecimal dst) {
        instance(context);
        Editor ed = preference.edit();
        // On commit, SharedPreferences applies clear before the puts no matter the call order, so
        // the file ends up holding exactly the keys written below.
        ed.clear();

        // putInt takes an int, so id here and islogin, activestart and vip below are unboxed, and
        // a null Integer throws NullPointerException.
        ed.putInt(LOGIN_ID, id);
        ed.putString(LOGIN_USERNAME, username);
        ed.putString(LOGIN_EMAIL, email);
        ed.putString(LOGIN_SEX, sex);
        ed.putString(LOGIN_LEVEL1, level1);
        ed.putString(LOGIN_QQ, qq);
        // The mobile argument is stored under LOGIN_PHONE, the key getUserMobile reads;
        // LOGIN_MOBILE is not written here.
        ed.putString(LOGIN_PHONE, mobile);
        ed.putString(LOGIN_ADDRESS, address);
        ed.putInt(LOGIN_ISLOGIN, islogin);
        ed.putInt(LOGN_ACTIVESTART, activestart);
        ed.putString(LOGIN_TOKEN, token);
        // A null amount is stored as an empty string, which getUserCunKuan, getUserFabudian and
        // getUserJiFen read back as "0.0". A non-null amount is rounded half-up to two places, so
        // 12.345 becomes "12.35".
        String cun = "";
        if (cunkuan != null) {
            cun = cunkuan.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        ed.putString(LOGIN_CUNKUAN, cun);
        String fa = "";
        if (fabudian != null) {
            fa = fabudian.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        ed.putString(LOGIN_FABUDIAN, fa);
        ed.putInt(LOGIN_VIP, vip);
        String ji = "";
        if (jifen != null) {
            ji = jifen.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        ed.putString(LOGIN_JIFEN, ji);
        // String concatenation turns a null isfa into the text "null", which getUserIsFa reads
        // back as "0".
        ed.putString(LOGIN_ISFA, isfa + "");

        String dst_ = "";
        if (dst != null) {
            // The value is truncated to a whole number, so 3.9 becomes "3"; a null dst stores "".
            dst_ = dst.setScale(0, BigDecimal.ROUND_DOWN) + "";
        }
        ed.putString(LOGIN_DST, dst_);

        ed.commit();
    }

    /**
     * 更新用户会员信息
     *
     * @param context
     * @param cunkuan:存款
     * @param fabudian：发布点
     */
    public static void updateUserVip(Context context, String cunkuan, String fabudian, Integer vip) {
        instance(context);
        Editor ed = preference.edit();

        // No clear is done here, so other keys are kept. These strings are stored exactly as
        // passed, without the two-place rounding that writeLoginInfo applies.
        ed.putString(LOGIN_CUNKUAN, cunkuan);
        ed.putString(LOGIN_FABUDIAN, fabudian);
        ed.putInt(LOGIN_VIP, vip);

        ed.commit();
    }

    /**
     * 更新存款信息
     *
     * @param context
     * @param cunkuan
     */
    public static void updateUserCunkuan(Context context, BigDecimal cunkuan) {
        instance(context);
        Editor ed = preference.edit();

        // Uses the same half-up two-place rounding as writeLoginInfo, and null stores "".
        String cun = "";
        if (cunkuan != null) {
            cun = cunkuan.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        ed.putString(LOGIN_CUNKUAN, cun);
        ed.commit();
    }

    /**
     * 更新发布点
     *
     * @param context
     * @param fabudian
     */
    public static void updateUserFabudian(Context context, BigDecimal fabudian) {
        instance(context);
        Editor ed = preference.edit();

        String fa = "";
        if (fabudian != null) {
            fa = fabudian.setScale(2, BigDecimal.ROUND_HALF_UP) + "";
        }
        ed.putString(LOGIN_FABUDIAN, fa);
        ed.commit();
    }

    /**
     * 更新当日提现次数
     *
     * @param context
     */
    public static void updateUserDst(Context context, String dst) {
        instance(context);
        Editor ed = preference.edit();

        // Stored exactly as given, unlike writeLoginInfo, which truncates to a whole number.
        ed.putString(LOGIN_DST, dst);
        ed.commit();
    }

    /**
     * 消费更新存款
     *
     * @param context
     * @param cunkuan
     */
    public static void decreaseCunkuan(Context context, BigDecimal cunkuan) {
        instance(context);
        Editor ed = preference.edit();
        // If LOGIN_CUNKUAN was never written, getUserCunKuan returns "", which the BigDecimal
        // constructor rejects with NumberFormatException. A stored empty or "null" value arrives
        // as "0.0" and parses.
        String money = getUserCunKuan(context);
        BigDecimal bdMoney = new BigDecimal(money);
        // The result keeps the larger scale of the two operands and is not rounded, so "10.00"
        // minus 2.5 stores "7.50". BigDecimal.subtract throws NullPointerException for a null
        // amount.
        bdMoney = bdMoney.subtract(cunkuan);

        ed.putString(LOGIN_CUNKUAN, bdMoney.toString());
        ed.commit();
    }

    /**
     * 更新用户昵称
     *
     * @param context
     * @param nickName
     */
    public static void writeNickName(Context context, String nickName) {
        instance(context);
        Editor ed = preference.edit();

        // No clear is done, so each key is rewritten with its current value and only
        // LOGIN_NICKNAME takes the new one.
        ed.putString(LOGIN_USERNAME, getUserName(context));
        ed.putString(LOGIN_NICKNAME, nickName);

        // getUserPassword returns the decoded form, so the value is encoded again in reverse
        // order, Encryption then Base64, to match what the getter undoes.
        String psw = getUserPassword(context);
        psw = EncryptionUtil.Encryption(psw);
        psw = Base64Coder.encodeString(psw);
        ed.putString(LOGIN_PASSWORD, psw);
        ed.putString(LOGIN_GUID, getUserGuid(context));
        // getUserMobile reads LOGIN_PHONE, so this copies the phone number into LOGIN_MOBILE.
        ed.putString(LOGIN_MOBILE, getUserMobile(context));
        ed.putInt(LOGIN_PAY_PASSWORD, getPayPassword(context));

        ed.putBoolean(VOUCHER, isGetVoucher(context));
        ed.putString(INTEFRAL, getIntegral(context));
        // getCreditValue reads LOGIN_EMAIL, so this copies the email value into CREDITVALUE.
        ed.putString(CREDITVALUE, getCreditValue(context));
        ed.putString(USERLOGO, getUserLogo(context));

        ed.commit();
    }

    /**
     * 写入代金券状态信息
     *
     * @param context
     * @param bGet
     * @param vPrice
     */
    public static void writeVoucherSatus(Context context, boolean bGet, String vPrice) {
        instance(context);
        Editor ed = preference.edit();

        // Uses the same rewrite-in-place as writeNickName; only VOUCHER and VOUCHER_PRICE take new
        // values.
        ed.putString(LOGIN_USERNAME, getUserName(context));
        ed.putString(LOGIN_NICKNAME, getNickName(context));

        String psw = getUserPassword(context);
        psw = EncryptionUtil.Encryption(psw);
        psw = Base64Coder.encodeString(psw);
        ed.putString(LOGIN_PASSWORD, psw);
        ed.putString(LOGIN_GUID, getUserGuid(context));
        ed.putString(LOGIN_MOBILE, getUserMobile(context));
        ed.putInt(LOGIN_PAY_PASSWORD, getPayPassword(context));

        ed.putBoolean(VOUCHER, bGet);
        ed.putString(VOUCHER_PRICE, vPrice);
        ed.putString(INTEFRAL, getIntegral(context));
        ed.putString(CREDITVALUE, getCreditValue(context));
        ed.putString(USERLOGO, getUserLogo(context));

        ed.commit();
    }

    public static void writeIntegral(Context context, String integral) {
        instance(context);
        Editor ed = preference.edit();

        ed.putString(INTEFRAL, integral);

        ed.commit();
    }

    public static void writeIntegralLink(Context context, String link) {
        instance(context);
        Editor ed = preference.edit();

        ed.putString(INTEFRAL_LINK, link);

        ed.commit();
    }

    /**
     * 返回用户名
     *
     * @param context
     */
    public static String getUserName(Context context) {
        instance(context);
        String strUserName = null;
        // An absent key gives null, not "" as most getters here return.
        if (preference.contains(LOGIN_USERNAME)) {
            strUserName = preference.getString(LOGIN_USERNAME, null);
        }
        return strUserName;
    }

    /**
     * 返回用户昵称
     *
     * @param context
     */
    public static String getNickName(Context context) {
        instance(context);
        // An absent nickname gives "".
        String nickName = "";
        if (preference.contains(LOGIN_NICKNAME)) {
            nickName = preference.getString(LOGIN_NICKNAME, null);
        }
        return nickName;
    }

    /**
     * 返回用户名
     *
     * @param context
     */
    public static String getUserGuid(Context context) {
        // Reads LOGIN_USERNAME, not LOGIN_GUID. isLogin and MessageNoticeUtil.startMQTTService use
        // this value.
        instance(context);
        String strUserName = null;
        if (preference.contains(LOGIN_USERNAME)) {
            strUserName = preference.getString(LOGIN_USERNAME, null);
        }
        return strUserName;
    }

    /**
     * 返回用户手机号码
     *
     * @param context
     */
    public static String getUserMobile(Context context) {
        instance(context);
        String mobile = "";
        if (preference.contains(LOGIN_PHONE)) {
            mobile = preference.getString(LOGIN_PHONE, null);
        }
        return mobile;
    }

    /**
     * 返回用户密码
     *
     * @param context
     */
    public static String getUserPassword(Context context) {
        instance(context);
        String strUserPsw = "";
        // The stored form is Base64 of an EncryptionUtil result, so decoding runs in reverse:
        // Base64 first, then UPEncryption. An empty stored value is returned as is.
        if (preference.contains(LOGIN_PASSWORD)) {
            strUserPsw = preference.getString(LOGIN_PASSWORD, null);
            if (strUserPsw != null && !strUserPsw.equals("")) {
                strUserPsw = Base64Coder.decodeString(strUserPsw);
                strUserPsw = EncryptionUtil.UPEncryption(strUserPsw);
            }
        }
        return strUserPsw;
    }

    /**
     * 返回用户会员信息
     *
     * @param context
     */
    public static Integer getVip(Context context) {
        instance(context);
        // An absent key gives 0.
        Integer vip = 0;
        if (preference.contains(LOGIN_VIP)) {
            vip = preference.getInt(LOGIN_VIP, 0);
        }
        return vip;
    }

    /**
     * 返回支付密码状态
     *
     * @param context
     */
    public static int getPayPassword(Context context) {
        instance(context);
        int payPassword = 0;
        if (preference.contains(LOGIN_PAY_PASSWORD)) {
            payPassword = preference.getInt(LOGIN_PAY_PASSWORD, 0);
        }
        return payPassword;
    }

    /**
     * 判断是否获取代金券
     *
     * @param context
     * @return
     */
    public static boolean isGetVoucher(Context context) {
        instance(context);
        // An absent key counts as no voucher.
        boolean bGet = false;
        if (preference.contains(VOUCHER)) {
            bGet = preference.getBoolean(VOUCHER, false);
        }
        return bGet;
    }

    /**
     * 判断是否有积分连接
     *
     * @param context
     * @return
     */
    public static boolean isGetIntefralLink(Context context) {
        instance(context);
        boolean bGet = false;
        if (preference.contains(INTEFRAL_LINK)) {
            // Only a non-empty stored link counts, so the empty link written by logout gives
            // false.
            if (!preference.getString(INTEFRAL_LINK, null).equals("")) {
                bGet = true;
            }
        }
        return bGet;
    }

    /**
     * 返回用户QQ
     *
     * @param context
     */
    public static String getQQ(Context context) {
        instance(context);
        // An absent QQ gives "0.0", not "".
        String strUserQQ = "0.0";
        if (preference.contains(LOGIN_QQ)) {
            strUserQQ = preference.getString(LOGIN_QQ, null);
        }
        return strUserQQ;
    }

    /**
     * 得到 id
     *
     * @param context
     * @return Id
     */
    public static Integer getId(Context context) {
        instance(context);
        Integer nId = 0;
        if (preference.contains(LOGIN_ID)) {
            nId = preference.getInt(LOGIN_ID, 0);
        }
        return nId;
    }

    /**
     * 获取积分
     *
     * @param context
     * @return
     */
    public static String getIntegral(Context context) {
        instance(context);
        // An absent integral gives "".
        String strIntegral = "";
        if (preference.contains(INTEFRAL)) {
            strIntegral = preference.getString(INTEFRAL, null);
        }
        return strIntegral;
    }

    /**
     * 获取积分领取连接
     *
     * @param context
     * @return
     */
    public static String getIntegralLing(Context context) {
        instance(context);
        String ling = "";
        if (preference.contains(INTEFRAL_LINK)) {
            ling = preference.getString(INTEFRAL_LINK, null);
        }
        return ling;
    }

    /**
     * 得到 CreditValue
     *
     * @param context
     * @return CreditValue
     */
    public static String getCreditValue(Context context) {
        instance(context);
        String creditValue = "";
        // Reads the LOGIN_EMAIL key, so the result is whatever writeLoginInfo stored as the email.
        if (preference.contains(LOGIN_EMAIL)) {
            creditValue = preference.getString(LOGIN_EMAIL, null);
        }
        return creditValue;
    }

    /**
     * 得到 存款
     *
     * @param context
     * @return 存款
     */
    public static String getUserCunKuan(Context context) {
        instance(context);
        String cunkuan = "";
        if (preference.contains(LOGIN_CUNKUAN)) {
            cunkuan = preference.getString(LOGIN_CUNKUAN, null);
            // A stored empty or "null" string becomes "0.0", but an absent key still gives "".
            if (cunkuan == null || cunkuan.equals("null") || cunkuan.length() == 0) {
                cunkuan = "0.0";
            }
        }
        return cunkuan;
    }

    /**
     * 报道是否已发布
     *
     * @param context
     * @return 是否已发布
     */
    public static String getUserIsFa(Context context) {
        instance(context);
        String isfa = "";
        if (preference.contains(LOGIN_ISFA)) {
            isfa = preference.getString(LOGIN_ISFA, null);
            // Only null or "null" map to "0"; an absent key gives "".
            if (isfa == null || isfa.equals("null")) {
                isfa = "0";
            }
        }
        return isfa;
    }

    /**
     * 得到 发布点
     *
     * @param context
     * @return 发布点
     */
    public static String getUserFabudian(Context context) {
        instance(context);
        String fabudian = "";
        if (preference.contains(LOGIN_FABUDIAN)) {
            fabudian = preference.getString(LOGIN_FABUDIAN, null);
            // Uses the same normalization as getUserCunKuan: a stored empty or "null" value
            // becomes "0.0".
            if (fabudian == null || fabudian.equals("null") || fabudian.length() == 0) {
                fabudian = "0.0";
            }
        }
        return fabudian;
    }

    /**
     * 得到 积分
     *
     * @param context
     * @return 积分
     */
    public static String getUserJiFen(Context context) {
        instance(context);
        String jifen = "";
        if (preference.contains(LOGIN_JIFEN)) {
            jifen = preference.getString(LOGIN_JIFEN, null);
            // A stored empty or "null" value becomes "0.0", the same as for the other balances.
            if (jifen == null || jifen.equals("null") || jifen.length() == 0) {
                jifen = "0.0";
            }
        }
        return jifen;
    }

    /**
     * 得到 提现次数
     *
     * @param context
     * @return 提现次数
     */
    public static String getUserDst(Context context) {
        instance(context);
        String dst = "";
        if (preference.contains(LOGIN_DST)) {
            dst = preference.getString(LOGIN_DST, null);
            // Unlike the balance getters, null, "null" and empty all become "", so callers see ""
            // when no count is known.
            if (dst == null || dst.equals("null") || dst.length() == 0) {
                dst = "";
            }
        }
        return dst;
    }

    /**
     * 得到 头像
     *
     * @param context
     * @return 头像
     */
    public static String getUserLogo(Context context) {
        instance(context);
        // An absent logo gives "".
        String str = "";
        if (preference.contains(USERLOGO)) {
            str = preference.getString(USERLOGO, null);
        }
        return str;
    }

    /**
     * 设置系统提醒消息为已通知状态
     */
    @SuppressWarnings("unused")
    private static void setSystemMessageStatus() {
        // Marks every unread message of type "0" as read through MessageMgr, and returns at once
        // when there are no messages.
        List<Message> messages = MessageMgr.getInstance().getAllMessage();
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (Message message : messages) {
            if (message.msgType.equals("0")) {
                // Only messages still at iRead 0 are changed, so already-read messages trigger no
                // update call.
                if (message.iRead == 0) {
                    message.iRead = 1;
                    MessageMgr.getInstance().updateMessage(message);
                }
            }
        }
    }

    /**
     * 得到 session
     *
     * @param context
     * @return session
     */
    public static String getSession(Context context) {
        instance(context);
        String session = "";
        // An absent SESSION gives "".
        if (preference.contains(SESSION)) {
            session = preference.getString(SESSION, null);
        }
        return session;
    }
}
