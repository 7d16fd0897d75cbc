/*
 * Static helpers for a chat client: regex validators for names, phone numbers, email, card numbers
 * and money amounts, passenger age classes from two date strings, and 15/18-character ID number
 * parsing. It also has Android helpers (toast, GPS settings, location criteria, version code,
 * device id and session id) and pinyin-based search filters that copy matching contacts, groups
 * and organisation entries into FriendList results. Each method is stateless and independent. The
 * ID helpers chain checkIsID, processID, make18ID and lastNum, and the age checks all route
 * through whatKindPassenger.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.bean.FriendPhoneList;
import com.mobile.netcoc.mobchat.common.bean.GroupList;
import com.mobile.netcoc.mobchat.common.bean.PDFOutlineElement;
import com.mobile.netcoc.mobchat.common.bean.SendPDFOutlineElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 有关输入法合法性判断 （主要通过正则表达式实现）
 * 
 */
public class UtilTools {

	/**
	 * 为空判断
	 */
	public static boolean empty(String s) {
		// True for "" or whitespace-only text. Like the other validators here, it calls a method
		// on the argument, so null throws NullPointerException.
		return s.matches("^\\s*$");
	}
	/**
	 * 是否是数字
	 */
	public static boolean isNumberic(String s) {
		return s.matches("^\\d+$");
	}

	/**
	 * 是否是大小写字母和数字混合
	 */
	public static boolean isNumberLetteric(String s) {
		return s.matches("^[a-zA-Z0-9]+$");
	}

	/**
	 * 是字母字符串，不含数字和空格
	 */
	public static boolean isLetteric(String s) {
		return s.matches("^[a-zA-Z]+$");
	}

	/**
	 * 字母（大小写）中间可以有空格
	 */
	public static boolean isLettericSpace(String s) {
		return s.matches("^[A-Za-z ]+$");
	}

	/**
	 * 是否含有空格
	 */
	public static boolean hasSpace(String s) {
		// String.matches anchors the whole input, so this needs exactly one whitespace run between
		// word-character runs: "a b" is true, "ab" and "a b c" are false.
		return s.matches("^\\w*\\s+\\w*$");
	}

	/**
	 * 是否含有多个空格
	 */
	public static boolean hasMoreSpace(String s) {
		// Needs at least two separate whitespace runs with one or more characters between them,
		// e.g. "a b c" is true and "a b" is false.
		return s.matches("^\\w*\\s+.+\\s+\\w*$");
	}

	/**
	 * 只有一个空格或者没有空格的字符串，例如：ab/cd e/f , ab/cd/e/f,a b/
	 */
	public static boolean hasOneSpaceBetweenOrNot(String s) {
		// Letters and slashes, with at most one whitespace character that must have a letter or
		// slash on each side.
		return s.matches("^[a-zA-Z/]+\\s?[a-zA-Z/]+$");
	}

	/**
	 * 任意字符中间一定要一个或多个空格
	 */
	public static boolean hasSpaceBetween(String s) {
		return s.matches("^\\w+\\s+\\w+$");
	}

	/**
	 * 是否是email
	 */
	public static boolean isEmail(String s) {
		// Local part and domain are word runs joined by the listed separators, and the domain must
		// contain at least one dot followed by a word run.
		return s.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
	}

	/**
	 * 是否是手机号码
	 */
	public static boolean isMobile(String s) {
		// Exactly 11 digits starting with 1, so "1390000000" (10 digits) and " 13900000000"
		// (leading space) both fail.
		return s.matches("^1\\d{10}$");
	}

	/**
	 * 是否是13、15、18开头的手机号码
	 */
	public static boolean isTelePhone(String s) {
		return s.matches("^(13[0-9]{9})|(15[0-9]{9}|18[0-9]{9})$");
	}

	/**
	 * 是否是四位数字
	 */

	public static boolean isAllNumber(String s) {
		// Exactly four ASCII digits, e.g. "0123" passes and "123" fails.
		return s.matches("^([0-9]{4})$");
	}

