/*
 * Wraps the app's HTTP access: plain GETs that read a body as text, a text/xml POST, file and icon
 * downloads to local storage with progress sent through an Android Handler, and POST calls to
 * fixed endpoints that return the raw response body. When a caller passes a network status of 2,
 * the URL is rewritten by format_CMWAP_URL and the original host is sent in an X-Online-Host
 * header built by format_CMWAP_ServerName. Both helpers must be given the original URL. Calls
 * share no state, and each builds its own connection or client. Failure is signalled by the return
 * value, which differs by method: "", "fail", " ", null or -1.
 */
package com.mobile.netcoc.mobchat.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mobile.netcoc.mobchat.activity.more.MoreContants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConnents {
	/**
	 * Reads the body line by line and adds "\n" after each line, so any non-empty result ends with
	 * a newline. Returns "" when MoreContants.checkNetWorkStatus reports no network, on any
	 * exception while reading, or when closing the reader throws.
	 */
	public static String getStringForWeb(String urlStr,int netWorkStatus_net ,Context context) {
		String onlineHost = "";
		// The host is taken from urlStr before urlStr is overwritten, because
		// format_CMWAP_ServerName needs the original URL, not the proxy one.
		if(netWorkStatus_net==2){
			onlineHost = format_CMWAP_ServerName(urlStr);
			urlStr = format_CMWAP_URL(urlStr);
		}
	    System.out.println("urlStr   "+urlStr);
		String resultData = "";
		BufferedReader buffer = null;
		
		HttpURLConnection urlConn = null;
		
 if(MoreContants.checkNetWorkStatus(context)){
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
		if(netWorkStatus_net==2){
			urlConn.setRequestProperty("X-Online-Host", onlineHost);
		}
			urlConn.setConnectTimeout(5 * 1000);
			urlConn.setReadTimeout(5 * 1000);
			buffer = new BufferedReader(new InputStreamReader(
			urlConn.getInputStream(),"utf-8"));
			while (true) {
				String line = buffer.readLine();
				if (line == null)
					break;
				resultData += line+"\n";
			}
			// The finally block still disconnects and closes before this value reaches the caller.
			// If close throws, the return "" in that catch replaces the text that was read.
			return resultData;

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}finally{
			if (urlConn != null) {
				urlConn.disconnect();
			}
			try {
				
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}}else{
			Toast.makeText(context,"", 5000);
			return "";
		}
	}
	/**
	 * The times value is used in milliseconds for both the connect and the socket timeout. A 200
	 * response gives the body decoded as UTF-8, any other status gives "", and any exception gives
	 * "fail". When soap is null, no body is sent.
	 */
	public static String doHttpPost(String httpUrl, String soap, int times){	
		String result = "";
		HttpClient client = null;
		try {
			
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, times);
			HttpConnectionParams.setSoTimeout(httpParameters, times);
			HttpPost request = new HttpPost(httpUrl);
			request.setHeader("Content-Type", "text/xml; charset=utf-8");
			if (soap != null) {
				StringEntity se = new StringEntity(soap, HTTP.UTF_8);
				se.setContentType("text/xml");
				request.setEntity(se);
			}
			client = new DefaultHttpClient(httpParameters);
			HttpResponse response = client.execute(request);
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {									
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);		

			}
		} catch (Exception e) {
			result = "fail";
			e.printStackTrace();			
		} finally {
			if (client != null) {
				// Shutting down the connection manager frees the client's connections. This is
				// safe because each call creates its own client.
				client.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	/**
	 * Like the networked overload, but with 8-second timeouts, no proxy rewrite and no network
	 * check.
	 */
	public static String getStringForWeb(String urlStr) {
		String resultData = "";
		BufferedReader buffer = null;
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(8000);
			urlConn.setReadTimeout(8000);
			buffer = new BufferedReader(new InputStreamReader(
			urlConn.getInputStream(),"utf-8"));
			while (true) {
				String line = buffer.readLine();
				if (line == null)
					break;
				resultData += line+"\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}finally{
			try {
				if (urlConn != null) {
					urlConn.disconnect();
				}
				buffer.close();
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		// An empty body and a failure both reach the caller as "", so callers cannot tell them
		// apart.
		if(null==resultData||resultData.equals("")){
			System.out.println(""+urlStr);
			return "";
		}else{
			return resultData;
		}
	}
   // Rewrites the URL so the request goes through the CMWAP gateway proxy.
   public static String format_CMWAP_URL(String url){
		    String newUrl = url;
			// The check is "> 0", so the scheme is stripped only when "//" occurs after the first
			// character.
			if(url.indexOf("//") > 0){
				newUrl = url.substring(url.indexOf("//") + 2);
			}
			String ServerName = "http://10.0.0.172:80/";
			newUrl = newUrl.substring(newUrl.indexOf("/")+1);
			return ServerName + newUrl;
		}
	public static String format_CMWAP_ServerName(String url){
		String newUrl = url;
		if(url.indexOf("//") > 0){
			newUrl = url.substring(url.indexOf("//") + 2);
		}
		String ServerName = newUrl.substring(0,newUrl.indexOf("/"));
		return ServerName;
	}
	/**
	 * Resumable download. A first GET, sent on its own client, only reads the content length. If
	 * that length is nonzero and equals downloadfilesize_test, the file is treated as complete.
	 * Otherwise a second GET asks for the remaining bytes with Range. Returns 1 on success and -1
	 * on any exception.
	 */
	public static int doDownloadTheFile_test(String strPath, String filePath, String filename, int netWorkStatus,long downloadfilesize_test, Handler handler){
		String myStrPath = strPath;
		Header oHeader = null;
		if(netWorkStatus==2){
			myStrPath = format_CMWAP_URL(strPath);
			oHeader = new BasicHeader("X-Online-Host",format_CMWAP_ServerName(strPath));
		}
		InputStream is = null;
		RandomAccessFile fos = null;
			try {
				long filelength =0;
				HttpClient httpclient = new DefaultHttpClient();
				
				HttpClient httpclient_test = new DefaultHttpClient();
				
				HttpGet httpget = new HttpGet(myStrPath);
				HttpGet httpget_test = new HttpGet(myStrPath);
				if(null!=oHeader){
					httpget.addHeader(oHeader);
					httpget_test.addHeader(oHeader);
				}
				
				HttpResponse res = httpclient_test.execute(httpget_test);
				// HttpEntity reports -1 when the length is unknown. That never equals a
				// non-negative downloaded size, so the download goes ahead.
				filelength = res.getEntity().getContentLength();
				httpclient_test.getConnectionManager().shutdown();
				// Already fully downloaded
				if(filelength!=0&&filelength==downloadfilesize_test)
				{   
					
					return 1;
				}
				
				// Resume from the bytes already on disk
				Header header_size = new BasicHeader("Range", "bytes="+downloadfilesize_test+"-");
				httpget.addHeader(header_size);
				 HttpResponse response =httpclient.execute(httpget);
					
				 HttpEntity entity = response.getEntity();
			
				 is = entity.getContent();
                
				if(is == null) {
					throw new RuntimeException("stream is null");
				}  
					
				SDCardUtil.createFolder(filePath);
					
				File myTempFile = new File(filePath + "/" + filename);
				System.out.println("myTempFile            "+myTempFile);
				fos =new RandomAccessFile(myTempFile, "rw");
				long offset=0; 
				// A server that ignores Range answers with the full body instead of 206. Resetting
				// to 0 makes that body be written from the start of the file rather than after the
				// bytes already there.
				if (downloadfilesize_test > 0 && response.getStatusLine().getStatusCode() != 206) {
					downloadfilesize_test = 0;
				}
				// The file is opened "rw", which keeps existing content, so seeking here appends
				// the new bytes after the ones already saved.
				fos.seek(downloadfilesize_test);
				byte buf[] = new byte[1024];
				
				int numread;
				double downloadfileszie_tempall=0;
				while((numread = is.read(buf))>0) {
				fos.write(buf, 0, numread);
				offset+=numread;
				if(handler!=null)
				{
					Message m = new Message();
					downloadfileszie_tempall=downloadfilesize_test+offset;

					// The division is in double, so the progress is a fraction, not a truncated
					// integer. For example, 512 bytes on disk plus 1024 read, out of 4096, sends
					// "0.375".
					m.obj = String.valueOf(downloadfileszie_tempall/filelength);
					
					handler.sendMessage(m);					
				}				
				}	
				is.close();
				return 1;				
			}  catch (Exception e) {
				e.printStackTrace();
				return -1;
			} finally {
				StreamTool.closeQuietly(is);
				StreamTool.closeQuietly(fos);
			}
	}	
	
	/**
	 * Downloads the whole file, with no Range, over any existing file of that name. It then
	 * decodes the saved file with ImageUtil.readBitmapForBig and returns the bitmap, or null on
	 * any exception.
	 */
	public static Bitmap doDownloadTheIcon_test(String strPath, String filePath, String filename, int netWorkStatus){
		String myStrPath = strPath;
		Header oHeader = null;
		if(netWorkStatus==2){
			myStrPath = format_CMWAP_URL(strPath);
			oHeader = new BasicHeader("X-Online-Host",format_CMWAP_ServerName(strPath));
		}
		FileOutputStream fos = null;
		InputStream is = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				
				HttpClient httpclient_test = new DefaultHttpClient();
				
				HttpGet httpget = new HttpGet(myStrPath);
				HttpGet httpget_test = new HttpGet(myStrPath);
				if(null!=oHeader){
					httpget.addHeader(oHeader);
					httpget_test.addHeader(oHeader);
				}
				
				
				// This first request on its own client is executed and shut down; its response is
				// not read.
				httpclient_test.execute(httpget_test);
				httpclient_test.getConnectionManager().shutdown();
				
					
				 HttpResponse response =httpclient.execute(httpget);
                 
				 HttpEntity entity = response.getEntity();

				
				 is = entity.getContent();
				 
					

				if(is == null) {
					throw new RuntimeException("stream is null");
				}  
                
					
				SDCardUtil.createFolder(filePath);
					
				File myTempFile = new File(filePath + "/" + filename);
				System.out.println("myTempFile   "+myTempFile);
				 fos = new FileOutputStream(myTempFile);
				System.out.println(fos+"");

				byte buf[] = new byte[1024];
				
				int numread;
				while((numread = is.read(buf))>0) {
				fos.write(buf, 0, numread);
			
				}	
				System.out.println(filePath + "/" + filename);
				Bitmap bp = ImageUtil.readBitmapForBig(filePath + "/" + filename,100);
				is.close();
				return bp;			
			}  catch (Exception e) {
				e.printStackTrace();
				return null;
			}
	
		
		
	}
	

	
	/**
	 * Downloads the whole file and sends Handler messages in a fixed order: first the content
	 * length followed by "Start" (-1Start when the length is unknown), then the running byte total
	 * after each chunk, then "" when done. Receivers must tell these apart by their text. Returns
	 * 1 on success and -1 on any exception.
	 */
	public static int doDownloadTheFile(String strPath, String filePath, String filename,int netWorkStatus, Handler handler){
		String myStrPath = strPath;
		Header oHeader = null;
		if(netWorkStatus==2){
			myStrPath = format_CMWAP_URL(strPath);
			oHeader = new BasicHeader("X-Online-Host",format_CMWAP_ServerName(strPath));
		}
		
		
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(myStrPath);
				if(null!=oHeader){
					httpget.addHeader(oHeader);
				}
				HttpResponse response = httpclient.execute(httpget);
				InputStream is = response.getEntity().getContent();
				if(handler!=null){
					
					Message msg = new Message();
					long length = response.getEntity().getContentLength();
					msg.obj =String.valueOf(length)+"Start";
					handler.sendMessage(msg);
					
				}
				if(is == null) {
					throw new RuntimeException("stream is null");
				}  
				SDCardUtil.createFolder(filePath);
				makeRootDirectory(filePath);
				File myTempFile = new File(filePath + "/" + filename);

				FileOutputStream fos = new FileOutputStream(myTempFile);
	
				byte buf[] = new byte[1024];
				
				int numread;
				long downloadfileszie_all=0;
				while((numread = is.read(buf))>0) {
				fos.write(buf, 0, numread);
				if(handler!=null)
				{
					Message m = new Message();
					downloadfileszie_all+=numread;
					m.obj = String.valueOf(downloadfileszie_all);
					handler.sendMessage(m);					
				}				
				}	
				if(handler!=null)
				{
					Message m = new Message();
					m.obj = "";
					handler.sendMessage(m);					
				}					
				is.close();
				return 1;				
			}  catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
	}
	/**
	 * File.mkdir creates only the last directory in the path and fails if a parent is missing. Its
	 * result and any exception are ignored.
	 */
	public static void makeRootDirectory(String filePath){
		File file = null;
		try {
			file = new File(filePath);
			if(! file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * Sends bookId unencoded in the query string. The body comes back only on a 200 response with
	 * an entity. In every other case, including exceptions, the result is a single space " ".
	 */
	public static String GetbookInfo(String bookId) {
		String out = " ";
		String url = "http://api.reader.example/duzhe/api/book_mulu.php?bookId="+bookId;
		
		HttpClient client = new DefaultHttpClient();
		try {
			final HttpPost request = new HttpPost(new URI(url));
				 HttpResponse response = client.execute(request);
				 if(response.getStatusLine().getStatusCode() == 200) {
					 HttpEntity he = response.getEntity();
					 
					 if(he!=null){
					  out = EntityUtils.toString(he, "UTF-8");
					 }
					
				 }
			 
		} catch (URISyntaxException e) {
			
			e.printStackTrace();
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
			return out;
	}
	
	
	public static String Register(String username,String password,String deviceId) {
		String out = " ";
		// Username and password are escaped with Uri.encode, but deviceId is appended as given.
		String url = "http://api.reader.example/duzhe/api/reg_member.php?appid=1&username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&devid="+deviceId;
		// Logged without the password
		System.out.println("url  "+url.substring(0, url.indexOf("&password=")));
		HttpClient client = new DefaultHttpClient();
		try {
			final HttpPost request = new HttpPost(new URI(url));
				 HttpResponse response = client.execute(request);
				 if(response.getStatusLine().getStatusCode() == 200) {
					 HttpEntity he = response.getEntity();
					 System.out.println("entity "+he);
					 if(he!=null){
					  out = EntityUtils.toString(he, "UTF-8");
					 }
				 }
			
		} catch (URISyntaxException e) {
			
			e.printStackTrace();
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
			return out;
	}
	
	
	/**
	 * Same request and result rules as Register, against the login endpoint: the body on 200 with
	 * an entity, otherwise " ".
	 */
	public static String Login(String username,String password,String deviceId) {
		String out = " ";
		
		String url= "http://api.reader.example/duzhe/api/log_member.php?appid=1&username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&devid="+deviceId;
		// Logged without the password
		System.out.println("url  "+url.substring(0, url.indexOf("&password=")));
		HttpClient client = new DefaultHttpClient();
		try {
			final HttpPost request = new HttpPost(new URI(url));
				 HttpResponse response = client.execute(request);
				 if(response.getStatusLine().getStatusCode() == 200) {
					 HttpEntity he = response.getEntity();
					 System.out.println("entity "+he);
					 if(he!=null){
					  out = EntityUtils.toString(he, "UTF-8");
					 } 
					
				 }
 
			
		} catch (URISyntaxException e) {
			
			e.printStackTrace();
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
			return out;
	}
	
	public static String IsPay(String qikanId,String username,String deviceId,String year,String month,String monthSuffix,String num) {
		String out = " ";
		// month and monthSuffix are joined into one month parameter, so "3" and "x" are sent as
		// month=3x. None of the values are URL-encoded.
		String url= "http://api.reader.example/duzhe/api/yuding_duzhe_flog.php?appid=1&qikanid="+qikanId+"&username="+username+"&devid="+deviceId+"&year="+year+"&month="+month+""+monthSuffix+"&num="+num ;
		System.out.println("url  "+url);
		HttpClient client = new DefaultHttpClient();
		try {
			final HttpPost request = new HttpPost(new URI(url));
			 
				 HttpResponse response = client.execute(request);
				 if(response.getStatusLine().getStatusCode() == 200) {
					 HttpEntity he = response.getEntity();
					 System.out.println("entity "+he);
					 if(he!=null){
					  out = EntityUtils.toString(he, "UTF-8");
						 
					 }
				 }
				 
			
		} catch (URISyntaxException e) {
			
			e.printStackTrace();
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
			return out;
	}
	
	/**
	 * Unlike the other endpoint calls, this returns null on an exception or on a 200 response with
	 * no entity, but " " when the status is not 200.
	 */
	public static String Pay_OK(String qikanId,String username,String deviceId,String year,String month,String monthSuffix,int num) {
		String out = " ";
		String url= "http://api.reader.example/duzhe/api/yuding_duzhe.php?appid=1&qikanid="+qikanId+"&username="+username+"&devid="+deviceId+"&year="+year+"&month="+month+""+monthSuffix+"&num="+num ;
		System.out.println("uri    "+url);
		HttpClient client = new DefaultHttpClient();
		try {
			final HttpPost request = new HttpPost(new URI(url));
			 
				 HttpResponse response = client.execute(request);
				 if(response.getStatusLine().getStatusCode() == 200) {
					 HttpEntity he = response.getEntity();
					 if(he!=null){
					  out = EntityUtils.toString(he, "UTF-8");
					 }else{
						 out=null;
					 }
				 }
				
			
		} catch (URISyntaxException e) {
			
			e.printStackTrace();
			out=null;
		} catch (ClientProtocolException e) {			
			e.printStackTrace();
			out=null;
		} catch (IOException e) {			
			e.printStackTrace();
			out=null;
		}
			return out;
	}
	
	

}
