/*
 * Adds a single photo URL string to the inherited ImageData members.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

/**
 * 用户的头像信息
 */
public class ImageList extends ImageData {
	public String phote_url;
}