	/**
	 * 电话号码，并且可以中间有一个-号
	 */
	public static boolean isTelephone(String s) {
		// Accepts six or more plain digits, or two digit runs of any length joined by a single
		// hyphen, so even "1-2" passes.
		return s.matches("^\\d{6,}$") || s.matches("^\\d{1,}-\\d{1,}$");
	}

	/**
	 * 判断会员卡
	 */
	public static boolean isMemberCardNo(String s) {
		boolean flag = true;
		// Eight-digit numbers pass with no further check.
		if (s.matches("^\\d{8}$")) {
			return true;
		}
		// For twelve digits, the first digit acts as a check digit: the sum of the other eleven
		// digits mod 7 must equal it. For "370000000003" the sum is 7+3=10, 10%7=3, which matches
		// the leading 3, so the result is true.
		if (s.matches("^\\d{12}$")) {
			char temp;
			int sum = 0;
			for (int i = 1; i < 12; ++i) {
				temp = s.charAt(i);
				sum += (temp - '0');
			}
			if ((sum % 7) == (s.charAt(0) - '0'))
				return true;
		}
		flag = false;
		return flag;
	}

	/**
	 * 是否是英文名称 在英文名称中间有一个/,两边可以有一个空格，最长55个字符
	 */
	public static boolean isEnglishName(String s) {
		// All three tests must hold. The second needs at least two letters on each side of the
		// slash, so "eng/lish" passes, while "english/" and "/english" fail.
		return hasOneSpaceBetweenOrNot(s)
				&& s.matches("^[a-zA-Z]*\\s?[a-zA-Z]{2,}/[a-zA-Z]{2,}\\s?[a-zA-Z]*$")
				&& betweenLen(s, 2, 55);
	}

	/**
	 * 是否是中文名称 由2个到9个汉字组成
	 */
	public static boolean isChineseName(String s) {
		// Only characters in U+4E00–U+9FA5, two to nine of them.
		return s.matches("^[\u4E00-\u9FA5]+$")
				&& betweenLen(s, 2, 9);
	}

	/**
	 * 既是中文姓名也是英文姓名
	 */
	public static boolean isChineseEnglishName(String s) {
		// One to nine Han characters, then letters that may contain one whitespace character. The
		// pattern already forces at least three characters, so only the 55 upper bound in
		// betweenLen can reject a match.
		return s
				.matches("^[\u4E00-\u9FA5]{1,9}[a-zA-Z]+\\s?[a-zA-Z]+$")
				&& betweenLen(s, 3, 55);
	}

	/**
	 * 中文名称或者英文名称
	 */
	public static boolean isAvailableName(String s) {
		// Checks are tried in order and short-circuit on the first one that passes.
		return isEnglishName(s) || isChineseName(s) || isChineseEnglishName(s);
	}

	/**
	 * 名字格式(中文或英文)
	 */
	public static boolean isNameOK(String s) {
		// Accepts all-Han text, or letter words each optionally followed by one space, so a
		// trailing space such as "Tom " is allowed.
		if (s.matches("^([\\u4E00-\\u9FA5]+|([a-zA-Z]+\\s?)+)$")){
			return true;
		}
		return false;
	}

	/**
	 * 最大长度
	 */
	public static boolean maxLen(String s, int charLen) {
		// True when the string exceeds charLen, i.e. it is too long.
		return s.length() > charLen;
	}

	/**
	 * 最小长度
	 */
	public static boolean minLen(String s, int charLen) {
		// True when the string is shorter than charLen, i.e. it is too short.
		return s.length() < charLen;
	}

	/**
	 * 介于长度之间
	 */
	public static boolean betweenLen(String s, int minCharLen, int maxCharLen) {
		// Both bounds are inclusive.
		return ((s.length() >= minCharLen) && (s.length() <= maxCharLen));
	}

	public static boolean isMoney(String s){
		// Whole-string match: digits with an optional dot and one or two decimals, so "12.5"
		// passes and "12." or ".5" fail.
		return s.matches("([0-9]+)([.][0-9]{1,2})?");
	}

