/*
 * Holds app-wide mutable state as public static fields that screens read and write, plus static
 * helpers that work on it. Every member shown is static, though the class extends BaseActivity.
 * getFromAssets supplies JSON text to TxtJSON_AREA and TxtJSON_TRADE, which build the code trees
 * in APPAREA_LIST and APPINFO_LIST. getListID and getListCode flatten those trees, and
 * findAreaCity searches the area tree, so TxtJSON_AREA must run first or the search returns "".
 * The other helpers downsample image files, size ListView and GridView to their content, label
 * chat timestamps relative to now and check connectivity.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.AppInfo;
import com.mobile.netcoc.mobchat.activity.user.AppInfo2;
import com.mobile.netcoc.mobchat.activity.user.AppInfo3;
import com.mobile.netcoc.mobchat.common.bean.AdderList;
import com.mobile.netcoc.mobchat.common.bean.GroupList;
import com.mobile.netcoc.mobchat.common.bean.MessageImageList;
import com.mobile.netcoc.mobchat.common.bean.NoteInfo;
import com.mobile.netcoc.mobchat.common.bean.PullServerList;
import com.mobile.netcoc.mobchat.common.bean.RecentList;
import com.mobile.netcoc.mobchat.common.bean.TalkViewInfo;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多 常量表
 */
public class MoreContants extends BaseActivity
{
	
	/** 下一个页面返回时接用 */
	public static int DELECTUPDATA;
	
	/** 创建群组更新的广播 */
	public static final String CREAT_UPDATE_RECEIVER = "communication_update";
	
	/** 压缩的数字 */
	public static final int SCALE_NUM = 10;
	
	/** 图片流缓存文件标记 */
	public static AssetManager manager;
	public static List<Map<String, Object>> user_select_datas;
	
	/** 停止音效播放时重置信息 */
	public static int TIMESOUND = 0;
	
	/** 照片大小的压缩 */
	public static final int SCALE = 8;
	
	/** 头像选择逻辑值 */
	public static int select = 1;
	
	/** 照片的显示 */
	public static ArrayList<MessageImageList> list;
	/**
	 * This list and imageFriendID start empty rather than null, so callers can add to them without
	 * first assigning a list.
	 */
	public static ArrayList<Map<String, Object>> imageID = new ArrayList<Map<String, Object>>();;// 群组
	
	public static ArrayList<Map<String, Object>> imageFriendID = new ArrayList<Map<String, Object>>();;// 个人
	
	/** 上传个人信息的资料 */
	public static ArrayList<GroupList> group;
	public static Bitmap USETINFO_Bitmap;
	
	/** 修改群备注用的变量 */
	public static String MESSAGETALKTYPE = "";
	public static String CREATGROUPID = "";
	
	public static String SEARCHGROUPNUM = "";
	public static String BLACKFRIENDNUM = "";
	public static String MYGROUPNAME = "";
	public static String MYGROUPAREA = "";
	public static String MYGROUPID = "";
	public static String MYGROUPJOINNUM = "";
	public static String MYGROUPEXITNUM = "";
	public static String MYGROUPAREAID = "";
	public static String MYGROUPURL = "";
	
	/** 推荐群创建 */
	public static String TALK_NEW_ID = "0";
	public static int SHANCHUQUNZU = 0;
	public static int SHANCHUHAOYOU = 0;
	public static String LAST_TALKTYPE = null;
	public static String LAST_TALKID = null;
	
	/** 事件 */
	public static ArrayList<PullServerList> Pull_SEND_MEETING;
	public static ArrayList<PullServerList> Pull_NEW_MEETING;
	public static ArrayList<PullServerList> Pull_AM9_PM5;
	public static ArrayList<PullServerList> Pull_WARN_MEETINGORMEETING;
	public static ArrayList<PullServerList> Pull_SEND_CALENDAE;
	public static ArrayList<PullServerList> Pull_NEW_CALENDAE;
	
	/** 避免循环播放 */
	public static boolean isPlay = false;
	
	/** 执行联想词的标签 */
	public static boolean isNOTE = false;
	public static List<NoteInfo> NoteList = null;
	
