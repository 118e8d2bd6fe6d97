/*
 * Reads the device's connectivity through ConnectivityManager and TelephonyManager. getNetworkType
 * turns the active network into one of the TYPE_* codes, and isNetworkAvailable and isWifi are
 * built on that code. The other checks query the managers directly with their own rules, and each
 * of them catches any exception and answers false. HttpHelper calls isNetworkConnectedAndAvailable
 * before every GET and POST.
 */
package com.caldania.buyears.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Locale;

public class NetworkUtil {

	/**
	 * TYPE_OTHER is the only code below 1; getNetworkType also returns it for a null context, no
	 * active network, or a type that is neither mobile nor Wi-Fi.
	 */
	public static final int TYPE_OTHER = -1;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_CMNET = 3;

	/**
	 * 检查网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		int netType = getNetworkType(context);
		// Example: an ethernet connection maps to TYPE_OTHER and gives false, while Wi-Fi, mobile
		// and CMNET all give true, since getNetworkType does not look at the connected state.
		if (netType <= 0) {
			return false;
		} else {
			return true;
		}
	   }

	public static boolean isWifi(Context context) {
		int netType = getNetworkType(context);
	    // True for Wi-Fi only; both mobile codes give false.
	    if(netType == NetworkUtil.TYPE_WIFI){
	    	return  true;
	    }else{
	    	return false;
	    }
	    }

	/**
	 * 网络是否是3g
	 * @param context
	 * @return
	 */
	public static boolean is3GConnected(Context context){
		try {
			ConnectivityManager manager = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE);
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			NetworkInfo network = manager.getActiveNetworkInfo();
			int type = network.getType();
			int subType = network.getSubtype();
			// Only a mobile network with the UMTS subtype that is not roaming counts. With no
			// active network, getType throws on null, the exception is caught and false is
			// returned.
			if  ((type== ConnectivityManager.TYPE_MOBILE) && (subType==TelephonyManager.NETWORK_TYPE_UMTS)&& !tm.isNetworkRoaming())  {
	            return network.isConnected();
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 对应常量
	 * @param context
	 * @return
	 */
	public static int getNetworkType(Context context){
		int netType = TYPE_OTHER;
		if(context != null){
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connMgr.getActiveNetworkInfo();
			if (ni != null) {
				int nType = ni.getType();
				if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					// A mobile connection whose extra info is "cmnet", in any case, becomes
					// TYPE_CMNET rather than TYPE_MOBILE; one with no extra info is TYPE_MOBILE.
					if (ni.getExtraInfo() != null && ni.getExtraInfo().toLowerCase(Locale.getDefault()).equals("cmnet")) {
						netType = TYPE_CMNET;
					} else {
						netType = TYPE_MOBILE;
					}
				} else if (nType == ConnectivityManager.TYPE_WIFI) {
					netType = TYPE_WIFI;
				} else {
					netType = TYPE_OTHER;
				}
			}
		}
		return netType;
	}

	/**
	 * 是否有任一网络处于连接状态
	 * @param context
	 * @return
	 */
	public static boolean isAnyNetworkConnected(Context context) {
		try {
			ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivity == null) {
				return false;
			}
			NetworkInfo[] info = mConnectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Any network in the list counts, not only the active one.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 判断当前网络是否可用
	 * @param context
	 * @return
	 */
    public static boolean isNetworkAvailableNow(Context context){
    	boolean available = false;
    	try {
    		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 		    // Only the active network's isAvailable is read; whether it is connected is not
 		    // checked.
 		    if(manager!=null && manager.getActiveNetworkInfo()!=null){
 		    	available = manager.getActiveNetworkInfo().isAvailable();
 		    }
		} catch (Exception e) {
			Log.e("Exception", "判断网络状态异常");
		}
	 	return available;
    }

    /**
     * 是否走在漫游
     * @param context
     * @return
     */
	public boolean isRoamingNetwork(Context context){
	    boolean isRoaming=false;
	    try {
	     ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	     if(manager!=null){
	      NetworkInfo activeNetInfo= manager.getActiveNetworkInfo();
	      boolean isMobileNetwork = activeNetInfo!=null && activeNetInfo.getType()== ConnectivityManager.TYPE_MOBILE;
	      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	      isRoaming= isMobileNetwork && telephonyManager.isNetworkRoaming();
	     }
	    } catch (Exception e) {
	    }

	    return isRoaming;
	  }
	
	/**
     * 判断当前网络是否已连接且可用
     * @param context
     * @return 
     */ 
    public static boolean isNetworkConnectedAndAvailable(Context context) { 
        try{ 
            ConnectivityManager connectivity = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE); 
            // The active network must exist, report isConnected and be in the CONNECTED state;
            // only then does its isAvailable flag decide the answer.
            if (connectivity.getActiveNetworkInfo()!=null&&connectivity.getActiveNetworkInfo().isConnected() && connectivity.getActiveNetworkInfo().getState()==NetworkInfo.State.CONNECTED) { 
                return connectivity.getActiveNetworkInfo().isAvailable(); 
            } 
        }catch (Exception e) { 
        } 
        return false; 
    } 
}
