/*
 * Shows the people who rate one task, whose id arrives as the "c_id" intent extra. For each person
 * it shows a total score, a self score and a nested list of other people's scores, and it lets the
 * user send a star score or void a rating. On every resume, initFindViewID rebuilds the row maps
 * from the static CalendarSendWorkingSelfActivity.crs list and binds them through MySimpleAdapter,
 * which calls addListener for each row. Changing a row's self rating posts it through
 * submitAllRating, and the void button posts through setStart. Both replies act on the row index
 * captured at bind time, so a reply affects whichever row sits at that index when it arrives.
 */
package com.mobile.netcoc.mobchat.activity.manageday;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.activity.BaseActivity;
import com.mobile.netcoc.mobchat.activity.user.LoginActivity;
import com.mobile.netcoc.mobchat.adapter.MySimpleAdapter;
import com.mobile.netcoc.mobchat.common.bean.CalendarCommentRatingbar;
import com.mobile.netcoc.mobchat.common.interfac.ISendUpdateBroadcast;
import com.mobile.netcoc.mobchat.common.util.CalendarUtil;
import com.mobile.netcoc.mobchat.common.util.HttpRequestAsynTask;
import com.mobile.netcoc.mobchat.common.util.IDoc;
import com.mobile.netcoc.mobchat.common.util.UtilTools;
import com.mobile.netcoc.mobchat.common.util.WebImageView;
import com.mobile.netcoc.mobchat.database.CalendarPersonSQLManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自评
 */
