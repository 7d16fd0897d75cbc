package com.mobile.netcoc.mobchat.common.util;

/**
 * 列表适配器持有的图片下载器; 适配器只创建它, 不调用任何方法(图片由 WebImageView 自己加载)
 */
public class ImageDownloader {
}
