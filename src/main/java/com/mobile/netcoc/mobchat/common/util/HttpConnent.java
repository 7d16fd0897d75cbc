/*
 * Static network helpers: two GET readers that return the body as text, an XML POST, URL rewriting
 * for mode 2, and a resumable file download. In mode 2 the URL is rewritten to the fixed server in
 * format_CMWAP_URL with its path kept, and an X-Online-Host header is added. Failures come back as
 * values, not exceptions. The GET readers return "NO", doHttpPost returns "fail" or "", and the
 * download returns -1.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 通过网络获取资料
 */
public class HttpConnent {

    /**xml
     *
     * @param strPath  链接
     * @return
     */
    public static String getStringForWeb(String strPath,int mode,Context context) {
        //网络连接
        String result="";
        BufferedReader in = null;
        HttpURLConnection urlConn = null;
        if (mode==2) {
			strPath=format_CMWAP_URL(strPath);
		}
        try {


            URL url = new URL(strPath);
            urlConn = (HttpURLConnection)url.openConnection();
            if (mode==2) {
            	// Mode 2 sends a fixed X-Online-Host value with the rewritten request.
            	urlConn.setRequestProperty("X-Online-Host","wap.service.example");
			}
            urlConn.setConnectTimeout(15000);
            urlConn.setReadTimeout(15000);
            in = new BufferedReader(
                    new InputStreamReader(urlConn.getInputStream(), "utf-8"));
            String line ="";
            // 读数据
            while ((line = in.readLine()) != null) {
                // Every line gets "\n" appended, so a non-empty result always ends with a newline
                // even if the body did not.
                result += line + "\n";
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 断开
            if (urlConn != null) {
                urlConn.disconnect();
            }
            try {
                // If the connection failed before the reader was created, in is still null and
                // close throws, so the finally block returns "NO". A throw from close likewise
                // replaces a result already returned from the try block with "NO".
                in.close();
            } catch (Exception e) {

                e.printStackTrace();
                return "NO";
            }
        }

        return "NO";
    }

    /**
	 * HttpPost访问WebService
	 *
	 * @param url
	 * @return
	 */
	public static String doHttpPost(String url, String params,int TIME_OUT) {
		String returnVal = "";
		HttpPost httpPost;
		DefaultHttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// TIME_OUT, in milliseconds, is used for both the connect timeout and the socket read
			// timeout.
			int timeoutConnection = TIME_OUT;
			HttpConnectionParams.setConnectionTimeout(httpParams,
					timeoutConnection);
			int timeoutSocket = TIME_OUT;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
			if (params != null) {// 设置发送的实体数据
				StringEntity se = new StringEntity(params, "UTF-8");
				se.setContentType("text/xml");
				httpPost.setEntity(se);
			}

			httpClient = new DefaultHttpClient(
					httpParams);
			HttpResponse httpResp = httpClient.execute(httpPost);
			// A non-200 status leaves "", while any exception gives "fail", so callers can tell
			// the two cases apart.
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				returnVal = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
			}

		} catch (Exception e) {
			returnVal = "fail";
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return returnVal;
	}
    public static String getStringForWeb(String strPath) {
        //网络连接
        String result = "";
        BufferedReader in = null;
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(strPath);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(8000);
            urlConn.setReadTimeout(8000);
            in = new BufferedReader(
                    new InputStreamReader(urlConn.getInputStream(), "utf-8"));
            String line = "";
            // 读数据
            while ((line = in.readLine()) != null) {
                result += line + "\n";
            }

            // 判断数据是否为空
            if (result != null && !result.equals("")) {
                // An empty body falls to the else and returns "NO". The mode overload returns ""
                // for the same case.
                return result;
            } else {
                System.out.println("数据为空" + strPath);
                return "NO";
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 断开
            try {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "NO";
            }
        }

        return "NO";
    }

    //格式化CMWAP的所需要的URL
    public static String format_CMWAP_URL(String url) {
        String newUrl = url;
        if (url.indexOf("//") > 0) {
            newUrl = url.substring(url.indexOf("//") + 2);
        }
        String ServerName="http://10.0.0.172:80/";
        newUrl = newUrl.substring(newUrl.indexOf("/") + 1);
        return ServerName + newUrl;
    }
    
    //取出CMWAP所需要的服务器名
    public static String format_CMWAP_ServerName(String url) {
        String newUrl = url;
        if (url.indexOf("//") > 0) {
            newUrl = url.substring(url.indexOf("//") + 2);
        }
        String ServerName=newUrl.substring(0, newUrl.indexOf("/"));
        return ServerName;
    }
    
  
    public static void makeRootDirectory(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				// mkdir creates only the last directory level, and any error is ignored.
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}
    public static int doDownloadTheFile_test(String strPath,String filePath,String filename,int mode,long size,Handler handler) {
		String url=strPath;
		Header httpHost=null;
		if (mode==2) {
			url=format_CMWAP_URL(strPath);
			httpHost=new BasicHeader("X-Online-Host",format_CMWAP_ServerName(strPath));
		}
		InputStream is = null;
		RandomAccessFile fos = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpClient client_test = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			HttpGet request_test = new HttpGet(url);
			if (httpHost!=null) {
				request.addHeader(httpHost);
				request_test.addHeader(httpHost);
			}
			// This first request is made only to learn the full content length. It is shut down
			// before the ranged request starts, and size is the number of bytes already in the
			// file.
			HttpResponse httpResponse_test = client_test.execute(request_test);
			long fileSize = httpResponse_test.getEntity().getContentLength();
			client_test.getConnectionManager().shutdown();
			System.out.println("myTempFile  "+fileSize);
			// 已下载完整时不再下载
			if (fileSize!=0&&fileSize==size) {
				// A file whose length already matches counts as done. With fileSize 10000 and size
				// 10000, it returns 1 without a second request. A length of 0 never counts as
				// done.
				return 1;
			}
			// Asks the server to send only the bytes from offset size onward.
			Header range=new BasicHeader("Range","bytes="+size+"-");
			request.addHeader(range);
			HttpResponse httpResponse 	= client.execute(request);

			is = httpResponse.getEntity().getContent();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}

			SDCardUtil.createFolder(filePath);
			File myTempFile = new File(filePath +"/"+filename+"");
			System.out.println("myTempFile  "+myTempFile);
			fos =new RandomAccessFile(myTempFile,"rw");
			
			// 从已下载的位置继续写入
			if (size > 0 && httpResponse.getStatusLine().getStatusCode() != 206) {
				// A server that ignores Range answers with a status other than 206 and sends the
				// whole body, so writing restarts at offset 0.
				size = 0;
			}
			fos.seek(size);
			
			
			byte[] buf=new byte[1024];
			int numread=0;
			long downloadfilesize=0;
			while ((numread=is.read(buf))>0) {
				fos.write(buf, 0, numread);
				if(handler!=null){
					Message msg=new Message();
					downloadfilesize+=numread;
					// Progress counts bytes already on disk. With size 4000, fileSize 10000 and
					// 1024 bytes read, it sends "0.5024" as the message text.
					double progress=((double)(downloadfilesize+size))/fileSize;
					msg.obj=String.valueOf(progress);
					handler.sendMessage(msg);
				}
			} 
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an empty stream or a file error, returns -1. The finally
			// block still closes both streams.
			return -1;
		} finally {
			StreamTool.closeQuietly(is);
			StreamTool.closeQuietly(fos);
		}
		return 1;
	}
}