	/**
	 * Prints sample validator results to standard output as a manual check.
	 */
	public static void main(String args[]) {
		System.out.println(isMobile("13900000000"));
		System.out.println(isMobile("1390000000"));
		System.out.println(isMobile("139000000000"));
		System.out.println(isMobile("13900000000x"));
		System.out.println(isMobile(" 13900000000"));
		System.out.println("------------------------");
		System.out.println(isTelephone("01000000000"));
		System.out.println(isTelephone("01000000000-"));
		System.out.println(isTelephone("-01000000000"));
		System.out.println(isTelephone("010-00000000"));
		System.out.println(isTelephone("0100000000-0"));
		System.out.println("------------------------");
		System.out.println(isChineseName("中国"));
		System.out.println(isChineseName("中国 "));
		System.out.println(isChineseName("中x国"));
		System.out.println(isChineseName("中 国"));
		System.out.println("------------------------");
		System.out.println(isEnglishName("eng/lish"));
		System.out.println(isEnglishName("eng/ lish"));
		System.out.println(isEnglishName("english/"));
		System.out.println(isEnglishName("/english"));
		System.out.println(isEnglishName("english"));
		System.out.println(isEnglishName("english "));
		System.out.println(isEnglishName("eng是lish"));
		System.out.println(isEnglishName("eng lish"));
		System.out.println("------------------------");
		System.out.println(isMemberCardNo("370000000003"));
	}
	
