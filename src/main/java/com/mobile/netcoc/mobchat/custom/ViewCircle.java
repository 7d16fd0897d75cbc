/*
 * Draws a pie chart of three task outcomes (on time, late, unfinished), with a coloured bar, a
 * label and a one-decimal percentage for each outcome to its right. setInitAngle turns the counts
 * into sweep angles, start angles and fractions, builds the paints and converts sizes from dp to
 * pixels, and onDraw only reads those fields. setInitAngle must run before the first draw, because
 * the paints exist only after it.
 */
package com.mobile.netcoc.mobchat.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.netcoc.mobchat.R;
import com.mobile.netcoc.mobchat.common.util.Utility;

import java.text.DecimalFormat;

public class ViewCircle extends View {
    private Paint finishPaint;
    private Paint delayPaint;
    private Paint noFinishPaint;
    private Paint textPaint;
    private int[] colors; //颜色

    /**
     * These are pixel defaults that setInitAngle overwrites. Angles are in degrees, clockwise from
     * 3 o'clock, as Canvas.drawArc expects, so 270 points straight up.
     */
    private float rect_left = 50;
    private float rect_right = 230;
    private float rect_top = 10;
    private float rect_bottom = 190;
    private float rect_start = 270;
    private float delay_start = 0;
    private float nofinish_start = 0;
    private float finish_angle = 90;
    private float delay_angle = 120;
    private float nofinish_angle = 150;
    private float cyliner_start = 280;
    private float cyliner_lenght = 100;
    /**
     * Each fraction of the total, from 0 to 1, sets a bar's length and its percentage text.
     */
    private float finish_radio = finish_angle/360;
    private float delay_radio = delay_angle/360;
    private float nofinish_radio = nofinish_angle/360;
    private float rect_y_start = 20;
    private float rect_high = 20;
    private float rect_text = 40;
    private float rect_mid_start = 80;
    private float rect_end_start = 140;
    private float text_size = 20;
    /**
     * Keeps one decimal place, so a fraction of 0.3 prints as 30.0.
     */
    private DecimalFormat df=new DecimalFormat("0.0");
    public ViewCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewCircle(Context context, int[] colors2) {
        super(context);
    }

    /**
     * Expects sum to be the total of the three counts, so that the wedges fill 360 degrees. For
     * example, sum 10 with counts 3, 5 and 2 gives sweeps of 108, 180 and 72 and fractions of 0.3,
     * 0.5 and 0.2.
     */
    public void setInitAngle(Context context,float sum,float finish_count,float delay_count,float nofinish_count){
    	Resources res=context.getResources();
        // The order matters: indexes 0 to 2 colour the three outcomes and index 3 colours the
        // labels.
        colors = new int[]{
                res.getColor(R.color.count_circle_blue),
        		res.getColor(R.color.count_circle_green), 
                res.getColor(R.color.count_circle_yellow),
                res.getColor(R.color.white)};
        //初始化画笔
        finishPaint = new Paint();
        delayPaint = new Paint();
        noFinishPaint = new Paint();
        textPaint = new Paint();
        
        finishPaint.setColor(colors[0]);
        delayPaint.setColor(colors[1]);
        noFinishPaint.setColor(colors[2]);
        textPaint.setColor(colors[3]);
        
        finishPaint.setStyle(Style.FILL);
        delayPaint.setStyle(Style.FILL);
        noFinishPaint.setStyle(Style.FILL);
        textPaint.setStyle(Style.FILL);
        
        finishPaint.setAntiAlias(true);
        delayPaint.setAntiAlias(true);
        noFinishPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        this.finish_angle=finish_count*360/sum;
        this.delay_angle=delay_count*360/sum;
        this.nofinish_angle=nofinish_count*360/sum;
        finish_radio = this.finish_angle/360;
        delay_radio = this.delay_angle/360;
        nofinish_radio = this.nofinish_angle/360;
        // Each wedge starts where the previous one ends, wrapped below 360. In the example,
        // 270+108=378 gives 18 for the late wedge, and 270+108+180=558 gives 198 for the
        // unfinished wedge.
        if((rect_start+this.finish_angle)>=360){
        	delay_start =rect_start+this.finish_angle-360;
        }
        else{
        	delay_start =rect_start+this.finish_angle;
        }
        if((rect_start+this.finish_angle+this.delay_angle)>=360){
        	nofinish_start =rect_start+this.finish_angle+this.delay_angle-360;
        }
        else{
        	nofinish_start =rect_start+this.finish_angle+this.delay_angle;
        }
        rect_left = Utility.dp2px(context, 20);
        rect_right = Utility.dp2px(context, 160);
        rect_top = Utility.dp2px(context, 10);
        rect_bottom = Utility.dp2px(context, 150);
        cyliner_start = Utility.dp2px(context, 200);
        cyliner_lenght = Utility.dp2px(context, 80);
        text_size = Utility.dp2px(context, 15);
        rect_y_start =  Utility.dp2px(context, 20);
        rect_high =  Utility.dp2px(context, 15);
        rect_text =  Utility.dp2px(context, 30);
        rect_mid_start =  Utility.dp2px(context, 60);
        rect_end_start =  Utility.dp2px(context, 100);
        finishPaint.setTextSize(text_size);
        delayPaint.setTextSize(text_size);
        noFinishPaint.setTextSize(text_size);
        textPaint.setTextSize(text_size);
    }

