/*
 * Turns integer status codes from the server or the HTTP layer into Chinese user-facing text, and
 * formats publish-point amounts for display. showErrorToast gets its text from getErrorMsg, so the
 * toast and any direct lookup always agree. isSystem keeps its own short list of codes and does
 * not consult getErrorMsg. getErrorMsg has one side effect: code 3000 logs the user out, even when
 * the caller only wants the text. Every method is static and the class keeps no state between
 * calls.
 */
package com.zennovo.util;

import android.content.Context;
import android.widget.Toast;

import com.zennovo.app.MainApplication;
import com.zennovo.http.utils.ErrorCode.SystemStatus;
import com.zennovo.sharedpreferences.LoginUtil;

import java.math.BigDecimal;

/**
 * 错误消息转换工具类
 */
public class MessageUtil {

	/**
	 * 转换错误信息
	 * 
	 * @param context
	 *            上下文
	 * @param state
	 *            状态码
	 */
	public static void showErrorToast(Context context, int state) {
		// msg is never null, because getErrorMsg starts from a fallback sentence and only ever
		// replaces it with another literal. Passing 3000 here also logs the user out through
		// getErrorMsg.
		String msg = getErrorMsg(state);
		Toast.makeText(context, msg, 1000).show();
	}

	/**
	 * 是否是系统错误
	 * 
	 * @param state
	 *            状态码
	 */
	public static boolean isSystem(int state) {
		// Starting at true means every code not listed below, including business codes, reports
		// true. Only the listed cases give false. For example, isSystem(1104) returns true and
		// isSystem(1101) returns false.
		boolean result = true;

		switch (state) {

		// http请求状态码
			case SystemStatus.SYSTEM_ERROR:// 连接不上服务器，请重新请求或者稍后再试。
			case SystemStatus.REMOTE_SERVICE_ERROR:// 数据解析失败
			case SystemStatus.JOB_EXPIRED:// 网络连接超时了
			case SystemStatus.UNKNOW_HOST:// 找不到请求地址
			// These literals share their text with the matching cases in getErrorMsg. The
			// SystemStatus constants above must differ from all of them, or the switch would not
			// compile with duplicate labels.
			case 1143:// 支付中心出错了，请尽快联系客服。
			case 1101:// 无效令牌！
			case 1102:// 抱歉，请求数据有误！
			case 1103:// 未知平台！
			case 302:// 抱歉，服务器出错了~
			case -1:
				result = false;
				break;
		}
		return result;
	}

