/*
 * Callbacks that implementers run when back or home is pressed.
 */
package com.mobile.netcoc.mobchat.common.interfac;

public interface IOnClick {
	/***
	 * 返回键监听
	 */
	public void iback();
	/***
	 * 主页键监听
	 */
	public void ihome();
}
