/*
 * Holds one entry from the main queue query, filled by Gson; ZZService reads only id, joining the
 * ids into the follow-up data request.
 */
package com.mobile.netcoc.mobchat.zzserver;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * queue
 * @ClassName: ZZQueue
 */
public class ZZQueue implements Serializable {

	private static final long serialVersionUID = -1L;
	
	/**
	 * ID
	 */
	@SerializedName("id")
    public long id;
    /**
     * TYPE
     */
    @SerializedName("type")
    public int type;
    /**
     * TIME
     */
    @SerializedName("time")
    public long time;
    @SerializedName("data")
    public String data;
	
}