	/**
	 * 获取错误信息
	 * 
	 * @param state
	 *            状态码
	 */
	public static String getErrorMsg(int state) {
		// Any code without a case below keeps this generic network-failure sentence. The method
		// therefore never returns null or an empty string.
		String msg = "网络异常，请重新请求或者稍后再试。";
		
		switch (state) {

		// 错误信息
		case 303:
			msg = "用户或者手机号码已存在！";
			break;
		case 304:
			msg = "抱歉，您没有该操作的权限！";
			break;
		case 302:
			msg = "抱歉，服务器出错了~";
			break;

		// http请求状态码
		case SystemStatus.SYSTEM_ERROR:
			// The four SystemStatus constants come from the HTTP error layer, and their values
			// must differ from every literal label in this switch. 1007 below is a timeout message
			// of its own, but it is absent from isSystem's list, so isSystem(1007) returns true.
			msg = "连接不上服务器，请重新请求或者稍后再试。";
			break;
		case SystemStatus.REMOTE_SERVICE_ERROR:
			msg = "数据解析失败";
			break;
		case SystemStatus.JOB_EXPIRED:
			msg = "网络连接超时了";
			break;
		case SystemStatus.UNKNOW_HOST:
			msg = "找不到请求地址";
			break;
		case 1007:
			msg = "请求超时，请稍后再试。";
			break;

		// 错误信息
		case 1101:
			msg = "无效令牌！";
			break;
		case 1103:
			msg = "未知平台！";
			break;
		case 1104:
			msg = "您的账号或者密码错误！";
			break;
		case 1105:
			msg = "用户名存在，不能再绑定！";
			break;
		case 1106:
			msg = "注册失败！";
			break;
		case 1102:
			msg = "抱歉，请求数据有误！";
			break;
		case 1107:
			msg = "用户名已存在！";
			break;
		case 1108:
			msg = "手机号已被使用！";
			break;
		case 1109:
			msg = "Email已被使用！";
			break;
		case 1110:
			msg = "旧密码错误！";
			break;
		case 1111:
			msg = "昵称已存在！";
			break;
		case 1112:
			msg = "账号异常！";
			break;
		case 1144:
			msg = "用户未登录";
			break;
		case 3000:
			msg = "没有登录，请先登录";
			// Logout runs inside what is otherwise a pure lookup, using the application instance
			// rather than the caller's context. Every call with 3000, including one from
			// showErrorToast, clears login state again.
			LoginUtil.logout(MainApplication.getApplication());
			break;
		case 1217:
			msg = "请先登录";
			break;
		case 1219:
			msg = "对不起,操作有误!";
			break;
		case 1243:
			// 1243 reports that member logins are closed for maintenance. The text only informs
			// the user; nothing here changes app state for it.
			msg = "系统数据维护中，所有会员登陆已关闭，详情请咨询管理员!";
			break;

		case 1127: // 收货地址已达上限！
			msg = "收货地址已达上限！";
			break;

		case 1118:// 店铺不存在！
			msg = "店铺不存在！";
			break;

		// 店铺
		case 1114:// 预定失败，该桌台已被预定！
			msg = "预定失败，该桌台已被预定！";
			break;
		case 1115:// 已存在收藏的店铺！
			msg = "已存在收藏的店铺！";
			break;
		case 1116:// 已存在收藏的菜品！
			msg = "已存在收藏的菜品！";
			break;
		case 1117:// 订餐失败，该桌台或者菜单已被预定！
			msg = "订餐失败，该桌台或者菜单已被预定！";
			break;
		case 1119:// 菜品不存在！
			msg = "菜品不存在！";
			break;
		case 1120:// 菜品数量不能小于0！
			msg = "菜品数量不能小于0！";
			break;
		case 1121:// 菜品需下架后才能删除！
			msg = "菜品需下架后才能删除！";
			break;
		case 1122:// 桌台不存在！
			msg = "桌台不存在！";
			break;

		case 1123:// 手慢了，桌台已被抢走！
			msg = "手慢了，桌台已被抢走！";
			break;
		case 1124:// 子账号不存在！
			msg = "子账号不存在！";
			break;
		case 1125:// 服务不存在！
			msg = "服务不存在！";
			break;
		case 1126:// 收货地址不存在！
			msg = "收货地址不存在！";
			break;

		case 1128: // 预约时间不存在！
			msg = "预约时间不存在！";
			break;
		case 1129: // 预约时间已关联桌台！
			msg = "预约时间已关联桌台！";
			break;
		case 1130: // 桌台已经被锁定！
			msg = "桌台已经被锁定！";
			break;
		case 1131: // 不能解锁不是锁定状态的桌台！
			msg = "不能解锁不是锁定状态的桌台！";
			break;
		case 1132: // 订单不存在！
			msg = "订单不存在！";
			break;
		case 1133: // 没有预定该桌子！
			msg = "没有预定该桌子！";
			break;
		case 1134: // 桌台已下架！
			msg = "桌台已下架！";
			break;
		case 1135: // 订单状态不符合要求！
			msg = "订单状态不符合要求！";
			break;
		case 1136: // 您预定的时间已过期！
			msg = "您预定的时间已过期！";
			break;
		case 1137: // 桌号只能在0-999之间！
			msg = "桌号只能在0-999之间！";
			break;
		case 1138: // 桌号不能重复！
			msg = "桌号不能重复！";
			break;
		case 1139: // 验证码不正确或已失效！
			msg = "验证码不正确或已失效！";
			break;
		case 1140: // 菜品数量不足！
			msg = "菜品数量不足！";
			break;
		case 1141: // 菜品已下架！
			msg = "菜品已下架！";
			break;
		case 1142: // 服务已下架！
			msg = "服务已下架！";
			break;
		case 1143: // 支付中心出错了，请尽快联系客服。
			msg = "支付中心出错了，请尽快联系客服。";
			break;
		case 1145: // 在预约时间前15分钟或预约时间之后不能取消订单
			msg = "在预约时间前15分钟或预约时间之后不能取消订单";
			break;
		case 1151: // 预约时间关联桌台，不能删除
			msg = "预约时间关联桌台，不能删除";
			break;
		case 1152: // 预约时间关联桌台，不能删除
			msg = "预约时间关联桌台，不能删除";
			break;
		case 1153: // 已经添加了店铺信息，不能再添加
			msg = "已经添加了店铺信息，不能再添加";
			break;

		case 1154: // 店铺账号不存在
			msg = "店铺账号不存在";
			break;
		case 1155: // 用户代金券不存在
			msg = "用户代金券不存在";
			break;
		case 1156: // 店铺代金券率不存在
			msg = "店铺代金券率不存在";
			break;
		case 1157: // 订单代金券不存在
			msg = "订单代金券不存在";
			break;
		case 1158: // 用户代金券已经添加
			msg = "用户代金券已经添加";
			break;
		case 1159: // 店铺代金券率已经添加
			msg = "店铺代金券率已经添加";
			break;
		case 1160: // 用户代金券金额不足
			msg = "用户代金券金额不足";
			break;
		case 1161: // 没有店铺营业时间
			msg = "没有店铺营业时间";
			break;
		case 1162: // 没有店铺预约时间
			msg = "没有店铺预约时间";
			break;
		case 1163: // 订餐金额不能小于0.01元
			msg = "订餐金额不能小于0.01元";
			break;
		case 1164: // 不能使用过多的代金券
			msg = "不能使用过多的代金券";
			break;
		case 1167: // 店铺没有开放该业务
			msg = "店铺没有开放该业务";
			break;

		case 1168: // 超过该店铺当天的最大订单量
			msg = "超过该店铺当天的最大订单量";
			break;
		case 1189:
			msg = "没有查找到推荐人";
			break;
		case 1190:
			msg = "对不起此账号还没有通过管理员审核!";
			break;
		case 1191:
			msg = "你已被管理员禁止登录!";
			break;
		case 1192:
			msg = "对不起此账号还没有激活!";
			break;
		case 1193:
			msg = "您已被平台列为黑名单，请联系管理员！";
			break;
		case 1194:
			msg = "你已被管理员禁止了接任务功能,请联系客服!";
			break;
		case 1195:
			msg = "接手淘宝号不能为空!";
			break;
		case 1196:
			msg = "对不起,此广告已被其它人接手!";
			break;
		case 1197:
			msg = "不能接手自己的广告!";
			break;
		case 1198:
			msg = "本广告限制100积分以上的会员才可以接手!";
			break;
		case 1199:
			msg = "本广告限制300积分以上的会员才可以接手!";
			break;

		case 1200:
			msg = "您今天已经对该店铺点过赞了，明天再来吧!";
			break;
		case 1201:
			msg = "您尚未品尝过该菜品或已超时，无法对该菜品点赞!";
			break;
		case 1202:
			msg = "本广告限制只能是VIP会员才可以接手!";
			break;
		case 1203:
			msg = "你是普通会员只能接手规定个未完成的广告！请先完成已接的广告!才能再继续接广告！";
			break;
		case 1204:
			msg = "VIP会员只能接手规定个未完成的广告！请先完成已接的广告!才能再继续接广告！";
			break;
		case 1205:
			msg = "此会员账号已被锁定!不能再接此会员广告！";
			break;
		case 1206:
			msg = "一个月内每个IP只能接手3次同一个店铺的商品!";
			break;
		case 1207:
			msg = "每日每个淘宝买号最多只能接手同一个店铺5个商品链接!";
			break;

		case 1208:
			msg = "每日每个淘宝买号最多一天只能接20个商品链接";
			break;
		case 1209:
			msg = "对不起,此广告已被其它人接手!";
			break;
		case 1210:
			msg = "对不起,此广告已被其它人接手!";
			break;
		case 1211:
			msg = "你的账号绑定的买号已经超过了规定的数量!";
			break;
		case 1212:
			msg = "你已经绑定了此号!";
			break;
		case 1213:
			msg = "此号已被其它用户绑定!";
			break;
		case 1214:
			msg = "对方在你的黑名单中,不能接此人的广告!";
			break;
		case 1215:
			// The embedded newline makes this message show on two lines wherever it is displayed,
			// for example in the toast.
			msg = "对方已将你拉入黑名单中,\n你已不能再接此人的广告了!";
			break;
		case 1216:
			msg = "同商品地址一个月只能接手一次!";
			break;
		case 1218:
			msg = "没有查询到用户信息";
			break;
		case 1220:
			msg = "对不起,此广告已超时!";
			break;
		case 1221:
			msg = "对不起,此信息状态已发生变化!";
			break;
		case 1222:
			msg = "对不起,操作有误无此信息!";
			break;
		case 1223:
			msg = "对不起,操作有误!";
			break;
		case 1224:
			msg = "对不起，此广告收货好评时间还未到";
			break;
		case 1225:
			msg = "广告状态已发生变化!";
			break;
		case 1226:
			msg = "要升级的会员不存在！";
			break;
		case 1227:
			msg = "你要升的级数必须高于原有级数！";
			break;
		case 1228:
			msg = "你的发布点不足！";
			break;
		case 1229:
			msg = "你的存款不足！";
			break;
		case 1230:
			// 1230 and 1235 carry success wording, not errors. A caller that routes every non-zero
			// code through showErrorToast will show these as plain toasts too.
			msg = "升级会员成功！";
			break;
		case 1231:
			msg = "你今天接的任务数已经达到VIP等级规定每日可接任务的最大数！";
			break;
		case 1232:
			msg = "充值会员不存在！";
			break;
		case 1233:
			msg = "充值失败！";
			break;
		case 1234:
			msg = "没有可以领取的奖励！";
			break;
		case 1235:
			msg = "领取成功！";
			break;

		case 1236:
			msg = "修改过存款数据";
			break;
		case 1237:
			msg = "请输入会员名";
			break;
		case 1238:
			msg = "请输入交易号";
			break;
		case 1239:
			msg = "请确保输入的金额大于0";
			break;
		case 1240:
			msg = "抱歉！系统限制同一交易号不能重复提交,如果您是不小心填错金额，请联系客服核实处理！谢谢！";
			break;
		case 1241:
			msg = "对不起，在一天内最多只能提交6次。";
			break;
		case 1242:
			msg = "你的小号已经和这个大号本月已交易达到规定次了,再交易下去对方会发怒的!请您更换小号,或者接别人的任务吧!";
			break;
		case 1244:
			msg = "无此会员或对方还没有进行手机认证！";
			break;
		case 1245:
			msg = "不能给自己发送短信！";
			break;
		case 1246:
			msg = "对不起你的存款不足!";
			break;
		case 1247:
			msg = "发送失败!";
			break;
		case 1248:
			msg = "手机号码格式不正确!";
			break;
		case 1249:
			msg = "手机号码格式不能为空!";
			break;
		case 1250:
			msg = "绑定手机的会员不存在!";
			break;
		case 1251:
			msg = "手机号不能重复绑定";
			break;
		case 1252:
			msg = "请输入正确的操作码!";
			break;
		case 1253:
			msg = "该手机号已被其他用户绑定!";
			break;
		case 1254:
			msg = "传入的数据不完整!";
			break;
		case 1255:
			msg = "广告仓库中没有找到相应的广告!";
			break;
		case 1256:
			msg = "存款低于1元时不能再发广告！";
			break;
		case 1257:
			msg = "发布点低于1个时不能再发广告！";
			break;
		case 1258:
			msg = "真抱歉!VIP需要达到一定等级才能发布广告！";
			break;
		case 1259:
			msg = "您未完成的广告达到您当前VIP等级所能发布的广告数，不能再发布";
			break;
		case 1260:
			msg = "你已被管理员禁止了发广告的功能!";
			break;
		case 1261:
			msg = "你发布的广告价钱不能大于你的存款!";
			break;
		case 1262:
			msg = "的发布点数量不足,请尽快充值或换取!";
			break;
		case 1263:
			msg = "您没有绑定手机，不能接手任务!";
			break;
		case 1264:
			msg = "你当前VIP会员等级只能发布少量未完成的广告！请先完成广告或升级会员!才能再继续发广告！";
			break;

		case 1265:
			msg = "验证码不正确或已失效！";
			break;
		case 1266:
			msg = "未查询到广告！";
			break;
		case 1267:
			msg = "积分低于1个时不能再发广告，请联系客服购买积分！";
			break;
		case 1268:
			msg = "请先绑定手机才能进行其它操作!";
			break;
		case 1269:
			msg = "你提现金额不能大于你的存款!";
			break;
		case 1270:
			msg = "低于10元的提现，请以发布任务的形式，让别人接手你的任务，存款就转到你的支付宝了!";
			break;
		case 1271:
			msg = "你的真名不能为空!";
			break;
		case 1272:
			msg = "你的支付宝账号不能为空!";
			break;
		case 1273:
			msg = "你的银行卡账号不能为空!";
			break;
		case 1274:
			msg = "你的财富通账号不能为空!";
			break;
		case 1275:
			msg = "上一次提现还未完成!";
			break;
		case 1276:
			msg = "用户不存在";
			break;
		case 1278:
			msg = "你已被管理员禁止了兑换功能!";
			break;
		case 1279:
			msg = "发布点低于规定数量不能兑换!";
			break;
		case 1280:
			msg = "发布点兑换现金以被管理员关闭，如需兑换，请联系客服!";
			break;

		case 1281:
			msg = "你发布点不够,不能兑换!";
			break;

		// 退款及支付
		case 5002:
			msg = "原始交易不存在";
			break;
		case 5003:
			msg = "退款金额错误";
			break;
		case 5004:
			msg = "商户状态异常，无法退款";
			break;
		case 5005:
			msg = "退款失败，请重试";
			break;
		case 5006:
			msg = "商户账户余额不足";
			break;
		case 5007:
			msg = "累计退款金额大于原交易金额";
			break;
		case 5008:
			msg = "原交易未成功";
			break;
		case 8901:
			msg = "没有记录";
			break;
		case 9093:
			msg = "无对应的支付单信息";
			break;
		case 9901:
			msg = "请求报文非法";
			break;
		case 9902:
			// The {0} placeholder in 9902 and 9903 is returned literally. Nothing in this method
			// formats it, so the braces reach the screen unless the caller substitutes a value.
			msg = "请求参数缺失{0}";
			break;
		case 9903:
			msg = "请求参数错误{0}";
			break;
		case 9910:
			msg = "风险等级过高";
			break;
		case 9921:
			msg = "退款查询失败";
			break;
		case 9970:
			msg = "银行系统日切处理中";
			break;
		case 9990:
			msg = "银行交易出错，请稍后重试";
			break;
		case 9991:
			msg = "系统繁忙";
			break;
		// Unmatched codes fall through here and keep the fallback sentence set at the start of the
		// method.
		default:
			break;
	}
		return msg;
	}

