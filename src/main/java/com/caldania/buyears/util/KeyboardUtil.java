/*
 * Shows or hides the soft keyboard for an EditText through InputMethodManager.
 */
package com.caldania.buyears.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *  软键盘隐藏或显示工具类
 */
public class KeyboardUtil {
	
	/**
	 * 显示软键盘
	 * @param context  上下文
	 */
	public static void showKeyboard(EditText view, Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		// After the forced show, the toggle uses HIDE_IMPLICIT_ONLY as its hide flag.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	/**
	 * 隐藏软键盘
	 * @param context
	 */
	public static void hideKeyboard(EditText view, Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the window token of the given view, so the view must be attached to
		// a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
