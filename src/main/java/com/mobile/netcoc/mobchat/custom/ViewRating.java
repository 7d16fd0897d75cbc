/*
 * Draws a pie chart of six counts beside a legend of six bars, each with a star label and a
 * percentage. setInitAngle must run before the view is drawn. It creates the paints that onDraw
 * uses, turns the counts into slice angles, ratios and start angles, and sets the layout sizes
 * from Utility.dp2px. onDraw draws slice k and legend row k with the same paint, so each pair
 * shares a colour.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.text.DecimalFormat;

public class ViewRating extends View
{
	private Paint bluePaint;
	private Paint greenPaint;
	private Paint yellowPaint;
	private Paint whitePaint;
	private Paint grayPaint;
	private Paint currentDayPaint;
	private Paint lightBluePaint;
	public int width;
	public int height;
	/**
	 * Seven resource colours; index k sets the k-th paint created in setInitAngle.
	 */
	private int colors[];

	/**
	 * Bounds of the square that holds the pie; setInitAngle replaces these defaults.
	 */
	private float rect_left = 50;//圆最左边
	private float rect_right = 230;//圆最右边
	private float rect_top = 10;//圆最顶部
	private float rect_bottom = 190;//圆最低部
	
	

	//起始角度点 0度为三点钟方向 顺时针增加
	private float rating_0 = 270;
	//圆心的角度点 终点
	private float rating_1 = 330;
	//圆心的角度点 终点
	private float rating_2 = 30;
	//圆心的角度点 终点
	private float rating_3 = 90;
	//圆心的角度点 终点
	private float rating_4 = 150;
	//圆心的角度点 终点
	private float rating_5 = 210;
	//各扇形的度数
	private float  angle_0 = 60;
	/**
	 * By default there are six equal 60-degree slices starting at 270, the top of the circle,
	 * until setInitAngle replaces them.
	 */
	private float  angle_1 = 60;
	private float  angle_2 = 60;
	private float  angle_3 = 60;
	private float  angle_4 = 60;
	private float  angle_5 = 60;
	//长方形的X轴开始值
	private float cyliner_start=260;
	/**
	 * Width of a legend bar whose ratio is 1; each row's ratio scales it down.
	 */
	private float cyliner_lenght=100;
	
	//百分比
	private float radio_0=angle_0/360;
	/**
	 * Each default ratio is 60 / 360, one sixth.
	 */
	private float radio_1=angle_1/360;
	private float radio_2=angle_2/360;
	private float radio_3=angle_3/360;
	private float radio_4=angle_4/360;
	private float radio_5=angle_5/360;
	//矩形的Y轴坐标值
	private float rect_y_start=10;
	/**
	 * Height of each legend bar; rect_text below is the vertical step between rows.
	 */
	private float rect_high=10;
	//矩形相差的值
	private float rect_text = 35;
	//文字大小
	private float text_size=20;
	//百分比
	private DecimalFormat df=new DecimalFormat("0.0");
	public ViewRating(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public ViewRating(Context context,int[] array)
	{
		super(context);
	
	}

	/**
	 * Sets paints, then angles, then sizes; every sizing field that onMeasure and onDraw read is
	 * assigned here, so data should be given before the view is measured and drawn.
	 */
	public void setInitAngle(Context context,float sumCount,float count1,float count2,float count3,float count4,float count5,float count6){
		Resources res =context.getResources();
		colors=new int[]{res.getColor(R.color.count_circle_blue),res.getColor(R.color.count_circle_green),res.getColor(R.color.count_circle_yellow),res.getColor(R.color.white),res.getColor(R.color.count_text_gray),res.getColor(R.color.current_day_color),res.getColor(R.color.bluelight)};
    	bluePaint = new Paint();
    	greenPaint = new Paint();
    	yellowPaint = new Paint();
    	whitePaint = new Paint();
   	   grayPaint= new Paint();
   	   currentDayPaint= new Paint();
   	   lightBluePaint= new Paint();
    	bluePaint.setColor(colors[0]);
    	greenPaint.setColor(colors[1]);
    	yellowPaint.setColor(colors[2]);
    	whitePaint.setColor(colors[3]);
    	grayPaint.setColor(colors[4]);
    	currentDayPaint.setColor(colors[5]);
    	lightBluePaint.setColor(colors[6]);
    	bluePaint.setStyle(Paint.Style.FILL);
    	greenPaint.setStyle(Paint.Style.FILL);
    	yellowPaint.setStyle(Paint.Style.FILL);
    	whitePaint.setStyle(Paint.Style.FILL);
    	grayPaint.setStyle(Paint.Style.FILL);
    	currentDayPaint.setStyle(Paint.Style.FILL);
    	lightBluePaint.setStyle(Paint.Style.FILL);
    	bluePaint.setAntiAlias(true);
    	greenPaint.setAntiAlias(true);
    	yellowPaint.setAntiAlias(true);
    	whitePaint.setAntiAlias(true);
    	grayPaint.setAntiAlias(true);
    	currentDayPaint.setAntiAlias(true);
    	lightBluePaint.setAntiAlias(true);
		//按比例计算角度
		this.angle_0=360*count1/sumCount;
		// Each angle is the count's share of 360: with sumCount 10 and counts 5, 1, 1, 1, 1, 1 the
		// angles are 180 and then five of 36, and the ratios are 0.5 and five of 0.1.
		this.angle_1=360*count2/sumCount;
		this.angle_2=360*count3/sumCount;
		this.angle_3=360*count4/sumCount;
		this.angle_4=360*count5/sumCount;
		this.angle_5=360*count6/sumCount;
		this.radio_0=angle_0/360;
		this.radio_1=angle_1/360;
		this.radio_2=angle_2/360;
		this.radio_3=angle_3/360;
		this.radio_4=angle_4/360;
		this.radio_5=angle_5/360;
		// Each start angle is the previous start plus the previous slice. With the example above,
		// rating_1 wraps to 270 + 180 - 360 = 90, and the later starts build on the previous one:
		// 126, 162, 198 and 234, where 234 + 36 returns to 270.
		if(this.rating_0+this.angle_0>=360)
		{
			this.rating_1=this.rating_0+angle_0-360;
		}
		else
		{
			this.rating_1=this.rating_0+angle_0;
		}
		// If the running total first reaches 360 at a later step, the chained start is not reduced
		// by 360. For example, angles 36, 36, 36 give rating_2 = 342 and rating_3 = 378, which
		// drawArc treats as 18.
		if(this.rating_0+angle_0+angle_1>=360)
		{
			this.rating_2=this.rating_1+angle_1;
		}
		else
		{
			this.rating_2=this.rating_0+angle_0+angle_1;
		}
		if(this.rating_0+angle_0+angle_1+angle_2>= 360)
		{
			this.rating_3=this.rating_2+angle_2;
		}
		else
		{
			this.rating_3=this.rating_0+angle_0+angle_1+angle_2;
		}
		if(this.rating_0+angle_0+angle_1+angle_2+angle_3>=360)
		{
			this.rating_4=this.rating_3+angle_3;
		}
		else
		{
			this.rating_4=this.rating_0+angle_0+angle_1+angle_2+angle_3;
		}
		if(this.rating_0+angle_0+angle_1+angle_2+angle_3+angle_4>=360)
		{
			this.rating_5=this.rating_4+angle_4;
		}
		else
		{
			this.rating_5=this.rating_0+angle_0+angle_1+angle_2+angle_3+angle_4;
		}
		
		// The pie sits in a 120 dp square whose top-left corner is at (20, 10) dp.
		this.rect_left = Utility.dp2px(context, 20);
	    this.rect_right=Utility.dp2px(context, 140);
		this.rect_top=Utility.dp2px(context, 10);
        this.rect_bottom=Utility.dp2px(context, 130);
        
        //画图位置的起点
        this.cyliner_start=Utility.dp2px(context, 160);
        this.cyliner_lenght=Utility.dp2px(context, 60);
        this.text_size=Utility.dp2px(context, 15);
        this.rect_y_start=Utility.dp2px(context, 20);
        this.rect_high=Utility.dp2px(context, 15);
        // Rows start 20 dp down and step 20 dp, with each bar 15 dp tall, so the sixth row ends at
        // 20 + 100 + 15 = 135 dp.
        this.rect_text = Utility.dp2px(context, 20);
        bluePaint.setTextSize(text_size);
        greenPaint.setTextSize(text_size);
        yellowPaint.setTextSize(text_size);
        whitePaint.setTextSize(text_size);
        grayPaint.setTextSize(text_size);
        currentDayPaint.setTextSize(text_size);
        lightBluePaint.setTextSize(text_size);
	}
	
	/**
	 * Before setInitAngle runs, this uses the defaults, giving a height of 190 + 20 px.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 固定宽度，高度取圆底部加文字高度
		setMeasuredDimension(1080, (int) this.rect_bottom+(int)(this.text_size));
	}

	protected void onDraw(Canvas canvas)
	{ 

		super.onDraw(canvas);
		// With useCenter true each arc closes to the centre, giving wedges; each slice starts
		// where the previous one ended.
		RectF rect = new RectF(this.rect_left,this.rect_top, this.rect_right, this.rect_bottom);
		canvas.drawArc(rect, this.rating_0, this.angle_0, true, bluePaint);
		canvas.drawArc(rect, this.rating_1, this.angle_1, true, greenPaint);
		canvas.drawArc(rect, this.rating_2, this.angle_2, true, yellowPaint);
		canvas.drawArc(rect, this.rating_3, this.angle_3, true, grayPaint);
		canvas.drawArc(rect, this.rating_4, this.angle_4, true, currentDayPaint);
		canvas.drawArc(rect, this.rating_5, this.angle_5, true, lightBluePaint);
		
		// For each legend row k, a bar of width radio_k * cyliner_lenght starts at cyliner_start.
		// The star label sits one bar length plus 10 px to the right, and the percentage sits at
		// two bar lengths. A ratio of 0.25 with the 60 dp length gives a 15 dp bar and the text
		// 25.0%.
		String conunt = "%";
		// The text baselines use the bar's bottom edge, so each label lines up with its bar.
		RectF rect_text_0 = new RectF(this.cyliner_start,this.rect_y_start, this.cyliner_start+this.radio_0*this.cyliner_lenght,this.rect_y_start+this.rect_high);
		canvas.drawRect(rect_text_0, bluePaint);
		// 画星级文字
		canvas.drawText("0颗星", this.cyliner_start+this.cyliner_lenght+10, this.rect_y_start+this.rect_high, whitePaint);
		// 画现有百分比
		canvas.drawText(df.format(this.radio_0*100)+conunt, this.cyliner_start+this.cyliner_lenght*2, this.rect_y_start+this.rect_high, bluePaint);
		
		// Rows step down by rect_text; this row uses the paint of the second slice.
		RectF rect_text_1 = new RectF(this.cyliner_start,this.rect_y_start+this.rect_text, this.cyliner_start+this.radio_1*this.cyliner_lenght,this.rect_y_start+this.rect_text+this.rect_high);
		canvas.drawRect(rect_text_1, greenPaint);
		// 画星级文字
		canvas.drawText("1颗星", this.cyliner_start+this.cyliner_lenght+10, this.rect_y_start+this.rect_text+this.rect_high, whitePaint);
		// 画现有百分比
		canvas.drawText(df.format(this.radio_1*100)+conunt, this.cyliner_start+this.cyliner_lenght*2, this.rect_y_start+this.rect_text+this.rect_high, greenPaint);
		
		// The third row, two steps down, pairs with the yellow slice.
		RectF rect_text_2 = new RectF(this.cyliner_start,this.rect_y_start+this.rect_text*2, this.cyliner_start+this.radio_2*this.cyliner_lenght,this.rect_y_start+this.rect_text*2+this.rect_high);
		canvas.drawRect(rect_text_2, yellowPaint);
		// 画星级文字
		canvas.drawText("2颗星", this.cyliner_start+this.cyliner_lenght+10, this.rect_y_start+this.rect_text*2+this.rect_high, whitePaint);
		// 画现有百分比
		canvas.drawText(df.format(this.radio_2*100)+conunt, this.cyliner_start+this.cyliner_lenght*2, this.rect_y_start+this.rect_text*2+this.rect_high, yellowPaint);
	
		// The fourth row pairs with the slice drawn in grayPaint.
		RectF rect_text_3 = new RectF(this.cyliner_start,this.rect_y_start+this.rect_text*3, this.cyliner_start+this.radio_3*this.cyliner_lenght,this.rect_y_start+this.rect_text*3+this.rect_high);
		canvas.drawRect(rect_text_3, grayPaint);
		// 画星级文字
		canvas.drawText("3颗星", this.cyliner_start+this.cyliner_lenght+10, this.rect_y_start+this.rect_text*3+this.rect_high, whitePaint);
		// 画现有百分比
		canvas.drawText(df.format(this.radio_3*100)+conunt, this.cyliner_start+this.cyliner_lenght*2, this.rect_y_start+this.rect_text*3+this.rect_high, grayPaint);
		
		// The fifth row pairs with the slice drawn in currentDayPaint.
		RectF rect_text_4 = new RectF(this.cyliner_start,this.rect_y_start+this.rect_text*4, this.cyliner_start+this.radio_4*this.cyliner_lenght,this.rect_y_start+this.rect_text*4+this.rect_high);
		canvas.drawRect(rect_text_4, currentDayPaint);
		// 画星级文字
		canvas.drawText("4颗星", this.cyliner_start+this.cyliner_lenght+10, this.rect_y_start+this.rect_text*4+this.rect_high, whitePaint);
		// 画现有百分比
		canvas.drawText(df.format(this.radio_4*100)+conunt, this.cyliner_start+this.cyliner_lenght*2, this.rect_y_start+this.rect_text*4+this.rect_high, currentDayPaint);
		
		// The last row, five steps down, matches the light blue slice.
		RectF rect_text_5 = new RectF(this.cyliner_start,this.rect_y_start+this.rect_text*5, this.cyliner_start+this.radio_5*this.cyliner_lenght,this.rect_y_start+this.rect_text*5+this.rect_high);
		canvas.drawRect(rect_text_5, lightBluePaint);
		// 画星级文字
		canvas.drawText("5颗星", this.cyliner_start+this.cyliner_lenght+10, this.rect_y_start+this.rect_text*5+this.rect_high, whitePaint);
		// 画现有百分比
		canvas.drawText(df.format(this.radio_5*100)+conunt, this.cyliner_start+this.cyliner_lenght*2, this.rect_y_start+this.rect_text*5+this.rect_high, lightBluePaint);
		
		
		
	}
	
}