	/** 自动匹配字符串 */
	public static String APP_STRING_ARE = "";
	public static String APP_ID_ARE = "";
	public static String APP_STRING_JOB = "";
	public static String APP_ID_JOB = "";
	public static String APP_STRING_SKILL = "";
	public static String APP_ID_SKILL = "";
	public static String APP_STRING_TRADE = "";
	public static String APP_ID_TRADE = "";
	
	/** 链接数据 */
	public static ArrayList<PullServerList> Pull_DATA_TALK_LIST;
	public static ArrayList<PullServerList> Pull_SINGLE_TALK_LIST;
	public static ArrayList<PullServerList> Pull_MUL_TALK_LIST;
	
	/** APPID */
	public static String USERPHONE = "";
	public static String USERID = "";
	
	/** 勾选上传内容 */
	public static String SUBIMAGE = "";
	public static Bitmap SUBMESSAGE_BITMAP = null;
	
	/** 界面返回跳转 */
	public static boolean UPDATA = false;
	public static String CREATTALK_ID = "";
	
	/** 群身份 */
	public static int isGroupMananger = 0;
	public static int isCompany = 0;
	public static int TALKINDEX = 0;
	
	/** 更新界面的URL */
	public static String UPDATA_URL = "";
	
	/** 自动全方位匹配 FriendId 进入详情界面使用 */
	public static String FRIENDID = "";
	
	/** 更新的时间戳 */
	public static String DATA_STR = "";
	
	/** 组织标签 */
	public static String ORG_ID = "";
	
	/** 部门标签 */
	public static String DEP_ID = "";
	
	/** 部门名称存储 */
	public static String DEP_NAME = "";
	public static String FRIENDPHONE = "";
	public static String FRIENDNAME = "";
	public static String FRIENDJOBS = "";
	
	/** 人员分组 */
	public static List<UserInfo> USERINFO = null;
	
	/** 人员分组 */
	public static List<NoFriendInfo> NOFRIEND_LIST = null;
	
	/** 群组搜索分组 */
	public static List<UserInfo> GROUPINFO = null;
	public static List<GroupInfo> GROUPSEARCH_LIST = null;
	
	/** 局部最高权限意图 */
	public static String UPDEP_ID = "";
	public static String UPDEP_NAME = "";
	public static String MANAGER_DEP_ID = "0";
	public static String MANAGER_DEP_NAME = "";
	public static boolean COME_READ_GRADE = false;
	
	/** 选择的群分组 */
	public static int GROUPSELECT = -1;
	
	/** 滤错码 */
	public static boolean isAddPEL = false;
	public static boolean isAddDEP = false;
	public static String ORG_NAME = "";
	
	/** 系统版本对号 */
	public static int systemData = android.os.Build.VERSION.SDK_INT;
	
	/** 生产列表 */
	public static ArrayList<Map<String, Object>> add_list;
	
	/** 聊天列表 */
	public static ArrayList<Map<String, Object>> talk_list;
	
	/** 群组列表 */
	public static ArrayList<Map<String, Object>> grouplist;
	public static ArrayList<String> id_list;
	
	/** 聊天背景 */
	public static Bitmap talk_background_bitmap = null;
	/**
	 * Seven chat background drawables, so valid indexes run from 0 to 6.
	 */
	public static int[] image_bg_id =
	{ R.drawable.bg_chat1, R.drawable.bg_chat2,
			R.drawable.bg_chat3, R.drawable.bg_chat4,
			R.drawable.bg_chat5, R.drawable.bg_chat6,
			R.drawable.bg_chat7 };
	/**
	 * Six microphone icons, so valid indexes run from 0 to 5.
	 */
	public static int[] image_sound_id =
	{ R.drawable.icon_mike,
			R.drawable.icon_mike1, R.drawable.icon_mike2,
			R.drawable.icon_mike3, R.drawable.icon_mike4,
			R.drawable.icon_mike5,
	};
	
	/** 群组及多人 */
	public static String MESSTYPE = "";
	
	/** 聊天室 */
	public static String TALK_ID = "";
	public static String TALK_TYPE = "";
	public static String TALK_ROOM_NAME = "";
	public static String TALK_ACTIVITY = "";
	public static String USERLOGO = "";
	public static String PHOTOURL = "";
	public static String SUBPHOTOURL = "";
	public static String TUIJIAN_TALK_ID = "";
	public static boolean TUIJIAN_BOOL = false;
	public static boolean ISHOME = false;
	public static String[] images = null;
	public static PullServerList serverList = new PullServerList();
	
