package com.caldania.buyears.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds no state; the methods are instance methods only.
 */
public class BitmapUtil {
    /**
     * Decodes an image with a memory-saving configuration
     * @param path
     * @return
     */
    public Bitmap decodeFile(String path){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Full-size decode. RGB_565 takes two bytes per pixel instead of four, and drops alpha.
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path,options);
    }

    /**
     * 将图片保存成jpeg格式
     * @param bitmap
     * @param newPath
     */
    public void saveBitmapAsJpeg(Bitmap bitmap,String newPath) throws IOException {

        FileOutputStream out = new FileOutputStream(newPath);

        // Quality 100 JPEG. JPEG has no alpha channel, so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /**
     * 将文件按指定宽高比例采样解码
     * @param oldPath
     * @param new_width
     * @param new_height
     * @return
     */
    public Bitmap decodeSampledFile(String oldPath, float new_width, float new_height){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: no bitmap is returned, only outWidth and outHeight are filled.
        options.inJustDecodeBounds = true;

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(oldPath, options);// 此时返回bm为空
        options.inJustDecodeBounds = false;
        //计算缩放比
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // The factor comes from the longer side only (the width for a square image). For example,
        // 4000x3000 with new_width 1000 gives 4. The decoder rounds the factor down to a power of
        // two.
        if(width>=height&&width>new_width){
            sampleSize = (int)(options.outWidth/new_width);
        }else if(width<height&&height>new_height){
            sampleSize = (int)(options.outHeight/new_height);
        }
        // Keeps the factor at least 1 for any width or height.
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(oldPath, options);

    }

    /**
     * 将指定path的图片按指定建议的宽度或高度压缩后，保存成jpeg格式
     * @param oldPath
     * @param newPath
     * @param new_width
     * @param new_height
     */
    public void scaleImageFile(String oldPath, String newPath, float new_width, float new_height, boolean isDeleteOldFile) throws IOException {

        Bitmap bitmap = decodeSampledFile(oldPath, new_width, new_height);

        saveBitmapAsJpeg(bitmap,newPath);

        // The old file is deleted only after the new JPEG was written without an exception.
        if(isDeleteOldFile){
            File oldFile = new File(oldPath);
            if(oldFile.exists()){
                oldFile.delete();
            }
        }
    }

    /**
     * 将Bitmap按比例压缩，但不压缩到小于指定的宽度或高度
     * @param bitmap
     * @param new_width
     * @param new_height
     * @return
     */
    public Bitmap compressBitmap(Bitmap bitmap, float new_width, float new_height) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos );
        // Output over 1024 KB is re-encoded once at quality 50, with no further passes. For
        // example, 1500 KB at quality 100 drops to quality 50.
        if( baos.toByteArray().length / 1024>1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos );//这里压缩50%，把压缩后的数据存放到baos中
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(isBm, null, options);// 此时返回bm为空
        options.inJustDecodeBounds = false;
        //计算缩放比
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        if(width>=height&&width>new_width){
            sampleSize = (int)(options.outWidth/new_width);
        }else if(width<height&&height>new_height){
            sampleSize = (int)(options.outHeight/new_height);
        }
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        // A fresh stream is needed because the bounds pass consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, options);
    }


    /**
     * 保存图片并限制其大小比例
     *
     * @param bitmap
     */
    public void saveBitmapLimitKb(Bitmap bitmap, String newPath, int limitKb) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos );
        int quality = 100;
        // Quality steps 100, 90, 80 and so on. Integer KB division lets up to 1023 extra bytes
        // pass: with a limit of 200, a 205823-byte result is accepted. compress accepts only
        // 0–100, so a limit that cannot be reached is left at quality 0 and that result is saved.
        while( baos.toByteArray().length / 1024> limitKb && quality > 0) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos );
        }

        FileOutputStream fos = new FileOutputStream(newPath);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
    }

    /**
     *压缩文件并限制其大小
     * @param oldPath
     * @param newPath
     * @param limitKb
     * @param isDeleteOldFile
     * @throws IOException
     */
    public void compressFile(String oldPath, String newPath, int limitKb, boolean isDeleteOldFile) throws IOException{
        // Decodes at full resolution; only JPEG quality is lowered, never pixel size.
        Bitmap bitmap = decodeFile(oldPath);
        saveBitmapLimitKb(bitmap,newPath,limitKb);
        if(isDeleteOldFile){
            new File(oldPath).delete();
        }
    }
    /**
     * 将图片按比例缩放再保存
     *
     * @param bitmap
     * @param newPath
     * @param new_width
     * @param new_height
     */
    public void saveScaledBitmap(Bitmap bitmap, String newPath, float new_width, float new_height) throws IOException {

        // The parameter is replaced by the downsampled copy. The caller's bitmap is left as it
        // was.
        bitmap = compressBitmap(bitmap, new_width, new_height);

        saveBitmapAsJpeg(bitmap, newPath);
    }

}
