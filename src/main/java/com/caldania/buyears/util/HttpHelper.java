/*
 * Sends GET, POST and DELETE requests through one shared AsyncHttpClient and cancels requests by
 * context. GET and POST first check connectivity with NetworkUtil and show a toast instead of
 * sending when the check fails.
 */
package com.caldania.buyears.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpHelper {
   
    /**
     * One client for the whole app, so the URL-encoding setting in the static block applies to
     * every request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // ApiUrls encodes each parameter's value; the client's own pass would decode it again.
        client.setURLEncodingEnabled(false);
    }
  
    /**
    * get请求拦截
    * @param url
    * @param context
    * @param responseHandler
    * @return
    */
    public static boolean getIfConnected(String url, Context context,
         AsyncHttpResponseHandler responseHandler){
        // Returns true once the request is handed to the client and false when offline, so callers
        // can tell whether their handler will ever run.
        if(NetworkUtil.isNetworkConnectedAndAvailable(context)){
            client.get(url, null, responseHandler);
            return true;
        }else{
            ToastUtils.showToast(context, "无法获取网络,请确认网络是否连接!");
            return false;
        }
    }
     
    /**
     * 删除请求
     * @param url
     * @param responseHandler
     */
    public static void delete(String url, AsyncHttpResponseHandler responseHandler){
    	// Unlike GET and POST, no connectivity check or toast is made here.
    	client.delete(url, responseHandler);
    }
     
    /**
     * 取消请求
     * @param context
     * @param mayInterruptIfRunning
     */
    public static void cancelRequests(Context context, boolean mayInterruptIfRunning){
        client.cancelRequests(context, mayInterruptIfRunning);
    }
  
    public static boolean postIfConnected(String url, RequestParams params,Context context,
       AsyncHttpResponseHandler responseHandler){
        if(NetworkUtil.isNetworkConnectedAndAvailable(context)){
            client.post(url, params, responseHandler);
            return true;
        }else{
            ToastUtils.showToast(context, "无法获取网络,请确认网络是否连接!");
            return false;
        }
    }
}
