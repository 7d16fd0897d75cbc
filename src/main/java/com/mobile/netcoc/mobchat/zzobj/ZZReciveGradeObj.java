/*
 * Plain data holder for a received grade record, with public fields and a toString for logging.
 */
package com.mobile.netcoc.mobchat.zzobj;

public class ZZReciveGradeObj
{
	public long _id;
	public long otis_id;
	public String belong_user_id;
	public String otis_time;
	/**
	 * The score is held as text, not as a number.
	 */
	public String otis_score;
	public String otis_taskid;
	public String otis_uid;
	public String otis_userid;
	
	@Override
	public String toString()
	{
		return "ZZReciveGradeObj [_id=" + _id + ", otis_id=" + otis_id + ", belong_user_id=" + belong_user_id + ", otis_time=" + otis_time + ", otis_score=" + otis_score + ", otis_taskid=" + otis_taskid + ", otis_uid=" + otis_uid + ", otis_userid=" + otis_userid + "]";
	}
}
