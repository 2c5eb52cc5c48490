/*
 * Compresses a Bitmap into a file under a sub-folder of the shared Pictures directory and returns
 * its absolute path. It returns null when the bitmap or name is null, the folder cannot be made,
 * the extension is not png, jpg or jpeg, compression reports failure, or an IOException occurs.
 * The two helpers turn the file name's extension into a compression format.
 */
package com.taltevio.neaol;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 静态图片保存工具（支持PNG/JPEG两种格式）
 */
public class StaticImageSaver {

    /**
     * 保存图片到公共空间目录（Pictures/空间/）
     * @param context 上下文
     * @param bitmap 要保存的图片（不可为null）
     * @param fileName 文件名（需包含扩展名，如".png"/".jpeg"）
     * @return 保存后的文件绝对路径（失败返回null）
     */
    public static String saveToPublicDir(Context context, Bitmap bitmap, String fileName) {
        // 参数校验
        if (bitmap == null || fileName == null) return null;
        

        // 构建公共目录：Pictures/空间/
        String saveDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + "空间";
        // The folder is appended to the public Pictures path as a plain string and reused if it
        // already exists.
        File saveDir = new File(saveDirPath);

        // 创建目录（不存在则新建）
        if (!saveDir.exists() && !saveDir.mkdirs()) return null;

        // 最终文件
        File imageFile = new File(saveDir, fileName);

        // 写入文件
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // 获取压缩格式（根据扩展名）
            String extension = getFileExtension(fileName);
            // The stream is already open at this point, so a name with an unsupported extension
            // still leaves a zero-length file behind.
            Bitmap.CompressFormat format = getCompressFormat(extension);
            if (format == null) return null; // 不支持的格式，直接返回
            
            // 压缩写入
            boolean success = bitmap.compress(format, 80, fos);
            if (success) {
                return imageFile.getAbsolutePath();
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 提取文件扩展名（小写），无扩展名返回空串
    private static String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex == -1) return "";
        // Only the text after the last dot counts, so "photo.backup.JPG" gives "jpg".
        return fileName.substring(dotIndex + 1).toLowerCase();
    }

    // 根据扩展名获取压缩格式（仅支持PNG/JPEG）
    private static Bitmap.CompressFormat getCompressFormat(String extension) {
        switch (extension) {
            case "png":
                return Bitmap.CompressFormat.PNG;
            case "jpg":
            case "jpeg":
                return Bitmap.CompressFormat.JPEG;
            default:
                return null;
        }
    }
}