	/** 最近通讯录 */
	public static LinkedList<Map<String, Object>> RECENTTALK_SEARCH_LIST = new LinkedList<Map<String, Object>>();
	
	/** 群组权限 */
	public static boolean ISAUTOADD = false;
	public static String GETSERVERSETTING_INDEX = "";
	public static int CREAT_ORGAN_TYPE = 1;
	public static int CREAT_GROUP_TYPE = 1;
	public static int CREAT_FRIEND_TYPE = 1;
	public static int CREAT_UPDATE_TYPE = 1;
	public static boolean ISCHECKADD = true;
	public static boolean ISADDPHONE = true;
	public static boolean ISADDAPPID = true;
	/**
	 * The three index values 1, 2 and 4 are distinct powers of two, so each occupies its own bit
	 * of an int.
	 */
	public static int CHECKADD_INDEX = 1;
	public static int ADDPHONE_INDEX = 2;
	public static int ADDAPPID_INDEX = 4;
	public static String GETADDSETTING_INDEX = "";
	public static String MOREBLACKID = "";
	public static boolean SELECTGROUP = false;
	
	/** 聊天室消息 */
	public static int MessageType = 0;
	public static Double isTop = -1.0;
	public static int isSave = -1;
	public static String CHATTEMP_ID = "";
	public static String CHATUSER_ID = "";
	public static String CHATTYPED = "";
	public static int SQL = -1;
	public static String ACTIVITY_STATE = "";
	public static String RECOMMED_FRIEND_INFO = "";
	public static String SOUND_FILE = "";
	public static String COPYSTRING = "";
	public static String COPYDATASTRING = "";
	public static boolean ISTALK = false;
	public static boolean isDelect = false;
	public static String SUBIMAGE_ID = "";
	public static String SUBIMAGE_URL = "";
	public static String DELECT_CHAT_ID = "";
	public static String FRIEND_ID = "";
	public static int ISUPDATA = 0;
	
	public static Bitmap photoBitmap;
	public static ArrayList<TalkViewInfo> talkinfo_list;
	public static ArrayList<String> talk_index;
	public static ArrayList<String> sb_list;
	
	/** 明细列表 */
	public static ArrayList<RecentList> RECENTTALK_LIST;
	public static ArrayList<AdderList> AddList;
	
	/** 横轴显示 */
	public static List<AppInfo> APPAREA_LIST;
	public static List<AppInfo2> APPAREA_LIST2;
	public static List<AppInfo3> APPAREA_LIST3;
	public static ArrayList<String> APPAREA_ID_LIST = new ArrayList<String>();
	public static ArrayList<String> APPAREA_NAME_LIST = new ArrayList<String>();
	/** 横轴显示 */
	public static ArrayList<String> APPTRADE_ID_LIST;
	public static ArrayList<String> APPTRADE_NAME_LIST;
	public static List<AppInfo> APPINFO_LIST;
	public static List<AppInfo2> APPINFO_LIST2;
	
	/**
	 * The three picture constants 0, 1 and 100 are distinct, so a result callback can tell them
	 * apart by value.
	 */
	public static final int TAKE_PICTURE = 0;
	public static final int CHOOSE_PICTURE = 1;
	public static final int CROP_BIG_PICTURE = 100;
	public static int[] imageid =
	{ R.drawable.avatar_chatpic_bg1,
			R.drawable.avatar_chatpic_bg2, R.drawable.avatar_chatpic_bg3,
			R.drawable.avatar_chatpic_bg4, R.drawable.avatar_chatpic_bg5,
			R.drawable.avatar_chatpic_bg6, R.drawable.avatar_chatpic_bg7
	};
	public static int SOUNDTYPE = -1;
	public static int SELECT_INDEX = -1;
	// 查找地区编码时用到的
	public static ArrayList<AppInfo2> appinfo2 = new ArrayList<AppInfo2>();
	public static ArrayList<AppInfo3> appinfo3 = new ArrayList<AppInfo3>();
	