	/**
	 * Result codes of whatKindPassenger. NG is returned when the to-date falls within 14 days of
	 * the from-date, or when either date cannot be parsed.
	 */
	public static final String ADULT = "ADULT",ENFANT = "ENFANT",BABY = "BABY",NG="NG";
	/**
	 * Builds three thresholds from the from-date (plus 14 days, plus 2 years, plus 12 years) and
	 * compares the to-date against them, testing the oldest threshold first. A to-date exactly 12
	 * years later is ADULT because the test is >=. A to-date exactly 2 years later is not ENFANT
	 * (strict >), so it falls to BABY.
	 */
	public static String whatKindPassenger(String from_yyyy_MM_dd_date,String to_yyyy_MM_dd_date){
		// The pattern is lenient by default, so out-of-range fields such as month 13 roll over
		// rather than fail to parse.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {

			Calendar case1Calendar = Calendar.getInstance();
			case1Calendar.setTime(df.parse(from_yyyy_MM_dd_date));
			case1Calendar.add(Calendar.DAY_OF_YEAR, 14);
			
			
			Calendar case2Calendar = Calendar.getInstance();
			case2Calendar.setTime(df.parse(from_yyyy_MM_dd_date));
			case2Calendar.add(Calendar.YEAR, 2);
			
			Calendar case3Calendar = Calendar.getInstance();
			case3Calendar.setTime(df.parse(from_yyyy_MM_dd_date));
			case3Calendar.add(Calendar.YEAR, 12);
			
			Calendar todayCalendar = Calendar.getInstance();
			todayCalendar.setTime(df.parse(to_yyyy_MM_dd_date));

			int case1 = todayCalendar.compareTo(case1Calendar);
			int case2 = todayCalendar.compareTo(case2Calendar);
			int case3 = todayCalendar.compareTo(case3Calendar);
			// Order matters: each later branch assumes the earlier thresholds were not reached.
			if(case3 >= 0)
				return ADULT;
			else if(case2 > 0)
				return ENFANT;
			else if(case1 > 0)
				return BABY;
		} catch (ParseException e) {
			// Parse failures are only logged, so the method falls through to NG.
			e.printStackTrace();
		}
		return NG;
	}
	
	public static boolean isAdult(String from_yyyy_MM_dd_date,String to_yyyy_MM_dd_date){
		// Each is* wrapper recomputes the full classification and compares its string constant.
		return whatKindPassenger(from_yyyy_MM_dd_date,to_yyyy_MM_dd_date).equals(ADULT);
	}
	public static boolean isBaby(String from_yyyy_MM_dd_date,String to_yyyy_MM_dd_date){
		return whatKindPassenger(from_yyyy_MM_dd_date,to_yyyy_MM_dd_date).equals(BABY);
	}
	
	public static boolean isEnfant(String from_yyyy_MM_dd_date,String to_yyyy_MM_dd_date){
		return whatKindPassenger(from_yyyy_MM_dd_date,to_yyyy_MM_dd_date).equals(ENFANT);
	}
	
	public static boolean isNG(String from_yyyy_MM_dd_date,String to_yyyy_MM_dd_date){
		return whatKindPassenger(from_yyyy_MM_dd_date,to_yyyy_MM_dd_date).equals(NG);
	}
	
	public static boolean checkIsID(String id){
		// Only the length is checked here, not the characters.
		return id.length() == 18 || id.length() == 15;
	}
	/**
	 * Normalises to 18 characters, upgrading 15-character IDs through make18ID. Any other length
	 * throws IllegalStateException.
	 */
	public static String processID(String id){
		if(id.length() == 18)
			return id;
		else if(id.length() == 15)
			return make18ID(id);
		throw new IllegalStateException("The count of id is not correct!");
	}
	public static String checkSex(char c){
		// Uses the parity of the character code. Since '0' is 48, for digits this equals the
		// digit's own parity: even gives "女", odd gives "男".
		return c % 2 == 0? "女" : "男";
	}
	public static String checkIDSex(String id){
		if(checkIsID(id)){
			// Index 16 is the 17th character of the normalised 18-character ID.
			return checkSex(processID(id).charAt(16));
		}
		throw new IllegalStateException("The count of id is not correct!");
	}
	public static String checkIDBirthdDay(String id){
		if(checkIsID(id)){
			// Characters 7 to 14 of the normalised ID are the eight birth digits. Inserting '-' at
			// 4 and then at 7 (shifted by the first insert) turns d1..d8 into d1d2d3d4-d5d6-d7d8.
			StringBuilder builder = new StringBuilder(processID(id).substring(6,14));
			builder.insert(4, '-');
			builder.insert(7, '-');
			return builder.toString();
		}
		throw new IllegalStateException("The count of id is not correct!");
	}
	//成员变量
		private static char[] lastNumTable = {1,0,'X',9,8,7,6,5,4,3,2};
	/** 
		 * 最后一位(第18位)计算函数 
		 * @return 
		 */  
		public static int lastNum(String id) {  
		    // Weighted sum over positions 0 to 16 of a 17-character input. The weight is 2^(17-i)
		    // mod 11, e.g. 2 at i=16 and 7 at i=0, since 2^17 mod 11 is 7. The sum mod 11 gives an
		    // index from 0 to 10 into the 11-entry lastNumTable, and the table value is returned
		    // as an int.
		    int Result = 0;  
		    for (int i = 16; i >= 0; i--) {  
		    	// Powers of two up to 2^17 are exact in a double, so the modulo gives exact
		    	// integer weights.
		    	double weight = Math.pow(2, 17 - i) % 11;
		    	int code = id.charAt(i) - '0';
		        Result = (int) (Result + code * weight);  
		    }  
		    Result %= 11;//将十七位取余数，  
		    //然后到 lastNumTable中查数  
		    return lastNumTable[Result];  
		}
		/** 
		 * 传入一个15位的身份证，返回一个18位的身份证 
		 * @param id_15 
		 * @return 
		 */  
		public static String make18ID(String id_15) {  
		    // Inserting "19" at index 6 makes 17 characters. lastNum then reads exactly those, and
		    // the check character is appended at index 17 to give 18.
		    StringBuffer buffer = new StringBuffer(id_15);  
		    buffer.insert(6, "19");//第六位插入19  
		    int last = lastNum(buffer.toString());
		    // lastNum returns the table entry as an int, so the 'X' entry is compared by its char
		    // code and written as the letter; any other value is written in decimal.
		    buffer.insert(17, last == 'X' ? "X" : String.valueOf(last));//为最后一位  
		    return buffer.toString();  
		}
		
	public static void ShowToast(Context mContext, String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT ).show();
	}
	
	/**
	 * 打开GPS定位设置
	 * 
	 */

	public static void startGpsLocation( Context mContext ) {
		// The context is cast to Activity, so callers must pass an Activity. The result comes back
		// to it with request code 0.
		Intent startGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		((Activity) mContext ).startActivityForResult( startGPS, 0);
	}
	
	/**
	 * 获取最佳定位方式
	 * 
	 * @return
	 */

	public static Criteria getCriteria() {
		// Asks for fine accuracy with low power, and no speed, bearing, altitude or paid provider.
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求速度
		criteria.setSpeedRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		 // 设置是否需要方位信息 
		criteria.setBearingRequired(false); 
		// 设置是否需要海拔信息
		criteria.setAltitudeRequired(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;

	}
	
	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static int getVersionCode(Context context) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();

		// Looks up this app's own package with flags 0. A lookup failure propagates through the
		// declared Exception.
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packInfo.versionCode;
	}
	
	
	/**
	 * 获取secssionid
	 * 
	 * @param mContext
	 * @return
	 * @throws Exception
	 */
	public static String getSessionid(Context mContext,int uid) throws Exception {
		// The string is IDoc.key, uid, "|", the telephony device id, then IDoc.key again; it is
		// passed to MD5Security.code with 32. The same uid on the same device gives the same
		// result.
		StringBuffer sb = new StringBuffer();
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		sb.append(IDoc.key + uid + "|" + tm.getDeviceId() + IDoc.key);
		String Sessionid = MD5Security.code(sb.toString(), 32);
		return Sessionid;
	}
	
	/**
	 * 获取deviceId
	 * 
	 * @param mContext
	 * @return
	 * @throws Exception
	 */
	public static String getDeviceId(Context mContext) throws Exception {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Same call as getEid; the two differ only in the declared throws clause.
		return tm.getDeviceId();
	}
	
	/**
	 * 获取手机的唯一IMEI，针对GSM手机
	 * 
	 */
	public static String getEid(Context mContext) {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * 获取输入拼音字母
	 * 
	 */
	public static String getAlpha(String str) {
		// Null, empty and whitespace-only input all map to the "#" bucket.
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		// Only the first character after trimming is used: " abc" gives "A", while a digit or Han
		// character gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
	
	/**
	 * 查询用户
	 * 
	 */
	public static List<FriendList> getSearchFriend(
			List<FriendList> mfFriendLists, CharSequence constraint) {

		ArrayList<FriendList> lDFriendLists1 = new ArrayList<FriendList>();
		for (int i = 0; i < mfFriendLists.size(); i++) {
			// Substring match against the precomputed pingying_s field. Matches are copied into
			// new FriendList objects with isselect reset to "no", so the caller's list is left
			// unchanged.
			if (mfFriendLists.get(i).pingying_s.contains(constraint)) {
				// 搜索用户
				FriendList friendList = new FriendList();
				friendList.oud_name = mfFriendLists.get(i).oud_name;
				friendList.oui_mobile = mfFriendLists.get(i).oui_mobile;
				friendList.oud_userid = mfFriendLists.get(i).oud_userid;
				friendList.oud_usersign = mfFriendLists.get(i).oud_usersign;
				friendList.userlogo_url = mfFriendLists.get(i).userlogo_url;
				friendList.pingying_s = mfFriendLists.get(i).pingying_s;
				friendList.mPy = PinyinUtils.getAlpha(mfFriendLists.get(i).oud_name);
				friendList.ous_status = mfFriendLists.get(i).ous_status;
				friendList.isselect = "no";
				lDFriendLists1.add(friendList);
			}
		}

		return lDFriendLists1;
	}
	
	/**
	 * 查询好友集合
	 * 
	 */
	public static List<FriendList> getSearchFriendAndGroup(
			List<FriendList> mfFriendLists, List<GroupList> mgGroupLists,
			CharSequence constraint) {

		// Groups are added before friends, so in the result all matching groups come first.
		// send_type 2 marks a group and 1 marks a person.
		ArrayList<FriendList> lDFriendLists1 = new ArrayList<FriendList>();
		// 将搜索出来的群添加
		for (int i = 0; i < mgGroupLists.size(); i++) {
			// Groups have no stored pinyin, so it is computed from ogi_code and is also kept in
			// pingying_s on the copy.
			if (PinyinUtils.getPingYin(
					mgGroupLists.get(i).ogi_code).contains(
							constraint)) {
				// 搜索群
				FriendList friendList = new FriendList();
				// The group's ogi_code and ocb_id fill the name and user-id slots, so one adapter
				// can show groups and people together.
				friendList.oud_name = mgGroupLists.get(i).ogi_code;
				friendList.oui_mobile = "";
				friendList.oud_userid = mgGroupLists.get(i).ocb_id;
				friendList.oud_usersign = "";
				friendList.userlogo_url = mgGroupLists.get(i).userlogo_url;
				friendList.pingying_s = PinyinUtils.getPingYin(
						mgGroupLists.get(i).ogi_code);
				friendList.mPy = PinyinUtils.getAlpha(mgGroupLists.get(i).ogi_code);
				friendList.ous_status = "1";
				friendList.isselect = "no";
				// 2 表示群
				friendList.send_type = 2;
				lDFriendLists1.add(friendList);
			}
		}
		// 将搜索出来的用户添加
		for (int i = 0; i < mfFriendLists.size(); i++) {
			if (mfFriendLists.get(i).pingying_s.contains(constraint)) {
				// 搜索用户
				FriendList friendList = new FriendList();
				friendList.oud_name = mfFriendLists.get(i).oud_name;
				friendList.oui_mobile = mfFriendLists.get(i).oui_mobile;
				friendList.oud_userid = mfFriendLists.get(i).oud_userid;
				friendList.oud_usersign = mfFriendLists.get(i).oud_usersign;
				friendList.userlogo_url = mfFriendLists.get(i).userlogo_url;
				friendList.pingying_s = mfFriendLists.get(i).pingying_s;
				friendList.mPy = PinyinUtils.getAlpha(mfFriendLists.get(i).oud_name);
				friendList.ous_status = mfFriendLists.get(i).ous_status;
				friendList.isselect = "no";
				// 1 表示个人
				friendList.send_type = 1;
				lDFriendLists1.add(friendList);
			}
		}

		return lDFriendLists1;
	}
	
	/**
	 * 查询最近联系人
	 * 
	 */
	public static ArrayList<Map<String, Object>> getSearchRecent(
			LinkedList<Map<String, Object>> sRecentList, CharSequence constraint) {

		// Matches the pinyin of each map's "code" value. Matching maps are added as the same
		// instances, not copies.
		ArrayList<Map<String, Object>> recentList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < sRecentList.size(); i++) {
			if (PinyinUtils.getPingYin(sRecentList
					.get(i).get("code").toString() ).contains(
							constraint)) {
				// 搜索最近联系人
				recentList.add(sRecentList.get(i));
			}
		}

		return recentList;
	}
	
	/**
	 * 查询最近联系人
	 * 
	 */
	public static ArrayList<Map<String, Object>> getSearchRecent_Temp(
			LinkedList<Map<String, Object>> sRecentList, CharSequence constraint) {

		ArrayList<Map<String, Object>> recentList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < sRecentList.size(); i++) {
			// Same as getSearchRecent, except "code" is matched as-is with no pinyin conversion.
			if (sRecentList.get(i).get("code").toString().contains(
							constraint)) {
				// 搜索最近联系人
				recentList.add(sRecentList.get(i));
			}
		}

		return recentList;
	}

	/**
	 * 查询机构用户
	 * 
	 */
	public static List<FriendList> getSearchOrganFriend(
			List<PDFOutlineElement> mfFriendLists, CharSequence constraint) {

		// Matches on the pinyin of the organisation name and maps the element's getters onto
		// FriendList fields. The phone value goes through String.valueOf.
		ArrayList<FriendList> lDFriendLists1 = new ArrayList<FriendList>();
		for (int i = 0; i < mfFriendLists.size(); i++) {
			if (PinyinUtils.getPingYin(mfFriendLists.get(i).getOrgan_name()).contains(
							constraint)) {
				// 搜索用户
				FriendList friendList = new FriendList();
				friendList.oud_name = mfFriendLists.get(i).getOrgan_name();
				friendList.oui_mobile = String.valueOf(mfFriendLists.get(i).getOrgan_phone());
				friendList.oud_userid = mfFriendLists.get(i).getOrgan_uid();
				friendList.oud_usersign = mfFriendLists.get(i).getOrgan_mood();
				friendList.userlogo_url = mfFriendLists.get(i).getOrgan_url();
				friendList.pingying_s = PinyinUtils.getPingYin(mfFriendLists.get(i).getOrgan_name());
				friendList.mPy = PinyinUtils.getAlpha(mfFriendLists.get(i).getOrgan_name());
				friendList.ous_status = mfFriendLists.get(i).getState();
				friendList.isselect = "no";
				lDFriendLists1.add(friendList);
			}
		}

		return lDFriendLists1;
	}
	
	/**
	 * 查询发送机构用户
	 * 
	 */
	public static List<FriendList> getSearchSendOrganFriend(
			List<SendPDFOutlineElement> mfFriendLists, CharSequence constraint) {

		// Like getSearchOrganFriend, but it also copies send_type and id, and it does not set
		// isselect.
		ArrayList<FriendList> lDFriendLists1 = new ArrayList<FriendList>();
		for (int i = 0; i < mfFriendLists.size(); i++) {
			if (PinyinUtils.getPingYin(mfFriendLists.get(i).getOrgan_name()).contains(
							constraint)) {
				// 搜索用户
				FriendList friendList = new FriendList();
				friendList.oud_name = mfFriendLists.get(i).getOrgan_name();
				friendList.oui_mobile = String.valueOf(mfFriendLists.get(i).getOrgan_phone());
				friendList.oud_userid = mfFriendLists.get(i).getOrgan_uid();
				friendList.oud_usersign = mfFriendLists.get(i).getOrgan_mood();
				friendList.userlogo_url = mfFriendLists.get(i).getOrgan_url();
				friendList.pingying_s = PinyinUtils.getPingYin(mfFriendLists.get(i).getOrgan_name());
				friendList.mPy = PinyinUtils.getAlpha(mfFriendLists.get(i).getOrgan_name());
				friendList.ous_status = mfFriendLists.get(i).getState();
				friendList.send_type = mfFriendLists.get(i).getSend_type();
				friendList.id = mfFriendLists.get(i).getId();
				lDFriendLists1.add(friendList);
			}
		}
		// Logs the match count to standard output.
		System.out.println("多少个"+lDFriendLists1.size());
		return lDFriendLists1;
	}
	
	/**
	 * 查询通讯录好友
	 * 
	 */
	public static List<FriendPhoneList> getSearchPhoneFriend(List<FriendPhoneList> mfFriendListspho,
			CharSequence constraint) {

		// Matching FriendPhoneList elements are added as the same instances, so edits to results
		// also change the source list.
		ArrayList<FriendPhoneList> lDFriendLists1 = new ArrayList<FriendPhoneList>();
		for (int i = 0; i < mfFriendListspho.size(); i++) {
			if (PinyinUtils.getPingYin(mfFriendListspho.get(i).oud_name).contains(
							constraint)) {
				// 搜索通讯录好友
				lDFriendLists1.add(mfFriendListspho.get(i));
			}
		}

		return lDFriendLists1;
	}
	
	/**
	 * 是否是网络图片地址
	 * 
	 */
	public static boolean isUrlImage(String str){

		// Any occurrence of "http", anywhere in the string, counts; "https" URLs are included as
		// well.
		if ( str.contains("http") ){
			return true;
		}
		return false;
	}
}