	/**
	 * 获取订单状态
	 * 
	 * @param status
	 *            状态码
	 */
	public static String getOrderStatus(int status) {
		// Starts empty, so codes with no case, such as 7 or 8, return an empty string rather than
		// a fallback. Codes 10 and 16 map to the same text, so the returned string cannot tell
		// them apart.
		String msg = "";

		switch (status) {
		case 0:
			msg = "订单完结";
			break;
		case 1:
			msg = "待商家确定";
			break;
		case 2:
			msg = "待付款";
			break;
		case 3:
			msg = "商家已确定";
			break;
		case 4:
			msg = "商家已取消";
			break;
		case 5:
			msg = "正在派送";
			break;
		case 6:
			msg = "用户已到店";
			break;
		case 9:
			msg = "订单违约";
			break;
		case 10:
			msg = "系统已关闭订单";
			break;
		case 11:
			msg = "订单已取消";
			break;
		case 12:
			msg = "支付处理中";
			break;
		case 13:
			msg = "已申请退款";
			break;
		case 14:
			msg = "退款成功";
			break;
		case 15:
			msg = "退款失败";
			break;
		case 16:
			msg = "系统已关闭订单";
			break;
		}

		return msg;
	}

	/**
	 * 获取任务状态
	 * 
	 * @param status
	 *            状态码
	 * @return 状态信息
	 */
	public static String getTaskStatus(int status) {
		// Codes 0 to 5 map to successive task stages, and -1 maps to cancelled. Any other value
		// returns an empty string.
		String msg = "";

		switch (status) {
		case -1:
			msg = "已取消";
			break;
		case 0:
			msg = "等待接手人";
			break;
		case 1:
			msg = "已接手";
			break;
		case 2:
			msg = "已支付";
			break;
		case 3:
			msg = "已发货";
			break;
		case 4:
			msg = "已好评";
			break;
		case 5:
			msg = "完成";
			break;
		}

		return msg;
	}

	/**
	 * Builds the publish-point label by rounding the base amount to two decimals with half-up
	 * rounding. When the bonus is positive, it inserts "+" and the bonus count before the unit 个.
	 * A null addPublish throws NullPointerException when it is unboxed for the comparison. A null
	 * publishPoints also throws, when setScale is called on it.
	 */
	public static String getFabudian(BigDecimal publishPoints, Integer addPublish){
		String fabudian = "";
		// Only a strictly positive bonus is shown. Zero or a negative bonus takes the else branch
		// and is left out entirely.
		if(addPublish > 0 ){
			// setScale returns a new BigDecimal and leaves publishPoints unchanged. For example,
			// 12.345 with bonus 3 becomes "12.35+3个".
			fabudian = publishPoints.setScale(2,
					BigDecimal.ROUND_HALF_UP)
					+ "+" + addPublish + "个";
		}else{
			// With bonus 0, the same 12.345 becomes "12.35个". A whole amount such as 5 is padded
			// to "5.00个", because a scale of 2 always keeps two fraction digits.
			fabudian = publishPoints.setScale(2,BigDecimal.ROUND_HALF_UP)+"个";
		}
		return fabudian;
	}
}
