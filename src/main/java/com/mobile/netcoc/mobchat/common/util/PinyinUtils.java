/*
 * Turns Chinese text into pinyin strings through pinyin4j using one shared output format:
 * lowercase, no tone marks, and ü written as v. toPinyin looks up each character on its own. The
 * public methods then either join the full syllables or take their first letters, and they keep
 * any non-Chinese character as it is.
 */
package com.mobile.netcoc.mobchat.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(由 pinyin4j 完成), 用于联系人排序、搜索和 A-Z 索引
 */
public class PinyinUtils {

	/**
	 * Shared by every call; the static block below configures it once, before any method can use
	 * it.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 一个字的拼音(多音字取第一个读音), 不是汉字时为 null
	 */
	private static String toPinyin(char c) {
		// Yields null for characters that pinyin4j has no reading for, and callers then keep the
		// character unchanged.
		try {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			return pinyins == null || pinyins.length == 0 ? null : pinyins[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/**
	 * 全拼, 小写; 非汉字原样保留(字母转小写), 例如 "张三abc" -> "zhangsanabc"
	 */
	public static String getPingYin(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String pinyin = toPinyin(c);
			sb.append(pinyin != null ? pinyin : String.valueOf(c).toLowerCase());
		}
		return sb.toString();
	}

	/**
	 * 每个字拼音的首字母, 大写; 非汉字原样保留(字母转大写), 例如 "张三" -> "ZS"
	 */
	public static String converterToFirstSpell(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String pinyin = toPinyin(c);
			// Takes only the first letter of the syllable, e.g. 张 gives z; the case of the whole
			// string is fixed below.
			sb.append(pinyin != null ? pinyin.substring(0, 1) : String.valueOf(c));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * 分组字母: 第一个字(汉字取拼音首字母)为英文字母时返回其大写, 否则返回 "#"
	 */
	public static String getAlpha(String str) {
		return UtilTools.getAlpha(converterToFirstSpell(str));
	}
}
