package com.mobile.netcoc.mobchat.common.util;

import java.security.MessageDigest;

/**
 * MD5 摘要, 用于 session id 和请求签名
 */
public class MD5Security {

	/**
	 * @param text 原文(UTF-8)
	 * @param length 32: 小写十六进制的完整 MD5; 16: 其中间 16 位(第 9 到 24 位)
	 */
	public static String code(String text, int length) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return length == 16 ? sb.substring(8, 24) : sb.toString();
		} catch (Exception e) {
			// MD5 和 UTF-8 在每个 JVM 上都有
			throw new IllegalStateException(e);
		}
	}
}
