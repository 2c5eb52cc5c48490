// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos, not served here), written from the app's calls.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/** One picked item: where the picker gave it, its local copy, and its MIME type. */
public class Photo {
    public final Uri uri;
    public final String path;
    public final String type;

    public Photo(Uri uri, String path, String type) {
        this.uri = uri;
        this.path = path;
        this.type = type;
    }
}
