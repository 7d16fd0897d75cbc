package com.mobile.netcoc.mobchat.activity.group;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.Stack;

/**
 * 页面栈: 把子Activity放进getMainView()里显示, 后打开的在上面。
 * A child that finishes goes back to the one below it; the last one finishes the group.
 */
public abstract class ActivityStack extends ActivityGroup {

	/** LocalActivityManager ids of the hosted children, bottom first. */
	private Stack<String> stack = new Stack<String>();

	/** The container the top child's window is shown in. */
	protected abstract LinearLayout getMainView();

	/**
	 * Starts the intent as a child activity and shows it on top. Each call gets its own id, so
	 * the same screen can be stacked twice.
	 */
	public void addView(Intent intent) {
		String id = stack.size() + ":" + intent.getComponent().getClassName();
		Window window = getLocalActivityManager().startActivity(id, intent);
		stack.push(id);
		show(window.getDecorView());
	}

	/**
	 * Destroys every child above the bottom one and shows the bottom one again.
	 */
	public void clearStack() {
		while (stack.size() > 1) {
			getLocalActivityManager().destroyActivity(stack.pop(), true);
		}
		showTop();
	}

	@Override
	public void finishFromChild(Activity child) {
		// 子页面finish时出栈; 栈底的页面finish时关闭整个组
		if (stack.size() > 1) {
			getLocalActivityManager().destroyActivity(stack.pop(), true);
			showTop();
		} else {
			finish();
		}
	}

	private void showTop() {
		if (!stack.isEmpty()) {
			Activity top = getLocalActivityManager().getActivity(stack.peek());
			if (top != null) {
				show(top.getWindow().getDecorView());
			}
		}
	}

	private void show(View view) {
		LinearLayout main = getMainView();
		main.removeAllViews();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		main.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
