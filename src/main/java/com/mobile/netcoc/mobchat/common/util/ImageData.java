/*
 * A mutable holder for up to three image addresses, each with its own boolean flag; before any
 * setter runs, the URLs are null and the flags false. The setters are independent, so setting a
 * URL leaves its flag as it was, and the caller must update the matching pair itself.
 */
package com.mobile.netcoc.mobchat.common.util;

public class ImageData {
	private String imgURL;
	private String imgURL2;
	private String imgURL3;
	private boolean imgDown;
	private boolean imgDown2;
	private boolean imgDown3;
	
	
	public String getImgURL2() {
		return imgURL2;
	}
	public void setImgURL2(String imgURL2) {
		this.imgURL2 = imgURL2;
	}
	public boolean isImgDown2() {
		return imgDown2;
	}
	public void setImgDown2(boolean imgDown2) {
		this.imgDown2 = imgDown2;
	}
	public boolean isImgDown() {
		return imgDown;
	}
	public void setImgDown(boolean imgDown) {
		this.imgDown = imgDown;
	}
	
	
	
	public String getImgURL() {
		return imgURL;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public String getImgURL3() {
		return imgURL3;
	}
	public void setImgURL3(String imgURL3) {
		this.imgURL3 = imgURL3;
	}
	public boolean isImgDown3() {
		return imgDown3;
	}
	public void setImgDown3(boolean imgDown3) {
		this.imgDown3 = imgDown3;
	}
	
	
	
}
