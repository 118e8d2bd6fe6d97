/*
 * Static helpers for the external-storage root, for creating and deleting directories, and for
 * measuring a file or a whole folder tree. A size request flows from getFileSizeInUnit into
 * calcFolderSize, which recurses and sums calcFileLength for each file, and then into formatSize,
 * which divides by the unit picked with a UNIT_* constant and rounds to two decimals. Deletion
 * comes in two forms: clearDirectory and deleteDirectory, which call each other, and the
 * self-contained deleteRecursive. No state is kept between calls.
 */
package com.caldania.buyears.util;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtil {  

	/**
	 * Each UNIT_* value picks a divisor in formatSize: 1, 1024, 1048576 or 1073741824; any other
	 * int falls through the switch and yields 0.
	 */
	public static final int UNIT_B = 1;
	public static final int UNIT_KB = 2;
	public static final int UNIT_MB = 3;
	public static final int UNIT_GB = 4;

	/** 
	 * SD卡是否已挂载 
	 *  
	 */  
	public static boolean isSdCardMounted() {  
		String sdCardStatus = Environment.getExternalStorageState();  
		return sdCardStatus.equals(Environment.MEDIA_MOUNTED);  
	}  

	/** 
	 * 获取sd卡根目录 
	 */  
	public static String getSdCardPath() {  
		boolean exist = isSdCardMounted();  
		File sdDir = null;  
		if (exist) {  
			sdDir = Environment.getExternalStorageDirectory();  
		} else {
			// When external storage is not mounted, the path of the system root directory is
			// returned instead.
			sdDir = Environment.getRootDirectory(); 
		}  
		return sdDir.toString();  
	}  

	/** 
	 * description:在SD卡上创建目录 
	 * @param dirName 
	 */  
	public static void createDir(String dirName) {  
		File destDir = new File(dirName);  
		if (!destDir.exists()) {  
			// mkdirs also creates missing parent directories; its boolean result is not checked.
			destDir.mkdirs();  
		}  
	}  

	/**
	 * Returns the File whether it already existed or was just made; it becomes null only if mkdirs
	 * throws, while a false result from mkdirs still returns the File.
	 */
	public static File createDirIfAbsent(String name) {
		File file = new File(name);
		if (!file.exists()) {
			Log.i("logneirong", "开始创建文件夹");
			try{
				file.mkdirs();
			}catch (Exception e) {
				file = null;
				Log.i("logneirong", "创建文件夹异常");
			}
			
		}
		return file;
	}
	/**
	 * 删除文件
	 * @param path
	 */
	public static void deleteDirectory(String path) {
		// The directory is emptied first because File.delete only removes an empty directory.
		clearDirectory(path);
		File dir = new File(path);
		dir.delete();
	}

	/**
	 * 清空目录
	 * 
	 * @param path 文件目录 
	 */
	public static void clearDirectory(String path) {
		File file = new File(path);
		File delfile;
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		String[] tempList = file.list();

		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator: "/a/" gives "/a/b" and "/a" gives "/a" + "/" + "b".
			if (path.endsWith(File.separator)) {
				delfile = new File(path + tempList[i]);
			} else {
				delfile = new File(path + File.separator + tempList[i]);
			}
			if (delfile.isFile()) {
				delfile.delete();
			}
			if (delfile.isDirectory()) {
				// Each subdirectory is emptied and then passed to deleteDirectory, which empties
				// it again before removing it.
				clearDirectory(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				deleteDirectory(path + "/" + tempList[i]);// 再删除空文件夹
			}
		}
	}


	/**
	 * 获得目录或文件的uri地址
	 * 
	 * @param path
	 *            文件夹目录
	 * @return
	 */
	public static Uri getFileUri(String path) {

		File tempfile = new File(path);
		Uri myFileUri = Uri.fromFile(tempfile);
		return myFileUri;
	}

	/**
	 * 获取应用缓存目录
	 * @return
	 */
	public static File getAppCacheDir() {

		StringBuffer sb = new StringBuffer();

		sb.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator);

		sb.append("Android").append(File.separator);

		sb.append("data").append(File.separator);

		sb.append("cache").append(File.separator);

		return new File(sb.toString());
	}

	/** 
	 * 递归删除文件和文件夹 
	 * @param path 要删除的根目录 
	 */  
	public static void deleteRecursive(String path) {
		File file = new File(path);
		// A plain file, or a path that does not exist, is handed straight to delete.
		if (!file.isDirectory()) {
			file.delete();
		} else if (file.isDirectory()) {
			String[] filelist = file.list();
			for (int i = 0; i < filelist.length; i++) {
				File delfile = new File(path + File.separator + filelist[i]);
				if (!delfile.isDirectory()) {
					delfile.delete();
				} else if (delfile.isDirectory()) {
					deleteRecursive(path + File.separator + filelist[i]);
				}
			}
			// The directory itself is deleted last, once its children are gone.
			file.delete();
		}
	}

	/**
	 * 获取文件/文件夹大小
	 * 
	 * @param path
	 * @param unit
	 *            单位,使用FileUtil.UNIT_*
	 * @return double
	 */
	public static double getFileSizeInUnit(String path, int unit) {
		long size = 0;
		File f = new File(path);
		try {
			// If the walk throws, size stays 0 and the result is 0 in every unit.
			if (f.isDirectory()) {
				size = calcFolderSize(f);
			} else {
				size = calcFileLength(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return formatSize(size, unit);
	}

	/**
	 * 计算文件夹大小
	 * 
	 * @param file
	 * @return long
	 */
	private static long calcFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			// 如果下面还有文件夹
			if (fileList[i].isDirectory()) {
				size = size + calcFolderSize(fileList[i]);
			} else { // 计算文件大小
				size = size + calcFileLength(fileList[i]);
			}
		}
		return size;
	}

	/**
	 * 计算文件大小
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 * @return long
	 */
	private static long calcFileLength(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			// The length is the byte count a newly opened stream reports as available.
			size = fis.available();
			fis.close();
		} else {
			// A missing file counts as 0 and nothing is created in its place.
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	private static double formatSize(long size, int unit) {
		// US symbols keep '.' as the decimal point so Double.valueOf can parse the text. Example:
		// 1536 bytes in UNIT_KB is 1.5, formatted "1.50", returned as 1.5; 0 bytes gives ".00",
		// parsed as 0.0.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		double fileSize = 0;
		switch (unit) {
		case UNIT_B:
			fileSize = Double.valueOf(df.format((double) size));
			break;
		case UNIT_KB:
			fileSize = Double.valueOf(df.format((double) size / 1024));
			break;
		case UNIT_MB:
			fileSize = Double.valueOf(df.format((double) size / 1048576));
			break;
		case UNIT_GB:
			fileSize = Double.valueOf(df.format((double) size / 1073741824));
			break;
		}
		return fileSize;
	}
}
