// Stand-in for EasyPhotos' SelectCallback (com.huantansheng.easyphotos, not served here), written from the app's calls.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /**
     * Called on the UI thread with the picked items: each as a Photo, and as the absolute path of
     * a local copy; isOriginal is always false (nothing is compressed or cropped).
     */
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
