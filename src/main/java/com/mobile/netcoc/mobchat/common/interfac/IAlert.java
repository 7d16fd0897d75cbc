/*
 * Base for alerts: subclasses must register a listener; cancelling defaults to nothing.
 */
package com.mobile.netcoc.mobchat.common.interfac;

public abstract class IAlert {

	public abstract void addAlertListener();
	public void calelAlertListener(){};
}
