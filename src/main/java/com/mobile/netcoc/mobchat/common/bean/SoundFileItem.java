/*
 * Serializable audio record extending ImageData; with no serialVersionUID declared, the runtime
 * derives one from the class shape.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

import java.io.Serializable;

public class SoundFileItem  extends ImageData implements Serializable{
	public String oai_id;
	public String oai_filename;  //服务器需要的
	public String file_path;     //客户端需要的
	public String oai_long;
	public String oai_size;
	public String head_url;
}
