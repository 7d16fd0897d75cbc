/*
 * Attachment record for a schedule that inherits the ImageData members. Width, height, size, time
 * and type are all strings, so callers must parse them before using them as numbers.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

import java.io.Serializable;

/**
 * 文件信息
 */
public class CalendarFileItem extends ImageData implements Serializable {
	public String oai_id;
	public String oai_title;
	public String oai_cate;
	public String oai_width;
	public String oai_size;
	public String oai_time;
	public String oai_type;
	public String file_path;
	public String oai_height;
	public String file_name;
}
