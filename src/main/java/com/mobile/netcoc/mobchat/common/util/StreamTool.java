package com.mobile.netcoc.mobchat.common.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamTool {
	/**
	 * 从输入流中获取字节数组
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		// Reads in 1 KB chunks until end of stream, then closes the stream, so callers must not
		// reuse it.
		byte[] buffer=new byte[1024];
		int len=0;
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		try {
			while((len=inputStream.read(buffer))!=-1){
				bos.write(buffer, 0, len);
			}
		} finally {
			inputStream.close();
		}
		return bos.toByteArray();
	}

	/** Closes c if it is not null; a failure to close is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the {...} placeholders in the text; returns the time value
	 * in [0] and the cleaned text in [1].
	 */
	public static String[] extractStringContent(String str) {
		String mydata = str;
		String[] text = new String[2];
		// The lazy match finds each {...} separately, so "{a}{b}" gives two matches.
		Pattern pattern = Pattern.compile("(\\{.+?\\})");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			String left = matcher.group(1).replace("{", "");
			System.out.println("left " + left);
			String[] data = left.replace("}", "").split(",");
			// A two-field placeholder becomes its second field, e.g. "{id,Tom}" becomes "Tom".
			if(data.length==2){
			mydata = mydata.replace(matcher.group(1), data[1]);
			}else{
				// "{time=12}" puts "12" in [0]; one without '=' is removed like any other. [0] stays
				// null if there is no such placeholder.
				if(matcher.group(1).contains("time") && matcher.group(1).contains("=")){
					text[0]=matcher.group(1).split("=")[1].replace("}", "");
					mydata = mydata.replace(matcher.group(1), "");
				}else{
					mydata = mydata.replace(matcher.group(1), "");
				}
				
			}
		}
		// "<^>" markers are removed from the returned text.
		text[1] = mydata.replace("<^>", "");
		return text;
	}

}
