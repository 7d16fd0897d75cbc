/*
 * Message record extending ImageData, pairing oci_ message fields with send_ and get_ user name
 * and logo strings; all twelve public strings start null, and it has no methods.
 */
package com.mobile.netcoc.mobchat.common.bean;

import com.mobile.netcoc.mobchat.common.util.ImageData;

public class TalkMessageList   extends ImageData{
	public String oci_id;
	public String oci_baseid;
	public String oci_attachtype;
	public String oci_attachid;
	public String oci_content;
	public String oci_usertype;
	public String oci_uid;
	public String oci_ip;
	public String send_user_name;
	public String get_user_name;
	public String send_user_logo;
	public String get_user_logo;

}
