/*
 * Draws a horizontal bar chart of task counts per person from a list of CalendarScoreList entries.
 * The list-taking constructor sets the layout sizes from Utility.dp2px and takes the row count and
 * axis position from the list size. It also takes the column scale from ChartUtil.getSpaceNumChart
 * and builds the paints. onMeasure and onDraw then read these fields. Bars stack upward from the x
 * axis at y_start, one row per list entry, across ten labelled columns.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.bean.CalendarScoreList;
import com.mobile.netcoc.mobchat.common.bean.ChartUtil;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.util.List;

public class ViewCyliner extends View
{
	private Paint bluePaint;
	private Paint fillPaint;
	private Paint strokePaint;
	private Paint whitePaint;
	private Paint grayPaint;
	public int width;
	public int height;
	/**
	 * Five resource colours in a fixed order; each paint takes its colour by index, so the order
	 * here decides which paint gets which colour.
	 */
	private int colors[];
	/**
	 * x轴的起点坐标
	 */
	private float x_start = 90;

	/**
	 * X轴分的X_SPACE的单位长度
	 */
	private float x_space = 35;

	/**
	 * X轴分的X_SPACE的数量 是边长的10个点
	 */
	private float x_space_num = 10;

	/**
	 * X轴的终点坐标
	 */
	private float x_end = x_start + x_space * x_space_num;

	/**
	 * Y轴分成的Y_SPACE的数量 
	 */
	private int y_space_num = 0;
	/**
	 * Y轴分的Y_SPACE的单位长度
	 */
	private float y_space = 50;

	/**
	 * Y轴的起点坐标
	 */
	private float y_start = y_space_num * y_space + 50;
	
	/**
	 * 文字显示
	 */
	private float y_text = y_start+20;
	/**
	 * Y轴的终点坐标
	 */
	private float y_end = 50;

	/**
	 * 比例
	 */
	private float x_space_radio = 1;
	
	/**
	 * 人名的X轴起点坐标
	 */	
	private float t_xstart = 10;
	/*
	 * 字体大小
	 *  */
	private float text_size=20;
	
	/**
	 * One entry per chart row: oti_username labels the row and all_task sets its bar length.
	 */
	private List<CalendarScoreList> scoreLists;

	/**
	 * Keeps only the field defaults; the paints and scoreLists are set only by the other
	 * constructor, and onDraw relies on them.
	 */
	public ViewCyliner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ViewCyliner(Context context,List<CalendarScoreList> scoreLists)
	{
		super(context);
		 this.x_start =Utility.dp2px(context, 60);
		 this.x_space = Utility.dp2px(context, 25);
		 this.y_space = Utility.dp2px(context, 35);
		 this.t_xstart= Utility.dp2px(context, 3);
		 this.text_size=Utility.dp2px(context, 15);
		 this.x_end =  Utility.dp2px(context, 60) + Utility.dp2px(context, 25)* x_space_num;
		 this.y_start = y_space_num * y_space + 50;
		 this.y_text = y_start+Utility.dp2px(context, 0);
		this.scoreLists=scoreLists;
       this.y_space_num=scoreLists.size();
       // y_start is computed again because y_space_num only now holds the list size; with 3 rows
       // it becomes 3 * y_space + 50 px, which leaves room for the rows above the axis.
       this. y_start = y_space_num * y_space + 50;
       this.y_text = y_start+Utility.dp2px(context, 15);
       // Task count per x_space column: a bar for all_task 12 with a ratio of 4 spans 3 columns.
       this.x_space_radio=ChartUtil.getSpaceNumChart(scoreLists);
       Resources res =context.getResources();
		colors=new int[]{	
				res.getColor(R.color.count_circle_blue),
				res.getColor(R.color.count_line_fill),
				res.getColor(R.color.count_line_stroke),
				res.getColor(R.color.white),
				res.getColor(R.color.count_text_gray)};
       bluePaint = new Paint();
       fillPaint = new Paint();
       strokePaint = new Paint();
       whitePaint = new Paint();
  	   grayPaint= new Paint();
   	bluePaint.setColor(colors[0]);
   	fillPaint.setColor(colors[1]);
   	strokePaint.setColor(colors[2]);
   	whitePaint.setColor(colors[3]);
   	grayPaint.setColor(colors[4]);
   	bluePaint.setStyle(Paint.Style.FILL);
   	fillPaint.setStyle(Paint.Style.FILL);
   	strokePaint.setStyle(Paint.Style.FILL);
   	whitePaint.setStyle(Paint.Style.FILL);
   	grayPaint.setStyle(Paint.Style.FILL);
   	bluePaint.setAntiAlias(true);
   	fillPaint.setAntiAlias(true);
    strokePaint.setAntiAlias(true);
   	whitePaint.setAntiAlias(true);
   	grayPaint.setAntiAlias(true);
   	fillPaint.setStrokeWidth(2);
    whitePaint.setTextSize(text_size);
    grayPaint.setTextSize(text_size);
	}

	/**
	 * The measure specs are ignored; the extra y_space below the axis holds the x labels and the
	 * bottom caption.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 固定宽度，高度随行数变化
		setMeasuredDimension(1080, (int) y_start+ (int) y_space);
	}

	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);
		
		// 画x轴
		canvas.drawLine(x_start, y_start, x_end, y_start, fillPaint); // 坐标轴是用线来画

		
			// 画x轴上的数字跟虚线
			for (int i = 0; i < x_space_num; i++)
			{
				// 画X轴数字
				String conunt=String.valueOf((int)x_space_radio*i);
				// Labels read 0, r, 2r and so on up to 9r, where r is the integer part of
				// x_space_radio, because the cast applies before the multiplication.
				canvas.drawText(conunt+"", x_start + i
						* x_space, y_text, whitePaint);
				// 画竖向虚线
				if (i >= 1)
				{
					// Dash pattern of 1 on, 2 off, 4 on, 8 off, starting at phase 1; column 0 gets
					// no dashed line because the y axis is drawn there.
					float[] pts = { 1, 2, 4, 8 };
					PathEffect effects = new DashPathEffect(pts, 1);
					strokePaint.setPathEffect(effects);
					canvas.drawLine(x_start + i * x_space + 5, y_start, x_start
							+ i * x_space + 5, y_end, strokePaint);
				}
			}

		
			// Row i sits (i + 1) rows above the axis, so the first list entry is the lowest bar.
			for (int i = 0; i < y_space_num; i++)
			{
				// 画人名
				canvas.drawText(this.scoreLists.get(i).oti_username, t_xstart,y_start - y_space * (i + 1)+ text_size, whitePaint);
				float left=x_start;
				float top=y_start - y_space * (i + 1)+5;
				// The bar spans all_task divided by x_space_radio columns, with all_task converted
				// by Integer.valueOf.
				float right=x_start+Integer.valueOf(this.scoreLists.get(i).all_task)*x_space/x_space_radio;
				float bottom=y_start - y_space * (i + 1)+text_size;
			    RectF rect=new RectF(left, top, right, bottom);
			    canvas.drawRect(rect, bluePaint);
			}

		
		
		// 画y轴
		canvas.drawLine(x_start, y_start, x_start, y_end, fillPaint); // 坐标轴是用线来画
		// 画y轴的文字
		canvas.drawText("统计对象", x_start, y_end - 10, grayPaint); 
		// This caption sits 10 px above the bottom edge that onMeasure reserves below the axis.
		canvas.drawText("任务数量", x_start, y_start + y_space-10, grayPaint); 
		
		

	}
}
