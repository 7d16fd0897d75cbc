/*
 * A ScrollView whose onInterceptTouchEvent always returns false, so it never takes a gesture away
 * from its children and nested touchable views keep receiving move events; the three constructors
 * only pass their arguments on to ScrollView.
 */
package com.mobile.netcoc.mobchat.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SultiListView extends ScrollView {
    public SultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SultiListView(Context context) {
        super(context);
    }

    public SultiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 不拦截触摸事件，交由子View处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