    public int width;
    public int height;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs: the width is a fixed 1080 pixels, and the height is the pie's
		// bottom plus one text size (150dp + 15dp after setInitAngle).
		setMeasuredDimension(1080, (int) rect_bottom + (int) text_size);
	}
    @SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = new RectF(rect_left,rect_top,rect_right,rect_bottom);
        canvas.drawArc(oval, rect_start, finish_angle, true, finishPaint);
        canvas.drawArc(oval, delay_start, delay_angle, true, delayPaint);
        canvas.drawArc(oval, nofinish_start, nofinish_angle, true, noFinishPaint);
    
        // The bar length scales the fraction by cyliner_lenght, so 0.3 of 80dp is 24dp. The
        // label's baseline sits rect_text below the bar's top.
        RectF ov1=new RectF(cyliner_start,rect_y_start,cyliner_start+finish_radio*cyliner_lenght,rect_y_start+rect_high);
        canvas.drawRect(ov1,finishPaint);
        canvas.drawText("准时完成", cyliner_start,rect_y_start+rect_text,textPaint);
        canvas.drawText(df.format(finish_radio*100)+"%",cyliner_start+rect_mid_start,rect_y_start+rect_text,finishPaint);
        
        
        // rect_mid_start is both this row's top and the horizontal offset of the percentage text.
        RectF ov2=new RectF(cyliner_start,rect_mid_start,cyliner_start+delay_radio*cyliner_lenght,rect_mid_start+rect_high);
        canvas.drawRect(ov2,delayPaint);
        canvas.drawText("延时完成", cyliner_start,rect_mid_start+rect_text,textPaint);
        canvas.drawText(df.format(delay_radio*100)+"%",cyliner_start+rect_mid_start,rect_mid_start+rect_text,delayPaint);
        
        
        // The rows start at 20, 60 and 100dp, and each bar is 15dp high.
        RectF ov3=new RectF(cyliner_start,rect_end_start,cyliner_start+nofinish_radio*cyliner_lenght,rect_end_start+rect_high);
        canvas.drawRect(ov3,noFinishPaint);
        canvas.drawText("未完成", cyliner_start,rect_end_start+rect_text,textPaint);
        canvas.drawText(df.format(nofinish_radio*100)+"%",cyliner_start+rect_mid_start,rect_end_start+rect_text,noFinishPaint);
    }
}
