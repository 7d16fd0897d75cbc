/*
 * Serializable image record holding a local path, a server URL, ids and a Bitmap.
 */
package com.mobile.netcoc.mobchat.common.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UpdateImage implements Serializable{
	private static final long serialVersionUID = 1L;

	public int id;
	public String image_path;//客户端需要
	public String image_url;//要传给服务器的
	public String local_file_id;
	public int /*打包标识.0=未打包，1=已打包*/ image_type;
	public int oai_id;//oai表的Id  用于传给服务器（画图）
	public Bitmap image_bitmap;
}