public class CalendarSendRatingBarActivity extends CalendarBaseActivity implements View.OnClickListener, MySimpleAdapter.AdapterListener, WebImageView.ImageListener, ISendUpdateBroadcast {
    /**
     * Points at the most recently initialised instance, so other screens can reach it; it is
     * assigned in initView and cleared in onDestroy.
     */
    public static CalendarSendRatingBarActivity activity;
    private LayoutInflater inflater;
    private View view;
    private Button btn_submit,rating_set_finish_btn,calend_message_delete_btn;
    private ImageView image_detele;//删除rating
    private RelativeLayout submit_line;
    private ImageView submit_image;
    private LinearLayout  rating_show_line;
    private StringBuffer score_rating,id_rating;// 评分(分数，ID)
    private String c_id;
    private ListView calendar_ratingbar_listview;
    private MySimpleAdapter simpleAdapter;
    /**
     * One map per rater, with the keys "img", "name", "total", "myscore", "isscore", "mytime",
     * "time", "rp" and "id"; "total" and "myscore" hold numeric strings that addListener parses
     * with Float.valueOf.
     */
    private List<Map<String, Object>> calendar_ratingbar_list;// 人员列表
    private Map<String, String> map = new HashMap<String, String>();
    private boolean isFinishTask=true;
    @Override
    protected void initView() {
        super.initView();
        // The task id is sent with both the rating request and the void request, and it keys the
        // local database update.
        c_id = getIntent().getStringExtra("c_id");
        inflater = LayoutInflater.from(this);
        // The static reference is set before registering with BaseActivity, and onDestroy clears
        // it only while it still points at this instance.
        activity = this;
        BaseActivity.addActivity(this, activity);
        view = inflateLaout(R.layout.calendar_ratingbar_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rows are rebuilt on every resume rather than once in initView, so they pick up
        // whatever crs holds each time the screen returns to the foreground.
        initFindViewID();
    }

    /**
     *
     * 初始化--方法
     */
    private void initFindViewID(){
        // Each call starts a new list and a new adapter, so rows from an earlier resume are
        // dropped rather than appended to.
        calendar_ratingbar_list = new ArrayList<Map<String, Object>>();
        calendar_ratingbar_listview=(ListView) findViewById(R.id.calendar_rating_listview);
        submit_line = (RelativeLayout) findViewById(R.id.submit_line2);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        submit_image = (ImageView) findViewById(R.id.submit_image);
        // Keeps the bottom submit bar hidden; scores are sent one row at a time from the rating
        // bars instead.
        submit_line.setVisibility(View.GONE);
        btn_submit.setBackgroundResource(R.drawable.selector_btn_bule);
        btn_submit.setOnClickListener(this);
        btn_submit.setText("提交");
        image_detele=(ImageView) findViewById(R.id.imageView_detele);
        rating_show_line = (LinearLayout) findViewById(R.id.rating_show_line);//全部评分
        // The key array and the view id array pair up by index, so IMG binds to the head image,
        // "name" to the name text, "total" and "myscore" to the two rating bars, and "time" to the
        // time text.
        simpleAdapter = new MySimpleAdapter(this, calendar_ratingbar_list, R.layout.calendar_ratingbar_item,new String[] {IDoc.IMG,"name","total","myscore","time"},
                new int[] {R.id.calendar_ratingbar_head_image,R.id.calendar_ratingbar_name_tv,R.id.calendar_total_ratingbar,
                R.id.calendar_message_ratingbar,R.id.calendar_ratingbar_time_tv},this);
        calendar_ratingbar_listview.setAdapter(simpleAdapter);
        // When crs is null the list stays empty and the adapter shows no rows.
        if(CalendarSendWorkingSelfActivity.crs!=null){
            for(int i=0;i<CalendarSendWorkingSelfActivity.crs.size();i++){
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("img",CalendarSendWorkingSelfActivity.crs.get(i).r_url);//图路径
                map.put("name",CalendarSendWorkingSelfActivity.crs.get(i).r_name);//评分人名称
                map.put("total",CalendarSendWorkingSelfActivity.crs.get(i).r_total_star);//总评分
                map.put("myscore",CalendarSendWorkingSelfActivity.crs.get(i).r_my_star);//我的评分
                map.put("isscore",CalendarSendWorkingSelfActivity.crs.get(i).otir_ifscore);//判断是否已经评分完成
                map.put("mytime",CalendarSendWorkingSelfActivity.crs.get(i).my_time);//我评分的时间
                // The finish time is reformatted and a fixed suffix is appended; this string is
                // what the adapter binds to the time view.
                map.put("time",CalendarUtil.correctyyyy_MM_dd_hh_mmDate(CalendarSendWorkingSelfActivity.crs.get(i).r_time)+"提交完成");//评分完成时间
                // This may be null; addListener uses null here to decide that the row has no
                // nested list and that the self rating is read-only.
                map.put("rp",CalendarSendWorkingSelfActivity.crs.get(i).commentRatingbar);//他人评分列表
                map.put("id",CalendarSendWorkingSelfActivity.crs.get(i).r_uid);//评分人ID
                calendar_ratingbar_list.add(map);
            }
        }
        image_detele.setOnClickListener(this);
        calendar_ratingbar_listview.setAdapter(simpleAdapter);
    }

    @Override
    public void onClick(View arg0) {
        // Only the close icon has a case, so clicks from the submit button or the avatars reach
        // this method and change nothing.
        switch (arg0.getId()) {
            //关闭评分布局
            case R.id.imageView_detele:
                rating_show_line.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 评分作废
     */
    private void setStart(String uid,final int tag){
        // The reply is a JSON array whose first object carries "cmd". A negative value shows
        // "desc", a positive value removes the row, and zero or a parse failure leaves the screen
        // unchanged.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
            @Override
            protected void doPostExecute(String result) {
                if (result != null) {
                    JSONArray jsonarr;
                    try {
                        jsonarr = new JSONArray(result);
                        JSONObject obj = (JSONObject) jsonarr.get(0);
                        int cmd = obj.getInt("cmd");
                        if (cmd < 0) {
                            Toast.makeText(CalendarSendRatingBarActivity.this, obj.getString("desc"), Toast.LENGTH_SHORT).show();
                        } else if (cmd > 0) {
                            // tag is the row index captured when the row was bound; remove(int)
                            // shifts every later row up by one before the adapter redraws.
                            calendar_ratingbar_list.remove(tag);
                            simpleAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The request is one string: "Form:" followed by key:value pairs separated by semicolons,
        // for example "...;task:<c_id>;uid:<uid>;type:1".
        StringBuilder strbul = new StringBuilder();
        try {
            strbul.append("Form:");
            strbul.append("global_sessionid:").append(UtilTools.getSessionid(CalendarSendRatingBarActivity.this, LoginActivity.user.uid));
            strbul.append(";global_userid:").append(LoginActivity.user.uid);
            strbul.append(";global_ip:").append(UtilTools.getEid(this));
            strbul.append(";global_api:").append(IDoc.MOBCHAT_CALENDAR_CELCAL_MEETING_WORK);
            strbul.append(";task:").append(c_id);
            strbul.append(";uid:").append(uid);
            strbul.append(";type:").append(1);
            // If building the string throws, the exception is printed and no request is sent.
            asynTask.execute(IDoc.HOSTURL, strbul.toString(),"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageLoaded(WebImageView im, Bitmap bm, String url) {
        // A null bitmap, from a failed or missing download, falls back to the default small
        // avatar.
        if (bm != null) {
            im.setImageBitmap(bm);
        } else {
            im.setImageResource(R.drawable.avatar_small);
        }
    }

    @Override
    public void addListener(final int position, final View itemView, Object... arg0){
        // Called by MySimpleAdapter each time a row view is bound. position indexes
        // calendar_ratingbar_list and is captured by the listeners created below.
        LinearLayout calendar_rating_other_line = (LinearLayout) itemView.findViewById(R.id.calendar_rating_other_line);//他人评分
        RatingBar calendar_message_ratingbar = (RatingBar) itemView.findViewById(R.id.calendar_message_ratingbar);//自动评分
        RatingBar calendar_total_ratingbar = (RatingBar) itemView.findViewById(R.id.calendar_total_ratingbar);
        TextView calendar_message_mytime_tv = (TextView) itemView.findViewById(R.id.calendar_message_mytime_tv);//自评完成时间

        WebImageView calendar_ratingbar_head_image = (WebImageView) itemView.findViewById(R.id.calendar_ratingbar_head_image);
        final Button rating_set_finish_btn = (Button) itemView.findViewById(R.id.rating_set_finish_btn);//评分作废
        // Avatar clicks are routed to this activity's onClick.
        calendar_ratingbar_head_image.setOnClickListener(CalendarSendRatingBarActivity.this);
        calendar_ratingbar_head_image.setImageFromURL(((String) calendar_ratingbar_list.get(position).get("img")), 1);

        if(calendar_ratingbar_list.get(position).get("rp")!=null){
            List<CalendarCommentRatingbar> list =new ArrayList<CalendarCommentRatingbar>();
            list =(List<CalendarCommentRatingbar>) calendar_ratingbar_list.get(position).get("rp");
            // Row views can be reused, so the nested list is cleared before it is refilled;
            // otherwise entries from an earlier row would pile up.
            calendar_rating_other_line.removeAllViews();
            calendar_rating_other_line.setVisibility(View.VISIBLE);
            for(int i=0;i<list.size();i++){
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.calendar_ratingbar_everybady_item, null);
                TextView rat_name =(TextView)view.findViewById(R.id.calendar_message_rat_name);
                RatingBar calendar_ratingbar = (RatingBar) view.findViewById(R.id.calendar_message_ratingbar);
                TextView calendar_message_time_tv = (TextView) view.findViewById(R.id.calendar_message_time_tv);
                rat_name.setText(list.get(i).c_name);
                calendar_message_time_tv.setText(CalendarUtil.correctMM_dd_hh_mmDate(list.get(i).c_time));
                // c_my_star is parsed as a float string, for example "4" gives 4.0 stars; text
                // that is not a number throws NumberFormatException.
                calendar_ratingbar.setRating((Float.valueOf(list.get(i).c_my_star)));
                calendar_rating_other_line.addView(view);
            }
            // The self rating is editable only for rows that carry a nested list of other people's
            // scores; a row whose "rp" is null gets a read-only bar.
            calendar_message_ratingbar.setIsIndicator(false);//自评设为能评分
        }else{
            calendar_rating_other_line.setVisibility(View.GONE);
            calendar_message_ratingbar.setIsIndicator(true);//自评设为不能评分
        }
        // The old listener is removed before the stored score is set, so redrawing a reused row
        // does not fire that listener and post the stored score back to the server.
        calendar_message_ratingbar.setOnRatingBarChangeListener(null);
        calendar_message_ratingbar.setRating((Float.valueOf((String) calendar_ratingbar_list.get(position).get("myscore"))));
        calendar_total_ratingbar.setRating((Float.valueOf((String) calendar_ratingbar_list.get(position).get("total"))));
        // The button is tagged with its row index so that jsonCalendarRating can find it later
        // with findViewWithTag.
        rating_set_finish_btn.setTag(position);//设置标记


        calendar_message_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {//自评改变
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
                // fromUser is not checked, so every change after this listener is attached posts
                // the new value, for example a rating of 3.5 sends "3.5".
                submitAllRating((String) calendar_ratingbar_list.get(position).get("id"),String.valueOf(rating),position);

            }
        });
        if(calendar_ratingbar_list.get(position).get("mytime")!=null){
            calendar_message_mytime_tv.setText(CalendarUtil.correctMM_dd_hh_mmDate((String) calendar_ratingbar_list.get(position).get("mytime")));//自评时间
        }
        // The void button shows only while the total is zero or below: a total of "0" shows it and
        // "2.5" hides it.
        if(Float.valueOf((String) calendar_ratingbar_list.get(position).get("total"))>0){
            rating_set_finish_btn.setVisibility(View.GONE);
        }else{
            rating_set_finish_btn.setVisibility(View.VISIBLE);
        }
        rating_set_finish_btn.setOnClickListener(new View.OnClickListener() {//评分作废
            @Override
            public void onClick(View v) {
                rating_set_finish_btn.setTag(position);//设置标记
                // The row's rater id and index go to setStart, whose success handler removes that
                // index from the list.
                setStart((String) calendar_ratingbar_list.get(position).get("id"),position);

            }
        });
    }


    /**
     * 自评分
     */
    private void submitAllRating(final String user_id,final String socre,final int postion){
        // The local record is updated only when jsonCalendarRating reports a positive cmd, storing
        // c_id, the rater id, "1" and the score string.
        HttpRequestAsynTask asynTask = new HttpRequestAsynTask(this) {
            @Override
            protected void doPostExecute(String result) {
                if (result != null) {
                    System.out.println("评分全部："+result);
                    boolean isSuccess = jsonCalendarRating(result,postion);
                    if (isSuccess) {
                        CalendarPersonSQLManager.updareScorePersonData(context,c_id,user_id,"1",socre );
                    }
                }
            }
        };
        StringBuilder strbul = null;
        try {
            strbul = new StringBuilder();
            strbul.append("Form:");
            strbul.append("global_sessionid:").append(UtilTools.getSessionid(CalendarSendRatingBarActivity.this, LoginActivity.user.uid));
            strbul.append(";global_userid:").append(LoginActivity.user.uid);
            strbul.append(";global_ip:").append(UtilTools.getEid(this));
            strbul.append(";global_api:").append(IDoc.MOBCHAT_CALENDAR_RATING_ITEM);
            strbul.append(";taskid:").append(c_id);
            // types is always "1", and otis_score carries the rating as String.valueOf(float), for
            // example "4.0".
            strbul.append(";types:").append("1");

            strbul.append(";user_id:").append(user_id);
            strbul.append(";otis_score:").append(socre);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is sent outside the try block, after the string has been built.
        asynTask.execute(IDoc.HOSTURL, strbul.toString(),"UTF-8");
    }

    /**
     * Returns true only when cmd is positive. A negative cmd shows "desc" and returns false, while
     * zero or unparsable JSON returns false without any message.
     */
    private boolean jsonCalendarRating(String result,int postion){
        boolean issuccess=false;
        JSONArray jsonarr;
        try {
            jsonarr = new JSONArray(result);
            JSONObject obj = (JSONObject) jsonarr.get(0);
            int cmd = obj.getInt("cmd");
            if (cmd < 0) {
                Toast.makeText(this,
                        obj.getString("desc"), Toast.LENGTH_SHORT).show();

            } else if (cmd > 0) {
                UtilTools.ShowToast(CalendarSendRatingBarActivity.this, "评分成功");
                // The lookup relies on the Integer tag set in addListener, because findViewWithTag
                // compares tags with equals. If the row has scrolled off or been rebound, the
                // lookup may return null and the button is left as it is.
                Button rating_set_finish_btn=(Button) calendar_ratingbar_listview.findViewWithTag(postion);
                if (rating_set_finish_btn != null) {
                    rating_set_finish_btn.setVisibility(View.GONE);
                }
                issuccess=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return issuccess;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the top entry from BaseActivity's activity stack, balancing the addActivity call
        // in initView.
        BaseActivity.popActivity();
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    public void updateData(Activity obj) {
        if(!(obj instanceof CalendarSendRatingBarActivity)){
        }
    }
}
