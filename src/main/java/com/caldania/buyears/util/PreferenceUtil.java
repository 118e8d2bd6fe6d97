/*
 * Wraps SharedPreferences so callers store, read and remove values by file name and key without
 * choosing a typed method. putPreference and getPreference pick the typed call from the runtime
 * class of the value or default, and every write goes through EditorCompat, which saves with apply
 * when reflection finds it and with commit otherwise. The PREF_* constants are a file name and key
 * names for callers to pass in.
 */
package com.caldania.buyears.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 保存到本地项目设置
 */
public class PreferenceUtil {

	/**
	 * A preference file name for the fileName parameter of the methods below.
	 */
	public static final String PREF_NAME = "ISTOEATBUYS_SHARE";
	public static final String PREF_TEST_VERSION="TESTVERSION";//是否是测试版本

	/**
	 * 有新信息等，页面提示
	 */
	public static final String PREF_NEW_MESSAGE ="NEWMESSAGE";

	/**
	 * 环信用户信息
	 */
	public static final String PREF_EASE_USER ="EASEUSER";
	/**
	 * 保存数据
	 * 
	 * @param context
	 * @param fileName
	 * @param key
	 * @param value
	 */
	public static void putPreference(Context context, String fileName,
			String key, Object value) {
		SharedPreferences preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		Editor edit = preferences.edit();

		// String, Integer, Boolean, Float and Long use their typed setters; any other non-null
		// value is stored as text, so Double 1.5 is saved as the string "1.5".
		if (value instanceof String) {
			edit.putString(key, (String) value);
		} else if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			edit.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else if (value != null) {
			edit.putString(key, String.valueOf(value));
		}

		EditorCompat.applyEditor(edit);
	}

	/**
	 * 获取数据
	 * 
	 * @param context
	 * @param fileName
	 * @param key
	 * @param defValue
	 * @return 查询不到返回null
	 */
	public static Object getPreference(Context context, String fileName,
			String key, Object defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		try {
			// The default's class decides which getter runs; a missing key returns defValue
			// itself.
			if (defValue instanceof String) {
				return sp.getString(key, (String) defValue);
			} else if (defValue instanceof Integer) {
				return sp.getInt(key, (Integer) defValue);
			} else if (defValue instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defValue);
			} else if (defValue instanceof Float) {
				return sp.getFloat(key, (Float) defValue);
			} else if (defValue instanceof Long) {
				return sp.getLong(key, (Long) defValue);
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 移除一个key值
	 */
	public static void removePreference(Context context, String fileName,
			String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.remove(key);
		EditorCompat.applyEditor(edit);
	}

	/**
	 * 清空
	 * 
	 * @param context
	 * @param fileName
	 */
	public static void clearPreferences(Context context, String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.clear();
		EditorCompat.applyEditor(edit);
	}

	/**
	 * 查询某个key是否存在
	 * 
	 * @param context
	 * @param fileName
	 * @param key
	 * @return
	 */
	public static boolean containsPreference(Context context, String fileName,
			String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Map<String, ?> getAllPreferences(Context context,
			String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 有apply时用apply提交，否则用commit
	 */
	private static class EditorCompat {
		/**
		 * Looked up once, when the class loads, and reused for every save.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class<Editor> cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {
			}
			return null;
		}

		public static void applyEditor(Editor editor) {
			try {
				if (applyMethod != null) {
					// apply writes to disk in the background; the return stops the fallback commit
					// from saving the same edit a second time.
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
			} catch (IllegalAccessException unused) {
			} catch (InvocationTargetException unused) {
			}
			// Reached when apply was not found or its reflective call failed; commit writes
			// synchronously.
			editor.commit();
		}
	}
}