	/** 按id查找地区编码，格式为 上级编码-编码 */
	public static String findAreaCity(String id_touch)
	{
		// Looks up id_touch among the second- and third-level nodes of APPAREA_LIST and returns
		// that node's parent code and own code joined by a hyphen, or "" when nothing matches.
		// id_touch must not be null because equals is called on it. Second-level nodes are checked
		// first and return at once, so a city with parent code "11" and code "01" gives "11-01".
		// Only if that search fails are third-level nodes gathered and searched; top-level ids are
		// never compared.
		String id = "";
		if (MoreContants.APPAREA_LIST != null
				&& MoreContants.APPAREA_LIST.size() > 0)
		{
			for (int i = 0; i < MoreContants.APPAREA_LIST.size(); i++)
			{
				List<AppInfo2> ap2 = MoreContants.APPAREA_LIST.get(i)
					.getList();
				// Copies each top-level node's child list into the static appinfo2, so the loop
				// below can scan one flat list.
				appinfo2.addAll(ap2);
			}
		}
		if (appinfo2 != null)
		{
			for (int j = 0; j < appinfo2.size(); j++)
			{
				if (id_touch.equals(appinfo2.get(j).getId()))
				{
					id = appinfo2.get(j).getParentCode() + "-"
							+ appinfo2.get(j).getCode();
					return id;
				}
			}
		}
		if (id.equals(""))
		{
			if (MoreContants.APPAREA_LIST != null
					&& MoreContants.APPAREA_LIST.size() > 0)
			{
				for (int i = 0; i < MoreContants.APPAREA_LIST.size(); i++)
				{
					
					List<AppInfo2> ap2 = MoreContants.APPAREA_LIST.get(i)
						.getList();
					// ap2 comes from getList and is sized without a null check, so every top-level
					// node must carry a child list here.
					for (int j = 0; j < ap2.size(); j++)
					{
						List<AppInfo3> ap3 = ap2.get(j).getList();
						// Third-level lists may be null or empty; such nodes add nothing to
						// appinfo3.
						if (ap3 != null && ap3.size() > 0)
						{
							appinfo3.addAll(ap3);
						}
					}
				}
			}
		}
		if (appinfo3 != null)
		{
			for (int j = 0; j < appinfo3.size(); j++)
			{
				if (id_touch.equals(appinfo3.get(j).getId()))
				{
					id = appinfo3.get(j).getParentCode() + "-"
							+ appinfo3.get(j).getCode();
					// Breaks and falls through to the single return, which yields the first match
					// just as the early return above does.
					break;
				}
			}
		}
		return id;
	}
	
