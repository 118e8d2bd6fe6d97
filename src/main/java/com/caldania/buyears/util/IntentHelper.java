/*
 * Starts activities with optional extras or a result code and checks whether a user is logged in.
 * Each start method builds an explicit Intent for the target class and prints, without rethrowing,
 * any ActivityNotFoundException or NullPointerException, so a failed start leaves the caller
 * running with no error returned. The login checks read the user id from Application.
 */
package com.caldania.buyears.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.ChatAfferentEntity;

public class IntentHelper {

	public static void startActivity(Activity activity, Class<?> targetClass) {
		try {
			Intent intent = new Intent(activity, targetClass);
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public static void startActivityWithBundle(Activity activity, Class<?> targetClass, Bundle bundle) {
		try {
			Intent intent = new Intent(activity, targetClass);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	public static void startActivityWithEntity(Context context, Class<?> targetClass, ChatAfferentEntity entity) {
		try {
			Intent intent = new Intent(context, targetClass);
			intent.putExtra(IntentHelper.EXTRA_ENTITY, entity);
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查当前用户是否登录
	 * @return
	 */
	public static Boolean isLoggedIn(){
		// A login user id of 0 means nobody is logged in; any other value counts as logged in.
		if(Application.getLoginUserId() != 0){
			return true;
		}
		return false;
	}
	
	/**
	 * 检查当前用户是否登录
	 * @return
	 */
	public static Boolean isLoggedInFor(Activity activity){
		 // The activity argument is not read; the answer is the same as isLoggedIn.
		 if(Application.getLoginUserId() != 0){
			 return true;
		 }
		return false;
	}

	public static void startActivityForResultWithBundle(Activity activity,
			Class<?> targetClass, Bundle bundle, int requestCode) {
		try {
			Intent intent = new Intent(activity, targetClass);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, requestCode);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	public static void startActivityForResult(Activity activity,
			Class<?> targetClass, int requestCode) {
		try {
			Intent intent = new Intent(activity, targetClass);
			activity.startActivityForResult(intent, requestCode);
		} catch (android.content.ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Key under which startActivityWithEntity stores the entity; the receiving activity must read
	 * the extra with this same key.
	 */
	public static String  EXTRA_ENTITY="ChatAfferentEntity";


}
