/*
 * Plain data holder for a schedule item and the users linked to it, with public fields and no
 * methods. All fields except _id are Strings, including times, flags and counts, so callers
 * convert them as needed.
 */
package com.mobile.netcoc.mobchat.zzobj;

public class ZZScheduleUserObj
{
	public String InitiatorId;
	public String Initiator;
	public String InitiatorImage;
	public String type;
	public long _id;
	public String otiId;
	public String localId;
	public String otiCompanyid;
	public String otiStep;
	public String otiEdittime;
	public String otiStarttime;
	public String otiEndtime;
	public String otiTotalStatus;
	public String otiTitle;
	public String otiIfchat;
	public String otiScore;
	public String isLocal;
	public String otiIfscore;
	public String otiBaseid;
	public String newRemind;
	public String otiTop;
	public String userJsonArray;
	public String otiNocktime;
	public String isCompany;
	
}
