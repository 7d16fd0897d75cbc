/*
 * Holds the signed-in user's contact data in static lists shared across the app: an organization
 * tree, a friend list and a group list. Each First* method reads that user's cached JSON text file
 * and parses it, or fetches from the server when the text is null or empty. Each get* method posts
 * a form request through HttpRequestAsynTask. Its callback saves a reply with a positive cmd to
 * the same cache file, parses it into the lists, then notifies an optional listener. findHeadURL
 * and findUser only search these lists, so they find nothing until parsing has filled them.
 */
package com.mobile.netcoc.mobchat.zzother;

import android.content.Context;

import com.mobile.netcoc.mobchat.activity.CrashApplication;
import com.mobile.netcoc.mobchat.activity.manageday.CalendarManageActivity;
import com.mobile.netcoc.mobchat.activity.more.MoreContants;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.common.bean.FriendList;
import com.mobile.netcoc.mobchat.common.bean.GroupList;
import com.mobile.netcoc.mobchat.common.bean.SendPDFOutlineElement;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.PinyinUtils;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.Utility;
import com.mobile.netcoc.mobchat.zzdb.ZZDBGroupMembers;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZZCommunication {
	/**
	 * Application context, taken once when the class loads and used for every request, session
	 * lookup and network check.
	 */
	private static Context context = CrashApplication.getApplication();
	/**
	 * Counter for organization node ids, reset to 0 before each rebuild. Ids are therefore
	 * sequential strings from "0", and each node's id is passed to its children as their parent
	 * code.
	 */
	private static int my_id = 0;
	/**
	 * Only the top-level departments, in server order.
	 */
	public static ArrayList<SendPDFOutlineElement> mPdfOutlinesCount = new ArrayList<SendPDFOutlineElement>();
	/**
	 * The whole flattened tree: departments, sub-departments and members in depth-first order,
	 * each carrying its parent's id.
	 */
	public static ArrayList<SendPDFOutlineElement> mPdfOutlines = new ArrayList<SendPDFOutlineElement>();
	public static ArrayList<FriendList> mFriendLists = new ArrayList<FriendList>();
	/**
	 * Count as reported by the server in FriendListCount, which need not equal
	 * mFriendLists.size().
	 */
	public static int friend_num = 0;
	public static ArrayList<GroupList> mgGroupLists = new ArrayList<GroupList>();
	/**
	 * Server-reported group count. mgGroupLists keeps only groups that pass the local member-table
	 * check, so its size can be smaller.
	 */
	public static int group_num = 0;
	/**
	 * Root organization name, taken from oci_code when element 1 of the reply has parent 1.
	 */
	public static String parent_Name;

	/**
	 * Parses the cached organization reply when the file has text, otherwise requests it. Any
	 * exception, including a failed file read, is swallowed.
	 */
	public static void FirstOrganManage() {
		try {
			String resString = FileUtils.readTxtFile("order"
					+ MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
			if (resString == null || resString.equals("")) {
				getOrganManage();
			} else {
				jsonsOrganData(resString);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same cache-or-fetch sequence as FirstOrganManage, for the friend list file.
	 */
	public static void FirstFriendList() {
		try {
			String resString = FileUtils.readTxtFile("friend"
					+ MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
			if (resString == null || resString.equals("")) {
				getFriendList();
			} else {
				jsonFriendData(resString);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same cache-or-fetch sequence as FirstOrganManage, for the group list file.
	 */
	public static void FirstGroupList() {
		try {
			String resString = FileUtils.readTxtFile("group"
					+ MoreContants.USERID + ".txt", FileUtils.fileRootTxt);
			if (resString == null || resString.equals("")) {
				getGroupList();
			} else {
				jsonGroupList(resString);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 对外公開的方法，通訊-組織管理
	 */
	public static void getOrganManage() {
		getOrganManage(null);
	}

	/**
	 * Called only after a non-null reply has been parsed. It is never called when the reply is
	 * null.
	 */
	public interface OnResultListener {
		public void onResult();
	}

	/**
	 * 通訊-組織管理
	 */
	public static void getOrganManage(final OnResultListener listener) {
		HttpRequestAsynTask mHttpRequest = new HttpRequestAsynTask(context) {
			@Override
			protected void doPostExecute(String output) {
				// A null response repeats the request at once with the same listener while a
				// network is up; without one the request ends here.
				if (output == null) {
					if (Utility.isNetworkAvailable(context)) {
						getOrganManage(listener);
					}
				} else {
					System.out.println("组织管理"+output);
					// Saved before parsing only when cmd reports success, so the next
					// FirstOrganManage replays it.
					if (isSuccess(output)) {
						FileUtils.saveFile("order" + MoreContants.USERID + ".txt",
								output, FileUtils.fileRootTxt);
					}
					// Parsed even when cmd is not positive; jsonsOrganData then returns without
					// touching the lists.
					jsonsOrganData(output);
					if (listener != null) {
						listener.onResult();
					}
				}
			}
		};
		// The body is a "Form:" string of semicolon-separated key:value pairs built from the
		// logged-in user. If LoginActivity.user is not set, the exception is printed and no
		// request is sent.
		try {
			String session_id = UtilTools.getSessionid(context,
					LoginActivity.user.uid);
			int userid = LoginActivity.user.uid;
			String ip = UtilTools.getEid(context);
			String liveApi = IDoc.MOBCHAT_COMM_ORGAN_FRIEND;
			mHttpRequest.execute(IDoc.HOSTURL, "Form:global_sessionid:"
					+ session_id + ";global_userid:" + userid + ";global_ip:"
					+ ip + ";global_api:" + liveApi+";userid:"+userid, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True only when element 0 of the reply array has a positive cmd. Malformed JSON, an empty
	 * array or a missing cmd all give false.
	 */
	private static boolean isSuccess(String resStr) {
		try {
			return new JSONArray(resStr).getJSONObject(0).getInt("cmd") > 0;
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 解析-組織管理
	 */
	private static void jsonsOrganData(final String resStr) {
		// Expected reply: element 0 holds cmd, element 1 the parent flag and root name, and
		// element 2 the top departments, each with nested member and desc arrays.
		try {
			JSONArray jsonArray = new JSONArray(resStr);
			JSONObject json = (JSONObject) jsonArray.get(0);
			int cmd = json.getInt("cmd");
			if (cmd <= 0) {
				return;
			}
			// cmd 2 leaves both lists as they are, and re-requests only while
			// CalendarManageActivity.isOrgan is set.
			if (cmd == 2) {
				if (CalendarManageActivity.isOrgan) {
					// 当前页面是可见页面
					getOrganManage();
				}
			} else {
				// Both lists are cleared before the parent flag is checked, so a reply with parent
				// 0 leaves them empty.
				mPdfOutlinesCount.clear();
				mPdfOutlines.clear();
				JSONObject parent = jsonArray.getJSONObject(1);
				int Parent = parent.getInt("parent");
				if (Parent == 1 ) {
					parent_Name = parent.getString("oci_code");
					JSONArray json2 = (JSONArray) jsonArray.get(2);
					// Restarting at 0 numbers each rebuild the same way. For example, two
					// departments with one member each get ids 0, 1 (member of 0), 2, and 3
					// (member of 2).
					my_id = 0;
					for (int i = 0; i < json2.length(); i++) {
						SendPDFOutlineElement element = null;
						// A department with members is labelled with statususer/usercount, e.g.
						// "Sales (3/10)". One whose member is null gets "(0/0)" but is still
						// walked below for sub-departments.
						if (!json2.getJSONObject(i).isNull("member")) {
							element = new SendPDFOutlineElement(my_id++ + "",
									json2.getJSONObject(i).getString(
											"ocfd_code")
											+ " ("
											+ json2.getJSONObject(i).getInt(
													"statususer")
											+ "/"
											+ json2.getJSONObject(i).getInt(
													"usercount") + ")", false,
									true, "00", 0, false, "11", "", "", "",
									"0", "1", 0);
							mPdfOutlinesCount.add(element);
							mPdfOutlines.add(element);
						} else {
							element = new SendPDFOutlineElement(my_id++ + "",
									json2.getJSONObject(i).getString(
											"ocfd_code")
											+ " (" + 0 + "/" + 0 + ")", false,
									true, "00", 0, false, "11", "", "", "",
									"0", "1", 0);
							mPdfOutlinesCount.add(element);
							mPdfOutlines.add(element);
						}
						// Walks this department's members and sub-departments at level 1, using
						// the department's id as their parent code.
						json2OrganData(json2.getString(i), element.getId(), 1);
					}
				} else if (Parent == 0) {
					// 当前页面是可见页面
					if (CalendarManageActivity.isOrgan) {
						getOrganManage();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析-組織管理--子层
	 */
	private static void json2OrganData(String string, String pcode, int lev) {
		// Members are added before sub-departments, and each sub-department recurses at lev + 1
		// before the next sibling, which keeps the flat list depth-first. Any exception stops the
		// walk silently and keeps the nodes added so far.
		try {
			JSONObject json = new JSONObject(string);
			if (!json.isNull("member")) {
				JSONArray json2 = json.getJSONArray("member");
				for (int i = 0; i < json2.length(); i++) {
					JSONObject obj = (JSONObject) json2.get(i);
					SendPDFOutlineElement pdfOutlineElement = new SendPDFOutlineElement(
							my_id++ + "", "", true, false,
							pcode,
							lev,
							false,
							(obj.getString("oui_logo")),
							obj.getString("oui_mobile"),
							obj.getString("oud_name"), obj.getString("oud_positionid"),
							obj.getString("oud_userid"),
							obj.getString("ous_status"), 0);

					mPdfOutlines.add(pdfOutlineElement);
				}
			}
			if (!json.isNull("desc")) {
				JSONArray json2 = json.getJSONArray("desc");
				for (int i = 0; i < json2.length(); i++) {
					SendPDFOutlineElement element = new SendPDFOutlineElement(
							my_id++ + "",
							json2.getJSONObject(i).getString("ocfd_code")
									+ " ("
									+ json2.getJSONObject(i).getInt("statususer")
									+ "/"
									+ json2.getJSONObject(i).getInt("usercount")
									+ ")", true, true, pcode, lev, false, "11",
							"", "", "", "0", "1", 0);
					mPdfOutlines.add(element);
					json2OrganData(json2.getString(i), element.getId(), lev + 1);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 对外公開的方法，通訊-公司內部好友
	 */
	public static void getFriendList() {
		getFriendList(null);
	}

	/**
	 * 通訊-公司內部好友
	 */
	public static void getFriendList(final OnResultListener listener) {
		HttpRequestAsynTask mHttpRequest = new HttpRequestAsynTask(context) {
			@Override
			protected void doPostExecute(String output) {
				// Same null-retry, cache-on-success, parse and notify sequence as the organization
				// request.
				if (output == null) {
					if (Utility.isNetworkAvailable(context)) {
						getFriendList(listener);
					}
				} else {
					System.out.println("好友："+output);
					if (isSuccess(output)) {
						FileUtils.saveFile("friend" + MoreContants.USERID + ".txt",
								output, FileUtils.fileRootTxt);
					}
					jsonFriendData(output);
					if (listener != null) {
						listener.onResult();
					}
				}

			}
		};
		try {
			String session_id = UtilTools.getSessionid(context,
					LoginActivity.user.uid);
			int userid = LoginActivity.user.uid;
			String ip = UtilTools.getEid(context);
			String liveApi = IDoc.MOBCHAT_COMM_FRIEND;
			// Unlike the organization and group requests, this body has no trailing userid field.
			mHttpRequest.execute(IDoc.HOSTURL, "Form:global_sessionid:"
					+ session_id + ";global_userid:" + userid + ";global_ip:"
					+ ip + ";global_api:" + liveApi, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析-公司內部好友
	 */
	private static void jsonFriendData(String resStr) {

		if (resStr == null) {
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(resStr);
			JSONObject json = (JSONObject) jsonArray.get(0);
			int cmd = json.getInt("cmd");
			// Any positive cmd other than 2 rebuilds the list from element 1; 0 or below leaves it
			// untouched.
			if (cmd > 0 && cmd != 2) {
				mFriendLists.clear();
				System.gc();
				JSONObject jsonobj = (JSONObject) jsonArray.get(1);
				try {
					// A missing or non-numeric FriendListCount falls back to 0 instead of ending
					// the parse.
					friend_num = Integer.valueOf(jsonobj.getString("FriendListCount"));
				} catch (Exception e) {
					friend_num = 0;
				}

				JSONArray jsonarr = jsonobj.getJSONArray("FriendListData");
				for (int i = 0; i < jsonarr.length(); i++) {
					JSONObject obj = (JSONObject) jsonarr.get(i);
					FriendList friendLists = new FriendList();
					friendLists.oud_userid = obj.getString("oud_userid");
					friendLists.oud_name = obj.getString("oud_name");
					// 拼音算法
					if (friendLists.oud_name != null) {
						if (!friendLists.oud_name.equals("")) {
							friendLists.mPy = PinyinUtils.getAlpha(obj
									.getString("oud_name"));
							friendLists.pingying_s = PinyinUtils.getPingYin(obj
									.getString("oud_name"));
						} else {
							friendLists.mPy = "#";
							friendLists.pingying_s = "";
						}
					} else {
						friendLists.mPy = "#";
						friendLists.pingying_s = "";
					}
					friendLists.ous_status = obj.getString("ous_status");
					friendLists.oud_usersign = obj.getString("oud_usersign");
					friendLists.userlogo_url = obj.getString("userlogo_url");
					friendLists.oui_mobile = obj.getString("oui_mobile");
					mFriendLists.add(friendLists);
				}
				// 排序
				if (mFriendLists.size() > 1) {
					// The order comes from FriendList's own Comparable implementation.
					Collections.sort(mFriendLists);
				}
			} else if (cmd == 2) {
				// cmd 2 overwrites the friend cache with this reply and empties the in-memory
				// list.
				FileUtils.saveFile("friend" + MoreContants.USERID + ".txt",
						resStr, FileUtils.fileRootTxt);
				mFriendLists.clear();
				System.gc();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 对外公開的方法，通訊-群組(最傳統的群組)
	 */
	public static void getGroupList() {
		getGroupList(null);
	}

	/**
	 * 通訊-群組(最傳統的群組)
	 */
	public static void getGroupList(final OnResultListener listener) {
		HttpRequestAsynTask mHttpRequest = new HttpRequestAsynTask(context) {
			@Override
			protected void doPostExecute(String output) {
				if (output == null) {
					if (Utility.isNetworkAvailable(context)) {
						getGroupList(listener);
					}
				} else {
					System.out.println("群组："+output);
					if (isSuccess(output)) {
						FileUtils.saveFile("group" + MoreContants.USERID + ".txt",
								output, FileUtils.fileRootTxt);
					}
					jsonGroupList(output);
					if (listener != null) {
						listener.onResult();
					}
				}
			}
		};
		try {
			String session_id = UtilTools.getSessionid(context,
					LoginActivity.user.uid);
			int userid = LoginActivity.user.uid;
			String ip = UtilTools.getEid(context);
			String liveApi = IDoc.MOBCHAT_COMM_GROUP;
			mHttpRequest.execute(IDoc.HOSTURL, "Form:global_sessionid:"
					+ session_id + ";global_userid:" + userid + ";global_ip:"
					+ ip + ";global_api:" + liveApi+";userid:"+userid, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析-群組(最傳統的群組)
	 */
	private static void jsonGroupList(String reslutStr) {
		if (reslutStr == null) {
			return;
		}
		try {
			JSONArray jsonArray = new JSONArray(reslutStr);
			JSONObject json = (JSONObject) jsonArray.get(0);
			int cmd = json.getInt("cmd");
			// Only cmd 1 rebuilds the groups. Unlike the friend parser, other positive values
			// besides 2 leave the list untouched.
			if (cmd >= 0) {
				if (cmd == 1) {
					mgGroupLists.clear();
					System.gc();
					JSONObject jsonobj = (JSONObject) jsonArray.get(1);
					// An empty count keeps the previous group_num; a non-numeric one sets it to 0.
					if (!jsonobj.getString("OrganizationListCount").equals("")) {
						try {
							group_num = Integer.valueOf(jsonobj.getString("OrganizationListCount"));
						} catch (NumberFormatException e) {
							group_num = 0;
						}
					}

					JSONArray jsonarr = jsonobj.getJSONArray("ogicodedata");
					// A group is added only when zzgm.existsObj returns true for its ogi_id.
					ZZDBGroupMembers zzgm = new ZZDBGroupMembers();
					for (int i = 0; i < jsonarr.length(); i++) {
						JSONObject obj = (JSONObject) jsonarr.get(i);
						GroupList groupLists = new GroupList();
						groupLists.ogi_id = obj.getString("ogi_id");
						groupLists.ogi_code = obj.getString("ogi_code");
						groupLists.userlogo_url = obj.getString("userlogo_url");
						groupLists.ocb_id = obj.getString("ocb_id");
						// usercount is optional and defaults to 0. A present but non-integer value
						// throws and ends the parse, keeping the groups added so far.
						if (obj.has("usercount")) {
							groupLists.usercount = obj.getInt("usercount");
						}else {
							groupLists.usercount =0;
						}

						if (zzgm.existsObj(groupLists.ogi_id)) {
							mgGroupLists.add(groupLists);
						}
					}
				} else if (cmd == 2) {
					// cmd 2 overwrites the group cache with this reply and empties the list.
					FileUtils.saveFile("group" + MoreContants.USERID + ".txt",
							reslutStr, FileUtils.fileRootTxt);
					mgGroupLists.clear();
					System.gc();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Searches friends first, then organization nodes, and returns the first logo URL whose user
	 * id matches. It returns null when neither list has the id.
	 */
	public static String findHeadURL(String string) {
		for (FriendList friendLists : mFriendLists) {
			if (friendLists.oud_userid.equals(string)) {
				return friendLists.userlogo_url;
			}
		}
		for (SendPDFOutlineElement data : mPdfOutlines) {
			if (data.getOrgan_uid() != null && data.getOrgan_uid().equals(string)) {
				return data.getOrgan_url();
			}
		}
		return null;
	}

	/**
	 * Returns {id, name, logo URL, phone, mood}. Organization nodes are checked before friends,
	 * the reverse of findHeadURL, and friends get an empty mood. An unknown id leaves the last
	 * four slots as empty strings.
	 */
	public static String[] findUser(String string) {
		String[] users = new String[]{string, "", "", "", ""};
		for (SendPDFOutlineElement data : mPdfOutlines) {
			if (data.getOrgan_uid() != null && data.getOrgan_uid().equals(string)) {
				users[1] = data.getOrgan_name();
				users[2] = data.getOrgan_url();
				users[3] = data.getOrgan_phone();
				users[4] = data.getOrgan_mood();
				return users;
			}
		}
		for (FriendList friendLists : mFriendLists) {
			if (friendLists.oud_userid.equals(string)) {
				users[1] = friendLists.oud_name;
				users[2] = friendLists.userlogo_url;
				users[3] = friendLists.oui_mobile;
				users[4] = "";
				return users;
			}
		}
		return users;
	}
}
