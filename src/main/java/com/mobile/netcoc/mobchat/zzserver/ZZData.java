/*
 * Holds one data record from the data pull, filled by Gson in ZZService.parseData. The service
 * uses id to move the saved last id forward, and passes each whole record to ZZDealData for
 * handling.
 */
package com.mobile.netcoc.mobchat.zzserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: ZZData
 */
public class ZZData implements Serializable {

	private static final long serialVersionUID = -1L;
	
	/**
	 * ID
	 */
	@SerializedName("id")
    public long id;
    @SerializedName("uid")
    public long uid;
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
    @SerializedName("etype")
    public int etype;
    @SerializedName("eid")
    public long eid;
    @SerializedName("data")
    public JsonObject data;
    
    /**
     * Reads one member of the payload; if the reply had no data field, data is null and this
     * throws NullPointerException.
     */
    public JsonElement get(String name){
    	return data.get(name);
    }
	
}
