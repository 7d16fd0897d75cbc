/*
 * Shows the signed-in user's profile and lets the user change the avatar. On create, restart and
 * resume it first fills the screen from a cached JSON file under FileUtils.fileRootUser. It then
 * requests the same profile from the server, writes the response over that file and parses it
 * again. Parsing stores one UserInfo in the shared MoreContants.USERINFO list and posts message 1
 * to userhandler, which copies the fields into the views. Tapping the avatar row runs picker,
 * camera or gallery, crop and upload through onActivityResult, with the upload on a worker thread
 * that reports to handler; other rows open separate editing activities.
 */
package com.mobile.netcoc.mobchat.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.common.bean.User;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.ConstantApp2;
import com.mobile.netcoc.mobchat.common.util.FileReadWriteTools;
import com.mobile.netcoc.mobchat.common.util.FileUtils;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.MD5Security;
import com.mobile.netcoc.mobchat.common.util.SDCardUtil;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the back button and the editable rows wired in onCreate,
 * and the image listener for the avatar view.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener, WebImageView.ImageListener, ISendUpdateBroadcast {

    /**
     * Single upload worker; null means no upload is running, and onActivityResult starts a new one
     * only in that case, so a crop result that arrives during an upload is ignored.
     */
    private Thread thread = null;
    /**
     * Created with the activity on the main thread, so it may touch views; getUserInfoData posts 1
     * after a successful parse and 0 otherwise, and only 1 changes the screen.
     */
    private Handler userhandler = new Handler() {

	public void handleMessage(final Message msg) {
	    switch (msg.what) {
	    case 1:
		// Entry 0 is the single UserInfo that getUserInfoData adds just before sending 1.
		userinfo_name.setText(MoreContants.USERINFO.get(0).getoud_name());
		userinfo_userid.setText(MoreContants.USERINFO.get(0).getoui_id());
		// Any value other than the two known labels, including an empty one, is shown as the first
		// label.
		if (MoreContants.USERINFO.get(0).getoud_gender().equals("男")) {
		    userinfo_sex.setText("男");
		} else if (MoreContants.USERINFO.get(0).getoud_gender().equals("女")) {
		    userinfo_sex.setText("女");
		} else {
		    userinfo_sex.setText("男");
		}
		userinfo_areaName.setText(MoreContants.USERINFO.get(0).getoud_areastr());
		userinfo_about.setText(MoreContants.USERINFO.get(0).getoud_usersign());
		userinfo_company.setText(MoreContants.USERINFO.get(0).getoci_code());
		userinfo_address.setText(MoreContants.USERINFO.get(0).getocd_address());
		userinfo_jobs.setText(MoreContants.USERINFO.get(0).getoud_positionid());
		userinfo_office.setText(MoreContants.USERINFO.get(0).getoud_departid());
		userinfo_icon_image.setImageFromURL(MoreContants.USERINFO.get(0).getoud_logo(), 1);
		// Keeps the shared USERLOGO equal to the logo URL now being displayed.
		MoreContants.USERLOGO = MoreContants.USERINFO.get(0).getoud_logo();
		// An empty oci_code hides the userinfo_linearLayout3 block, and any non-empty code shows
		// it again.
		if(MoreContants.USERINFO.get(0).getoci_code().equals("")){
		    userinfo_linearLayout3.setVisibility(View.GONE);
		}
		else {
		    userinfo_linearLayout3.setVisibility(View.VISIBLE);
		}
	    }
	};
    };

    /**
     * Runs on the worker thread: uploads the file at SUBPHOTOURL for USERID with type "1", stores
     * the returned logo URL in USERLOGO, and posts 0 on success or 1 on failure.
     */
    private Runnable runnable = new Runnable() {

	@Override
	public void run() {
	    // Gives the worker thread its own Looper; results still travel through handler, which
	    // belongs to the main thread.
	    Looper.prepare();
	    MoreContants.USERLOGO = uploadFile(MoreContants.USERID, "1",MoreContants.SUBPHOTOURL);
	    // uploadFile returns "" on every failure path and never null, so this comparison cannot
	    // throw.
	    if (!MoreContants.USERLOGO.equals("")) {
		handler.sendEmptyMessage(0);
	    } else {
		handler.sendEmptyMessage(1);
	    }
	}
    };

    /**
     * Main-thread receiver for the upload result; every message, whatever its code, ends by
     * closing the progress dialog and clearing thread so another upload can start.
     */
    private Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 0:
		// Shows the cropped local file instead of downloading the new logo URL.
		Bitmap bitmap2 = BitmapFactory.decodeFile(MoreContants.SUBPHOTOURL);
		userinfo_icon_image.setImageBitmap(bitmap2);
		break;
	    case 1:
	    case 3:
		Toast.makeText(UserInfoActivity.this, "保存失败", 1000).show();
		break;
	    }
	    // onActivityResult sets dialog and thread before starting the worker, and only that worker
	    // posts here.
	    dialog.dismiss();
	    handler.removeCallbacks(runnable);
	    thread.interrupt();
	    // Reopens the thread == null guard in onActivityResult.
	    thread = null;
	}

    };
    private RelativeLayout submit_line;
    private TextView textView;
    private Button button;
    private Button button_save;
    private RelativeLayout userinfo_icon_image_line;
    private RelativeLayout userinfo_name_line;
    private LinearLayout userinfo_sex_line;
    private LinearLayout userinfo_areaName_line;
    private LinearLayout userinfo_about_line;
    private WebImageView userinfo_icon_image;
    private TextView userinfo_userid;
    private TextView userinfo_name;
    private TextView userinfo_sex;
    private TextView userinfo_about;
    private TextView userinfo_company;
    private TextView userinfo_address;
    private TextView userinfo_jobs;
    private TextView userinfo_office;
    private TextView userinfo_areaName;
    /**
     * Static reference to the latest instance, set in onCreate.
     */
    public static UserInfoActivity activity;
    private User user;
    private LinearLayout userinfo_linearLayout3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Window features must be requested before setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	WindowManager manager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.you_userinfo_app);
	// 把当前Activity添加到BaseActivity中
	activity = this;
	BaseActivity.addActivity(this, this);
	MoreContants.ACTIVITY_STATE = "UserInfoActivity";
	// The saved user file is read only when no USERID is set.
	if (MoreContants.USERID.equals("")) {
	    user = FileReadWriteTools.readUser(this);
	}
	// Application context kept in a static field so the static uploadFile can fetch the session id
	// and eid.
	context = this.getApplication();
	submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
	submit_line.setVisibility(View.VISIBLE);
	textView = (TextView) findViewById(R.id.tv_title);
	textView.setText("个人信息");
	button = (Button) findViewById(R.id.btn_back);
	button.setVisibility(View.VISIBLE);
	button.setOnClickListener(this);
	button_save = (Button) findViewById(R.id.btn_submit);
	// The save button stays hidden; each field is edited on its own screen.
	button_save.setVisibility(View.GONE);
	button_save.setOnClickListener(this);
	userinfo_icon_image = (WebImageView) findViewById(R.id.userinfo_icon_image);
	userinfo_icon_image.setImageListener(this);
	userinfo_icon_image_line = (RelativeLayout) findViewById(R.id.userinfo_icon_image_line);
	userinfo_icon_image_line.setOnClickListener(this);
	userinfo_name_line = (RelativeLayout) findViewById(R.id.userinfo_name_line);
	userinfo_name_line.setOnClickListener(this);
	userinfo_sex_line = (LinearLayout) findViewById(R.id.userinfo_sex_line);
	userinfo_sex_line.setOnClickListener(this);
	userinfo_about_line = (LinearLayout) findViewById(R.id.userinfo_about_line);
	userinfo_about_line.setOnClickListener(this);
	userinfo_areaName_line = (LinearLayout) findViewById(R.id.userinfo_areaName_line);
	userinfo_areaName_line.setOnClickListener(this);
	userinfo_linearLayout3 = (LinearLayout) findViewById(R.id.userinfo_linearLayout3);
	userinfo_name = (TextView) findViewById(R.id.userinfo_name);
	userinfo_userid = (TextView) findViewById(R.id.userinfo_userid);
	userinfo_sex = (TextView) findViewById(R.id.userinfo_sex);
	userinfo_areaName = (TextView) findViewById(R.id.userinfo_areaName);
	userinfo_about = (TextView) findViewById(R.id.userinfo_about);
	userinfo_company = (TextView) findViewById(R.id.userinfo_company);
	userinfo_address = (TextView) findViewById(R.id.userinfo_address);
	userinfo_jobs = (TextView) findViewById(R.id.userinfo_jobs);
	userinfo_office = (TextView) findViewById(R.id.userinfo_office);

	// 读取手机文件
	readUserInfoFile(MoreContants.USERID + ".txt");
	// Loading the cache first shows saved data at once; the network reply later refreshes the
	// cache and the views.
	try {
	    // 获取网络文件
	    getUserInfo(MoreContants.USERID + ".txt");
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * Request code for the crop step; its result starts the upload of the cropped file.
     */
    private static final int CROP_BIG_PICTURE = 3;
    /**
     * Request code whose result uploads whatever SUBPHOTOURL currently holds, without resetting
     * it.
     */
    private static final int CROP_BIG_CPICTURE = 4;
    /**
     * Points to image.jpg in the external storage root; it is the camera output and the crop
     * output.
     */
    private Uri imageUri;
    private ProgressDialog dialog;
    private static Context context;

    /**
     * Choosing either item first resets imageUri, so the camera and the later crop both write to
     * the same file.
     */
    public void showPicturePicker(Context context, final boolean isCrop) {
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle("图片来源");
	builder.setNegativeButton("取消", null);
	builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
		String path = "image.jpg";
		imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), path));
		switch (which) {
		case 0: // 拍照
		    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		    startActivityForResult(intentFromCapture, MoreContants.TAKE_PICTURE);
		    break;
		case 1:// 相册
		    // The gallery returns a content URI through data.getData rather than writing to
		    // imageUri.
		    Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
		    intentFromGallery.setType("image/*"); // 设置文件类型
		    startActivityForResult(intentFromGallery, MoreContants.CHOOSE_PICTURE);
		    break;
		}
	    }
	});
	builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Canceled or failed results are ignored.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
	    case MoreContants.TAKE_PICTURE: // 当选择拍照时调用
		// The photo is already at imageUri, so it is cropped in place to 600 by 600.
		cropImageUri(imageUri, 600, 600, CROP_BIG_PICTURE);
		break;
	    case MoreContants.CHOOSE_PICTURE:
		Uri originalUri = data.getData();
		// The file path is still resolved here. The crop writes its output to imageUri, which is
		// the file that is uploaded.
		MoreContants.SUBPHOTOURL = getFile(originalUri);
		cropImageUri(originalUri, 600, 600, CROP_BIG_PICTURE);
		break;
	    case CROP_BIG_PICTURE:
		if (imageUri != null) {
		    // Same file that imageUri names, where the crop wrote its output; with a storage root
		    // of /sdcard this is /sdcard/image.jpg.
		    MoreContants.SUBPHOTOURL = Environment.getExternalStorageDirectory() + "/image.jpg";
		    if (thread == null) {
			// Modal dialog shown before the worker starts; handler dismisses it.
			dialog = ProgressDialog.show(this, "图片上传", "正在上传");
			thread = new Thread(runnable);
			thread.start();
		    }
		}
		break;
	    case CROP_BIG_CPICTURE:
		if (MoreContants.SUBPHOTOURL != null) {
		    if (thread == null) {
			dialog = ProgressDialog.show(this, "图片上传", "正在上传");
			thread = new Thread(runnable);
			thread.start();
		    }
		}
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, returning null
     * when there is no cursor, no such column, no row or a null value.
     */
    private String getFile(Uri uri) {
	String[] proj = { MediaStore.Images.Media.DATA };
	Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
	// A provider without the path column, or with no row, gives no path.
	if (actualimagecursor == null || actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
		|| !actualimagecursor.moveToFirst()) {
	    return null;
	}
	int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	String img_path = actualimagecursor.getString(actual_image_column_index);
	if (img_path == null) {
	    return null;
	}
	File file = new File(img_path);
	// File.toString returns the path it was built from.
	return String.valueOf(file);
    }

    /**
     * 获取远程数据
     * 
     * @throws Exception
     */
    private void getUserInfo(final String sdfile) throws Exception {
	// Null or empty replies are dropped, so a failed request leaves the cached file and the screen
	// as they were.
	HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {

	    @Override
	    protected void doPostExecute(String result) {
		if (result != null && !result.equals("") && result.length() > 0) {
		    InputStream inputStream = new ByteArrayInputStream(result.getBytes());
		    saveUserInfoFile(result, sdfile, inputStream);
		}
	    }
	};
	// Integer.valueOf throws NumberFormatException when USERID is not numeric, for example "", and
	// each caller catches that as Exception.
	String sessionid = UtilTools.getSessionid(this, Integer.valueOf(MoreContants.USERID));
	String userid = MoreContants.USERID;
	String eid = UtilTools.getEid(this);
	String api = IDoc.MOBCHAT_MORE_USERINFO;
	String oui_id = MoreContants.USERID;
	// Passes the host URL, a "Form:" string of key:value pairs separated by semicolons, and the
	// charset to HttpRequestAsynTask.
	asynTask.execute(
		new String[] { IDoc.HOSTURL,
			"Form:global_sessionid:" + sessionid + ";global_userid:" + userid + ";global_ip:" + eid + ";global_api:" + api + ";oui_id:" + oui_id,
			"UTF-8" });
    }

    /**
     * Posts the file at newName as the multipart field global_file, with session values and a sign
     * in the query string; returns the userlogo from the reply's second element when the first
     * element's cmd is above 0, otherwise "", and "" after any exception.
     */
    public static String uploadFile(String chatid, String type, String newName) {
	String end = "\r\n";
	String Hyphens = "--";
	String name = "image.png";
	String boundary = "*****";
	String userlogo;
	HttpURLConnection con = null;
	DataOutputStream ds = null;
	FileInputStream fStream = null;
	InputStream is = null;
	try {
	    // The sign input covers the same api, ogi_id and type values that go in the query, with
	    // IDoc.key at both ends and "|" between the parts.
	    String s = IDoc.key + "|global_api=" + IDoc.MOBCHAT_SUBMIT_HEAD + "|ogi_id=" + chatid + "|type=" + type + "|" + IDoc.key;
	    String sign = MD5Security.code(s, 32);
	    String actionUrl = IDoc.HOSTURL + "?global_sessionid="
		    + UtilTools.getSessionid(context, Integer.valueOf(MoreContants.USERID)) + "&global_userid=" + MoreContants.USERID + "&global_ip="
		    + UtilTools.getEid(context) + "&global_api=" + IDoc.MOBCHAT_SUBMIT_HEAD + "&ogi_id=" + chatid + "&type=" + type + "&sign=" + sign;
	    URL url = new URL(actionUrl);
	    con = (HttpURLConnection) url.openConnection();
	    con.setDoInput(true);
	    con.setDoOutput(true);
	    con.setUseCaches(false);
	    con.setRequestMethod("POST");
	    con.setRequestProperty("Connection", "Keep-Alive");
	    con.setRequestProperty("Charset", "UTF-8");
	    // With boundary "*****", the part opens with "--*****" and the body closes with
	    // "--*****--".
	    con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	    ds = new DataOutputStream(con.getOutputStream());
	    ds.writeBytes(Hyphens + boundary + end);
	    // The file name sent is always image.png, whatever file is read.
	    ds.writeBytes("Content-Disposition: form-data; name=\"global_file\";filename=\"" + name + "\"" + end);
	    ds.writeBytes(end);
	    fStream = new FileInputStream(newName);
	    int bufferSize = 1024;
	    byte[] buffer = new byte[bufferSize];
	    int length = -1;
	    // Copies the file into the request in chunks of at most 1024 bytes.
	    while ((length = fStream.read(buffer)) != -1) {
		ds.write(buffer, 0, length);
	    }
	    ds.writeBytes(end);
	    ds.writeBytes(Hyphens + boundary + Hyphens + end);
	    fStream.close();
	    ds.flush();
	    is = con.getInputStream();
	    int ch;
	    StringBuffer responseText = new StringBuffer();
	    // Each byte is appended as one char; the reply is expected to be a JSON array such as
	    // [{"cmd":1},{"userlogo":"..."}].
	    while ((ch = is.read()) != -1) {
		responseText.append((char) ch);
	    }
	    JSONArray array = new JSONArray(String.valueOf(responseText));
	    JSONObject jsonObject = array.getJSONObject(0);
	    int state = jsonObject.getInt("cmd");
	    // cmd 1 reads userlogo from element 1; cmd 0 or below yields "".
	    if (state > 0) {
		JSONObject jsonObject2 = array.getJSONObject(1);
		userlogo = jsonObject2.getString("userlogo");
	    } else {
		userlogo = "";
	    }
	    ds.close();
	} catch (Exception e) {
	    userlogo = "";
	} finally {
	    // Runs on success and on failure, so streams opened before an exception are still closed
	    // and the connection released.
	    try {
		if (is != null) is.close();
		if (fStream != null) fStream.close();
		if (ds != null) ds.close();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    if (con != null) {
		con.disconnect();
	    }
	}
	return userlogo;
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Removes the activity from the BaseActivity stack that onCreate added it to.
	BaseActivity.popActivity();
    }

    @Override
    protected void onRestart() {
	super.onRestart();
	// 读取手机文件
	readUserInfoFile(MoreContants.USERID + ".txt");
	try {
	    // 获取网络文件
	    getUserInfo(MoreContants.USERID + ".txt");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_back:
	    finish();
	    break;
	case R.id.userinfo_icon_image_line:
	    showPicturePicker(UserInfoActivity.this, true);
	    break;
	case R.id.userinfo_name_line:
	    Intent intent = new Intent();
	    intent.setClass(this, UserEditNameActivity.class);
	    // If the target already sits in the task, the activities above it are finished and it is
	    // brought forward.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    break;
	case R.id.userinfo_sex_line:
	    Intent intent3 = new Intent();
	    intent3.setClass(this, UserEditSexActivity.class);
	    intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent3);
	    break;
	case R.id.userinfo_areaName_line:
	    MoreContants.select = 2;
	    Intent intent4 = new Intent();
	    intent4.setClass(this, ConstantApp2.class);
	    intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent4);
	    break;
	case R.id.userinfo_about_line:
	    Intent intent6 = new Intent();
	    intent6.setClass(this, UserEditAboutActivity.class);
	    intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent6);
	    break;
	}
    }

    @Override
    public void onImageLoaded(WebImageView im, Bitmap bm, String url) {

    }

    /**
     * Creates the folder if needed; when the cache file exists, its lines are joined with "\r\n"
     * and parsed, and a missing file leaves the screen unchanged.
     */
    private boolean readUserInfoFile(String fileName) {
	SDCardUtil.createFolder(FileUtils.fileRootUser);
	boolean isFile = false;
	try {
	    // 如果文件存在就直接读取
	    File tmpFile = new File(FileUtils.fileRootUser + "/" + fileName);
	    if (tmpFile.exists()) {
		// 读取文件
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader bufferedReader = new BufferedReader(new FileReader(tmpFile));
		String temp = null;
		while ((temp = bufferedReader.readLine()) != null) {
		    stringBuffer.append(temp).append("\r\n");
		}
		// Encoding to UTF-8 and decoding it again yields the same string.
		String data = new String(stringBuffer.toString().getBytes("UTF-8"), "UTF-8");
		getUserInfoData(data);
	    }
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return isFile;
    }

    @Override
    public void updateData(Activity activity) {
	if (activity instanceof UserInfoActivity) {

	}
    }

    /**
     * 保存消息内容到对应的文件夹下
     * 
     * @param data
     * @param sdfile
     * @param inputStream
     */
    private void saveUserInfoFile(String data, String sdfile, InputStream inputStream) {
	SDCardUtil.createFolder(FileUtils.fileRootUser);
	File file;
	OutputStream output;
	try {
	    file = new File(FileUtils.fileRootUser + "/" + sdfile);
	    // createNewFile returns false for an existing file; FileOutputStream then truncates it
	    // anyway.
	    file.createNewFile();
	    output = new FileOutputStream(file);
	    byte buffer[] = new byte[4 * 1024];
	    while (true) {
		int temp = inputStream.read(buffer);
		// read returns -1 at the end of the stream, and the <= 0 test also stops on 0.
		if (temp <= 0) {
		    break;
		}
		output.write(buffer, 0, temp);
	    }
	    output.toString();
	    output.flush();
	    getUserInfoData(data);
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    /**
     * 
     * 处理消息数据
     * 
     * @param data
     */
    private void getUserInfoData(String data) {
	try {
	    JSONArray array = new JSONArray(data);
	    JSONObject jsonObject = (JSONObject) array.get(0);
	    JSONObject userObject = (JSONObject) array.get(1);
	    int state = jsonObject.getInt("cmd");
	    // A negative cmd shows a toast and empties the list; cmd 1 builds the profile; other
	    // values such as 0 or 2 leave USERINFO and the screen unchanged.
	    if (state < 0) {
		Toast.makeText(this, "帐户异常", 1000).show();
		MoreContants.USERINFO = null;
		MoreContants.USERINFO = new ArrayList<UserInfo>();
		userhandler.sendEmptyMessage(0);
	    } else if (state == 1) {
		MoreContants.USERINFO = new ArrayList<UserInfo>();
		UserInfo info = new UserInfo();
		info.setoui_id(userObject.getString("oui_id"));
		info.setoud_name(userObject.getString("oud_name"));
		info.setoud_logo(userObject.getString("oud_logo"));
		info.setoud_gender(userObject.getString("oud_gender"));
		info.setoud_usersign(userObject.getString("oud_usersign"));
		info.setoud_areastr(userObject.getString("oud_areastr"));
		// APPAREA_ID_LIST and APPAREA_NAME_LIST are parallel, so an id at position 3 is stored as
		// the name at position 3, and an unknown id is stored as "--".
		if (MoreContants.APPAREA_ID_LIST.indexOf(userObject.getString("oud_areaid")) >= 0) {
		    info.setoud_areaid(MoreContants.APPAREA_NAME_LIST.get(MoreContants.APPAREA_ID_LIST.indexOf(userObject.getString("oud_areaid"))));
		} else {
		    info.setoud_areaid("--");
		}
		info.setoud_departid(userObject.getString("oud_departid"));
		info.setoud_positionid(userObject.getString("oud_positionid"));
		info.setoci_code(userObject.getString("oci_code"));
		info.setocd_address(userObject.getString("ocd_address"));
		MoreContants.USERINFO.add(info);
		userhandler.sendEmptyMessage(1);
	    }
	} catch (JSONException e) {
	    MoreContants.USERINFO = null;
	    MoreContants.USERINFO = new ArrayList<UserInfo>();
	    e.printStackTrace();
	    userhandler.sendEmptyMessage(0);
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	// 读取手机文件
	readUserInfoFile(MoreContants.USERID + ".txt");
	try {
	    // 获取网络文件
	    getUserInfo(MoreContants.USERID + ".txt");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 截图头像
     * 
     * @param uri
     *            图片的路径
     * @param outputX
     *            x
     * @param outputY
     *            y
     * @param requestCode
     *            请求标示
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, "image/*");
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX", 1);
	intent.putExtra("aspectY", 1);
	intent.putExtra("outputX", outputX);
	intent.putExtra("outputY", outputY);
	intent.putExtra("scale", true);
	intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
	intent.putExtra("return-data", false);
	intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	intent.putExtra("noFaceDetection", true); // no face detection
	startActivityForResult(intent, requestCode);
    }

}
