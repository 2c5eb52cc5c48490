/*
 * getInstance creates the one GlideEngine on its first call and returns that same object
 * afterwards.
 */
package com.huantansheng.easyphotos.demo;

/**
 * 相册的图片加载引擎（单例），作为 EasyPhotos.createAlbum 的第三个参数传入。
 */
public class GlideEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