	/** 本地area取出JSON */
	public static void TxtJSON_AREA(Context context, String fileName)
	{
		// Parses the asset into a three-level tree in APPAREA_LIST. Element 1 of the top-level
		// array must be an array of objects with id, code and desc. Each desc is an array of child
		// objects of the same shape, whose own desc is either "" or a further array. Each child
		// records its parent's code through setParentCode, which findAreaCity later joins with its
		// own code. A JSONException midway keeps the entries added so far, and an OutOfMemoryError
		// is swallowed.
		try
		{
			System.gc();
			String json = getFromAssets(context, fileName);
			
			// getFromAssets returns null when the asset can't be read; then no list is rebuilt and
			// APPAREA_LIST keeps its earlier value.
			if (null != json)
			{
				JSONArray arr = new JSONArray(json);
				JSONArray arr1 = arr.getJSONArray(1);
				APPAREA_LIST = new ArrayList<AppInfo>();
				for (int i = 0; i < arr1.length(); i++)
				{
					AppInfo info = new AppInfo();
					JSONObject result = arr1.getJSONObject(i);
					info.setId(result.getString("id"));
					info.setCode(result.getString("code"));
					
					JSONArray array3 = result.getJSONArray("desc");
					// APPAREA_LIST2 and APPAREA_LIST3 are reassigned for each parent, so after
					// parsing they hold only the last parent's children. The full tree is reached
					// through the setList links.
					APPAREA_LIST2 = new ArrayList<AppInfo2>();
					for (int j = 0; j < array3.length(); j++)
					{
						AppInfo2 info2 = new AppInfo2();
						JSONObject object = array3.getJSONObject(j);
						info2.setId(object.getString("id"));
						info2.setCode(object.getString("code"));
						info2.setParentCode(result.getString("code"));
						APPAREA_LIST3 = new ArrayList<AppInfo3>();
						// getString on a desc that holds an array returns its JSON text. Comparing
						// with "" therefore detects only the empty-string form, and any array
						// takes this branch.
						if (!(object.getString("desc").equals("")))
						{
							JSONArray array4 = object.getJSONArray("desc");
							for (int z = 0; z < array4.length(); z++)
							{
								AppInfo3 info3 = new AppInfo3();
								JSONObject object4 = array4.getJSONObject(z);
								info3.setId(object4.getString("id"));
								info3.setCode(object4.getString("code"));
								info3.setParentCode(object.getString("code"));
								APPAREA_LIST3.add(info3);
								// Runs once per child but always passes the same APPAREA_LIST3, so
								// info2 ends up linked to the complete list.
								info2.setList(APPAREA_LIST3);
							}
						}
						else
						{
							// For an empty desc, a blank AppInfo3 goes into APPAREA_LIST3, but
							// info2's list is not set here. getListID and findAreaCity therefore
							// see whatever getList returns by default for this node.
							AppInfo3 info3 = new AppInfo3();
							APPAREA_LIST3.add(info3);
						}
						APPAREA_LIST2.add(info2);
						
					}
					info.setList(APPAREA_LIST2);
					APPAREA_LIST.add(info);
				}
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			
		}
		catch (OutOfMemoryError e)
		{
			
		}
		System.gc();
	}
	
	/** 本地trade取出JSON */
	public static void TxtJSON_TRADE(Context context, String fileName)
	{
		// Builds a two-level tree in APPINFO_LIST from the asset. Element 1 of the top-level array
		// lists objects with id, code and a desc array of child objects, each with id and code.
		// Each child gets its parent's code. There is no third level, so no list is ever set on an
		// AppInfo2. Failures are handled as in TxtJSON_AREA: null text skips the rebuild, a
		// JSONException keeps the entries parsed so far, and an OutOfMemoryError is swallowed.
		try
		{
			System.gc();
			String json = getFromAssets(context, fileName);
			
			if (null != json)
			{
				JSONArray arr = new JSONArray(json);
				// getString returns an array's JSON text, and the text is parsed again. So element
				// 1 may be either a nested array or a string holding array JSON.
				JSONArray arr1 = new JSONArray(arr.getString(1));
				APPINFO_LIST = new ArrayList<AppInfo>();
				for (int i = 0; i < arr1.length(); i++)
				{
					AppInfo info = new AppInfo();
					// optString turns each element into text and new JSONObject parses it again,
					// so elements may be objects or JSON strings. A missing element becomes "",
					// which throws JSONException.
					JSONObject result = new JSONObject(arr1.optString(i));
					info.setId(result.getString("id"));
					info.setCode(result.getString("code"));
					
					JSONArray array3 = result.getJSONArray("desc");
					APPINFO_LIST2 = new ArrayList<AppInfo2>();
					for (int j = 0; j < array3.length(); j++)
					{
						AppInfo2 info2 = new AppInfo2();
						JSONObject object = new JSONObject(
								array3.optString(j));
						info2.setId(object.getString("id"));
						info2.setCode(object.getString("code"));
						info2.setParentCode(result.getString("code"));
						APPINFO_LIST2.add(info2);
					}
					info.setList(APPINFO_LIST2);
					APPINFO_LIST.add(info);
				}
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			
		}
		catch (OutOfMemoryError e)
		{
			
		}
		System.gc();
	}
	
	/** 读取json数据，失败时返回null */
	public static String getFromAssets(Context context, String assetPath)
	{
		
		// assetPath is an asset path, not a raw resource. The result is null on any failure,
		// including a missing asset, and "" for an empty file.
		String result = "";
		// Lines are appended without separators, so line breaks are dropped. JSON spread over
		// several lines still parses, because a newline between tokens is only whitespace.
		BufferedReader bufReader = null;
		try
		{
			InputStreamReader inputReader = new InputStreamReader(context
				.getResources().getAssets().open(assetPath));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// Closing the outer reader also closes the InputStreamReader and asset stream beneath
			// it. Close errors are ignored, so they can't replace the value being returned.
			if (bufReader != null)
			{
				try
				{
					bufReader.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return result;
	}
	
	/** 取出ID或者CODE值集合 */
	public static ArrayList<String> getListID(List<AppInfo> list)
	{
		// Flattens a tree in pre-order: each top-level id, then each child id followed at once by
		// that child's own children. For a node P with children C1 (holding D1 and D2) and C2, the
		// result is P, C1, D1, D2, C2. Every top-level node needs a non-null child list; a null
		// third-level list is skipped.
		ArrayList<String> temp_list = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
		{
			temp_list.add(list.get(i).getId());
			for (int j = 0; j < list.get(i).getList().size(); j++)
			{
				temp_list.add(list.get(i).getList().get(j).getId());
				if (list.get(i).getList().get(j).getList() != null)
				{
					for (int z = 0; z < list.get(i).getList().get(j)
						.getList().size(); z++)
					{
						temp_list.add(list.get(i).getList().get(j).getList()
							.get(z).getId());
					}
				}
			}
		}
		return temp_list;
	}
	
	/** 取出ID或者CODE值集合 */
	public static ArrayList<String> getListCode(List<AppInfo> list)
	{
		// Walks the tree in the same order as getListID. For the same input, position i here holds
		// the code of the node whose id sits at position i there.
		ArrayList<String> temp_list = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++)
		{
			temp_list.add(list.get(i).getCode());
			for (int j = 0; j < list.get(i).getList().size(); j++)
			{
				temp_list.add(list.get(i).getList().get(j).getCode());
				if (list.get(i).getList().get(j).getList() != null)
				{
					for (int z = 0; z < list.get(i).getList().get(j)
						.getList().size(); z++)
					{
						temp_list.add(list.get(i).getList().get(j).getList()
							.get(z).getCode());
					}
				}
			}
		}
		return temp_list;
	}
	
	/** 压缩图片 */
	public static Bitmap loadImageFromFile(String path)
	{
		// Decodes the image at path, downsampled to roughly fit 640×960. The first decode, with
		// inJustDecodeBounds set, only fills outWidth and outHeight. The sample size is the larger
		// of the whole-number width and height ratios, and at least 1. A 3000×2000 image gives
		// 3000/640 = 4.69, truncated to 4, and 2000/960 = 2.08, truncated to 2, so the size is 4.
		// Returns null when the file can't be decoded or an exception is thrown.
		Bitmap bm = null;
		try
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// 先只读取图片尺寸
			opt.inJustDecodeBounds = true;
			bm = BitmapFactory.decodeFile(path, opt);
			
			// 这里一定要将其设置回false，因为之前我们将其设置成了true
			opt.inJustDecodeBounds = false;
			int w = opt.outWidth;
			int h = opt.outHeight;
			int size = 0;
			float widthRatio = w / 640f;
			float heightRatio = h / 960f;
			size = (int) widthRatio;
			int heightSample = (int) heightRatio;
			size = Math.max(size, heightSample);
			// An image under 640 wide and 960 high gives ratios below 1, which truncate to 0; a
			// size of 1 decodes it at full size.
			if (size <= 0)
			{
				size = 1;
			}
			opt.inSampleSize = size;
			// 让其进行适配
			bm = BitmapFactory.decodeFile(path, opt);
		}
		catch (Exception e)
		{
			
		}
		return bm;
	}
	
	/**
	 * Sets the GridView's layout height so that every row shows. numColumns must match the grid's
	 * column count. Each row is measured through one item: the measured height of item i counts as
	 * the height of row i. Rows are separated by 20 pixels. With 7 items in 3 columns, items 0, 1
	 * and 2 are measured, and rows 100 pixels high give 300 + 40 = 340.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView,
			double numColumns)
	{
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		
		int totalHeight = 0;
		
		// numColumns is the number of columns. The row count is the item count divided by it, rounded
		// up by Getmath. With 7 items and 3 columns, 2.333… gives 3 rows.
		Long allsize = Long.valueOf(listAdapter.getCount());
		double datatemp = allsize.longValue() / numColumns;
		String checkdata = String.valueOf(datatemp);
		int size = Getmath(checkdata);
		// A negative numColumns can give a negative count, which becomes one row. An empty adapter
		// gives 0 rows and a height of 0. A numColumns of 0 yields Infinity or NaN, which Getmath
		// maps to 0.
		if (size < 0)
		{
			size = 1;
		}
		
		for (int i = 0; i < size; i++)
		{
			// 获取listItem布局
			View listItem = listAdapter.getView(i, null, gridView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			// 计算所有子项的高度和
			totalHeight += listItem.getMeasuredHeight();
		}
		
		// The same LayoutParams object is changed and set back, so the view requests a new layout
		// with the new height.
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// 每行之间按20的间距计算
		params.height = totalHeight + 20 * Math.max(size - 1, 0);
		gridView.setLayoutParams(params);
	}
	
	/**
	 * Sets the ListView's height to the sum of every item's measured height plus one divider
	 * between each pair, so all rows show at once. Each item view is created fresh through
	 * getView, with no recycled view, and measured with UNSPECIFIED specs so its natural height is
	 * used. Three items of 50 pixels with a 2-pixel divider give 150 + 2 × 2 = 154.
	 */
	public static void setListViewHeightBasedOnChildren(ListView lViewOnNet)
	{
		// 获取ListView中Adapter
		ListAdapter listAdapter = lViewOnNet.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		// 遍历所有的子项
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			// 获取listItem布局
			View listItem = listAdapter.getView(i, null, lViewOnNet);
			// 计算子项View的宽高
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// 计算所有子项的高度和
			totalHeight += listItem.getMeasuredHeight();
			System.out.println("listItem.getHeight()2    "
					+ listItem.getMeasuredHeight());
		}
		
		ViewGroup.LayoutParams params = lViewOnNet.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (lViewOnNet.getDividerHeight() * (listAdapter.getCount() - 1));
		lViewOnNet.setLayoutParams(params);
	}
	
	/** 小数向上取整，没有小数点时返回0 */
	private static int Getmath(String mathDouble)
	{
		// Rounds the decimal text from String.valueOf(double) up to a whole number by splitting it
		// at the point. "2.3333333333333335" gives 2 + 1 = 3, while "2.0" has a zero fraction and
		// gives 2. Text without a point, such as "Infinity" or "NaN", returns 0. An exponent form
		// such as "1.0E10" splits into "1" and "0E10", which Long.valueOf rejects with
		// NumberFormatException.
		int size = 0;
		String[] temp = null;
		if (mathDouble.contains("."))
		{
			temp = mathDouble.replace(".", "&").split("&");
			long math1 = Long.valueOf(temp[1]);
			if (math1 > 0)
			{
				size = Integer.valueOf(temp[0]) + 1;
			}
			else
			{
				size = Integer.valueOf(temp[0]);
			}
		}
		return size;
	}
	
	/** 聊天时间格式转化 */
	public static String GetDataString(String mydata)
	{
		// Turns a timestamp in whole seconds, given as decimal text, into a chat label relative to
		// now. Both times are formatted in the default time zone and split on & into year, month,
		// day and time. Within 24 hours, a same-week result shows 上午 or 下午 when the day of month
		// matches and 昨天 otherwise; a result outside the week shows month and day. Beyond 24
		// hours, a different day within seven days shows the weekday or month and day, up to a
		// year shows month and day, and anything older shows year and month.
		String newdata = "";
		// 拿到传递过来的参数
		long yourmilliseconds = Long.valueOf(mydata) * 1000;
		long mss = System.currentTimeMillis();
		
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy&MM&dd&HH:mm:ss");
		Date date_user = new Date(mss);
		Date date_friend = new Date(yourmilliseconds);
		String DATE_USER = formatter.format(date_user);
		String DATE_FRIEND = formatter.format(date_friend);
		
		String[] data_user = DATE_USER.split("&");
		String[] data_friend = DATE_FRIEND.split("&");
		
		String[] time_user = data_user[3].split(":");
		String[] time_friend = data_friend[3].split(":");
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));
		// A timestamp later than now gives a negative gap and also lands in this branch.
		if ((mss - yourmilliseconds) < (24 * 60 * 60 * 1000))
		{
			boolean is = isWeek(date_user, date_friend);
			if (is == true)
			{
				if (data_friend[2].equals(data_user[2]))
				{
					// The hour comes from the 24-hour HH field, so 14 gives 下午 and 09 gives 上午.
					// The time text itself comes from CalendarUtil.getTimeData.
					if (Integer.valueOf(time_friend[0]) >= 12)
					{
						newdata = "下午 " + CalendarUtil.getTimeData(mydata);
					}
					else
					{
						newdata = "上午 " + CalendarUtil.getTimeData(mydata);
					}
				}
				else
				{
					newdata = "昨天 " + CalendarUtil.getTimeData(mydata);
				}
			}
			else
			{
				// Integer.valueOf strips the month's leading zero, but the day keeps its own, so
				// month 03 and day 05 give 3月05日.
				newdata = Integer.valueOf(data_friend[1]) + "月"
						+ data_friend[2] + "日";
			}
			
		}
		else
		{
			
			if (!data_friend[2].equals(data_user[2])
					&& (mss - yourmilliseconds) < (24 * 60 * 60 * 1000 * 7L))
			{
				boolean isweek = isWeek(date_user, date_friend);
				if (isweek == true)
				{
					newdata = getWeekDate(date_friend)
							+ CalendarUtil.getTimeData(mydata);
					
				}
				else
				{
					newdata = Integer.valueOf(data_friend[1]) + "月"
							+ data_friend[2] + "日";
				}
			}
			else if ((mss - yourmilliseconds) > (24 * 60 * 60 * 1000 * 7L)
					&& (mss - yourmilliseconds) < (24 * 60 * 60 * 1000 * 365L))
			{
				newdata = Integer.valueOf(data_friend[1]) + "月"
						+ data_friend[2] + "日";
			}
			else if ((mss - yourmilliseconds) > (24 * 60 * 60 * 1000 * 365L))
			{
				// The year keeps its four digits while the month loses its leading zero.
				newdata = data_friend[0] + "年"
						+ Integer.valueOf(data_friend[1]) + "月";
			}
		}
		
		return newdata;
	}
	
