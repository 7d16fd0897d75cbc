package com.mobile.netcoc.mobchat.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** extractStringContent: "{time=..}" gives the time; any other one-field placeholder is removed. */
public class StreamToolTest {
	@Test
	public void aTimePlaceholderWithoutEqualsIsRemoved() {
		String[] text = StreamTool.extractStringContent("开会{meeting time}<^>{time=12}");
		assertEquals("12", text[0]);
		assertEquals("开会", text[1]);
	}
}
