/*
 * Converts between JSON and objects with Gson and reads a stream into text. The parse methods take
 * the payload as bytes, turn it into a String with ByteUtils, and return null instead of throwing
 * when parsing fails or yields nothing; the parameterized variants build a generic type such as
 * clazz<clasz> at run time so Gson can fill the type argument.
 */
package com.caldania.buyears.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 将json转化成对应的对象
 */
public class GsonUtil {
	public static String logTag = "HTTPERROR";

	public static String readStreamAsString(InputStream in) {
		return readStream(in);
	}

	/**
	 * 将对象转成json字符串
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		// A new Gson is built on each call, so every Date field is written in this pattern.
		String datePattern = "yyyy-MM-dd HH:mm:ss";
		final GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat(datePattern);
		final Gson gson = builder.create();
		return gson.toJson(object);
	}

	private static String readStream(InputStream in) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i;
		try {

			// Copies the stream in chunks of up to 1024 bytes until read returns -1; the stream is
			// not closed here.
			byte[] bt = new byte[1024];
			// 如果返回值 i 不为-1，说明还没有读完输入流的数据
			while ((i = in.read(bt, 0, bt.length)) != -1) {

				bo.write(bt, 0, i);
			}
			// Bytes become text in the platform default charset.
			String s = new String(bo.toByteArray());
			return s;
		} catch (IOException e) {

			e.printStackTrace();

			// An IOException reaches the caller as an unchecked RuntimeException.
			throw new RuntimeException(e);

		}

	}

	public static <T, V> T parseParameterized(byte[] data, Class<T> clazz, Class<V> clasz) {
		T object = null;
		// Every payload passed here is logged in full under logTag before it is parsed.
		Log.i(logTag, "返回值:"+ByteUtils.bytesToString(data));
		try {
			Gson gson = new Gson();
			if (clasz == null) {
				object = gson.fromJson(ByteUtils.bytesToString(data), clazz);
			} else {
				ParameterizedType type = parameterizedType(clazz, clasz);
				// The payload is parsed up to three times; an object is kept only when the result
				// is non-null and not equal to the empty string.
				if( gson.fromJson(ByteUtils.bytesToString(data), type) != null && !("").equals(gson.fromJson(ByteUtils.bytesToString(data), type)))
					object = gson.fromJson(ByteUtils.bytesToString(data), type);
			}
		} catch (Exception e) {
			Log.e(logTag, "数据解析异常"+e.getMessage());
		}
		return object;
	}

	/**
	 * 解析json到相应的对象
	 * @param data
	 * @param clazz
	 * @param <T>
     * @return
     */
	public static <T> T parseJson(byte[] data, Class<T> clazz) {
		T object = null;
		try {
			Gson gson = new Gson();
			if (clazz != null) {
				T obj = gson.fromJson(ByteUtils.bytesToString(data), clazz);
				if (obj != null && !("").equals(obj))
					object = obj;
			}
		} catch (Exception e) {
			Log.e(logTag, "数据解析异常"+e.getMessage());
		}
		return object;
	}

	/**
	 * Builds a run-time generic type, for example rawType Wrapper with typeArguments Item standing
	 * for Wrapper<Item>; the owner type is always null.
	 */
	private static ParameterizedType parameterizedType(final Class rawType, final Type... typeArguments) {
		return new ParameterizedType() {
			@Override
			public Type getRawType() {
				return rawType;
			}

			@Override
			public Type[] getActualTypeArguments() {
				return typeArguments;
			}

			@Override
			public Type getOwnerType() {
				return null;
			}
		};
	}

	/**
	 * 解析以{开头的json到参数化类型的对象
	 */
	public static <T, V> T parseParameterizedObject(byte[] data, Class<T> clazz, Class<V> clasz) {
		T object = null;
		try {
			String s = ByteUtils.bytesToString(data);
			Gson gson = new Gson();
			ParameterizedType type = parameterizedType(clazz, clasz);
			// Only text whose very first character is '{' is parsed; anything else, including text
			// with leading whitespace, returns null.
			if (s.startsWith("{")) {

				if( gson.fromJson(s, type) != null && !("").equals(gson.fromJson(s, type)))
					object = gson.fromJson(s, type);
			}
		} catch (Exception e) {
			Log.e(logTag, "数据解析异常"+e.getMessage());
		}
		return object;
	}
}