	public static void getDm()
	{
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		int screenWidth = dm.widthPixels;// 宽度
		int screenHeight = dm.heightPixels;// 高度
	}
	
	/**
	 * Builds 星期 plus the day character for the date's DAY_OF_WEEK in the default time zone, from 天
	 * for Sunday to 六 for Saturday; exactly one of the seven checks matches.
	 */
	private static String getWeekDate(Date date)
	{
		String weekDate = "星期";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			weekDate = weekDate + "天";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
		{
			weekDate = weekDate + "一";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
		{
			weekDate = weekDate + "二";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
		{
			weekDate = weekDate + "三";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
		{
			weekDate = weekDate + "四";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
		{
			weekDate = weekDate + "五";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
		{
			weekDate = weekDate + "六";
		}
		
		return weekDate;
	}
	
	/** 判断是不是同一周 */
	private static boolean isWeek(Date date_user, Date date_friend)
	{
		// Returns true when cal_user and cal_friend report the same DAY_OF_WEEK_IN_MONTH, the
		// ordinal of that weekday within its month.
		Calendar cal_user = Calendar.getInstance();
		cal_user.setTime(date_user);
		Calendar cal_friend = Calendar.getInstance();
		cal_user.setTime(date_friend);
		if (cal_user.get(Calendar.DAY_OF_WEEK_IN_MONTH) == cal_friend
			.get(Calendar.DAY_OF_WEEK_IN_MONTH))
			return true;
		else
			return false;
		
	}
	
	/**
	 * Returns true only when an active network exists, reports isConnected and is in state
	 * CONNECTED. A missing ConnectivityManager or no active network returns false without a
	 * message. The else branch and any exception show a toast before returning false, so the
	 * context must support Toast and the call must run on a thread with a Looper.
	 */
	public static boolean checkNetWorkStatus(Context context)
	{
		boolean netStatus = false;
		try
		{
			ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager != null)
			{
				NetworkInfo info = cwjManager.getActiveNetworkInfo();
				if (info != null && info.isConnected())
				{
					// 判断当前网络是否连接成功
					if (info.getState() == NetworkInfo.State.CONNECTED)
					{
						netStatus = true;
					}
					else
					{
						
						Toast.makeText(context, "网络异常，请检查网络", 3000).show();
					}
				}
			}
		}
		catch (Exception e)
		{
			Toast.makeText(context, "网络忙，请重试", 3000).show();
		}
		return netStatus;
	}
	
}
