// Stand-in for the EasyPhotos album (com.huantansheng.easyphotos, not served here), written from the app's calls: picks through Android's own picker.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.demo.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens ACTION_GET_CONTENT for the filtered MIME type; the result comes back through the
 * activity's result registry, each item is copied into the cache dir, and the callback gets the
 * copies' paths. Camera, puzzle, GIF and crop options are accepted but the system picker has none.
 */
public class EasyPhotos {

    private static int seq;

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, GlideEngine engine) {
        return new AlbumBuilder(activity);
    }

    public static class AlbumBuilder {
        private final FragmentActivity activity;
        private int count = 1;
        private String type = "image/*";

        AlbumBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public AlbumBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
            return this;
        }

        public AlbumBuilder setGif(boolean gif) {
            return this;
        }

        public AlbumBuilder isCrop(boolean crop) {
            return this;
        }

        public AlbumBuilder filter(String type) {
            this.type = type;
            return this;
        }

        public AlbumBuilder setCompressionQuality(int quality) {
            return this;
        }

        public AlbumBuilder setCircleDimmedLayer(boolean circle) {
            return this;
        }

        public void start(final SelectCallback callback) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(type);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            // A keyed registration may be made at any time; it is dropped again when its result
            // (or a cancel) arrives.
            final ArrayList<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
            launcher.add(activity.getActivityResultRegistry().register("easyphotos" + (++seq),
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher.get(0).unregister();
                        deliver(result, callback);
                    }));
            launcher.get(0).launch(intent);
        }

        // A cancelled pick calls nothing, as the callers expect a non-empty list.
        private void deliver(ActivityResult result, SelectCallback callback) {
            Intent data = result.getData();
            if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<Photo> photos = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size() && i < count; i++) {
                Uri uri = uris.get(i);
                String mime = activity.getContentResolver().getType(uri);
                String path = copy(uri, mime, i);
                if (path == null) continue;
                photos.add(new Photo(uri, path, mime));
                paths.add(path);
            }
            if (!paths.isEmpty()) callback.onResult(photos, paths, false);
        }

        // The app uploads by file path, so a content Uri is copied to a file in the cache dir.
        private String copy(Uri uri, String mime, int index) {
            if ("file".equals(uri.getScheme())) return uri.getPath();
            String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (ext == null || ext.isEmpty()) ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            File dir = new File(activity.getCacheDir(), "easyphotos");
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + index + (ext.isEmpty() ? "" : "." + ext));
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
                return out.getAbsolutePath();
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
