// Stand-in for EasyPhotos' Type (com.huantansheng.easyphotos, not served here), written from the app's calls.
package com.huantansheng.easyphotos.constant;

public class Type {

    /** MIME filter for pictures. */
    public static String image() {
        return "image/*";
    }

    /** MIME filter for videos. */
    public static String video() {
        return "video/*";
    }
}
