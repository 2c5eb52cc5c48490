/*
 * Picks a representative color for an image given either an http(s) URL or a local file path. The
 * callback entry point starts an AsyncTask that decodes the bitmap in the background; the task's
 * post-execute step then runs Palette over it, reports the color and recycles the bitmap, or
 * reports -1 if loading failed. The blocking variant wraps the callback with a counter and polls
 * on the class monitor until the callback has run. The color choice favors the most populous
 * swatch that is neither near white nor near black, and falls back to the first non-null swatch in
 * a fixed order.
 */
package com.taltevio.neaol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.palette.graphics.Palette;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageColorExtractor {

    // 定义一个接口用于回调
    public interface ColorCallback {
        /**
         * Receives either an RGB int taken from a palette swatch, or -1 when the image could not
         * be loaded or no swatch exists.
         */
        void onColorRetrieved(int color);
    }

    // 异步获取颜色信息的方法（主入口方法）
    public static void getColorInfo(String pathOrUrl, ColorCallback callback) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            // 如果以 http:// 或 https:// 开头，视为网络图片
            new NetworkBitmapLoader(callback).execute(pathOrUrl);
        } else {
            // 否则视为本地文件路径
            new FileBitmapLoader(callback).execute(pathOrUrl);
        }
    }

    // 同步获取颜色信息的方法，通过封装来实现异步转同步
    public static int getColorInfo(String pathOrUrl) throws IOException, InterruptedException {
        // Each call has its own latch and colorHolder. The result arrives through
        // AsyncTask.onPostExecute on the main thread, so this method must not run on the main
        // thread, or the wait loop never sees the latch reach zero.
        final AtomicInteger latch = new AtomicInteger(1);
        // Carries the result out of the callback; it is written and read under the same class lock
        // as the latch.
        final ColorHolder colorHolder = new ColorHolder();
        getColorInfo(pathOrUrl, new ColorCallback() {
            @Override
            public void onColorRetrieved(int color) {
                // Locking on the class object makes the color write visible to the waiting thread.
                // Every concurrent synchronous call shares this one lock.
                synchronized (ImageColorExtractor.class) {
                    colorHolder.color = color;
                    latch.decrementAndGet();
                }
            }
        });
        synchronized (ImageColorExtractor.class) {
            while (latch.get() != 0) {
                // wait releases the lock so that the callback can enter. Nothing calls notify, so
                // the 100 ms timeout is what makes the loop recheck the latch.
                ImageColorExtractor.class.wait(100);
            }
        }
        return colorHolder.color;
    }


    // 本地文件加载任务
    private static class FileBitmapLoader extends AsyncTask<String, Void, Bitmap> {
        private ColorCallback callback;

        public FileBitmapLoader(ColorCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            File file = new File(params[0]);
            try (FileInputStream input = new FileInputStream(file)) {
                // decodeStream returns null for data it cannot decode, and onPostExecute then
                // reports -1, the same as for a missing file.
                return BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the Palette analysis and the callback both
            // happen there.
            if (bitmap != null) {
                int dominantColor = getColorFromBitmap(bitmap);
                callback.onColorRetrieved(dominantColor);
                // The bitmap is recycled only after getColorFromBitmap has finished reading it.
                bitmap.recycle();
            } else {
                callback.onColorRetrieved(-1);
            }
        }
    }

    // 网络图片加载任务
    private static class NetworkBitmapLoader extends AsyncTask<String, Void, Bitmap> {
        private ColorCallback callback;

        public NetworkBitmapLoader(ColorCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 5 s and each read up to 10 s; a timeout surfaces as an
                // IOException and the task returns null.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setDoInput(true);
                connection.connect();

                // Any status other than 200 falls through to return null, which is reported as -1.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream input = connection.getInputStream()) {
                        return BitmapFactory.decodeStream(input);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // disconnect runs on both success and failure, after the try-with-resources has
                // closed the input stream.
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                int dominantColor = getColorFromBitmap(bitmap);
                callback.onColorRetrieved(dominantColor);
                bitmap.recycle();
            } else {
                callback.onColorRetrieved(-1);
            }
        }
    }

    // 辅助类，用于持有颜色信息
    private static class ColorHolder {
        /**
         * -1 matches the failure value that the loaders report.
         */
        int color = -1;
    }

    /**
     * Returns the RGB of the chosen swatch, or -1 when Palette produced none of the six standard
     * swatches.
     */
    private static int getColorFromBitmap(Bitmap bitmap) {
        Palette palette = Palette.from(bitmap).generate();

        // 颜色-人口映射
        Map<Palette.Swatch, Integer> colorPopulation = new HashMap<>();
        // addToColorPopulationMap skips null swatches, so the map holds between zero and six
        // entries, each keyed by swatch with its pixel population.
        addToColorPopulationMap(colorPopulation, palette.getMutedSwatch());
        addToColorPopulationMap(colorPopulation, palette.getLightMutedSwatch());
        addToColorPopulationMap(colorPopulation, palette.getDarkMutedSwatch());
        addToColorPopulationMap(colorPopulation, palette.getLightVibrantSwatch());
        addToColorPopulationMap(colorPopulation, palette.getDarkVibrantSwatch());
        addToColorPopulationMap(colorPopulation, palette.getVibrantSwatch());

        // 方案1：尝试获取非白非黑的最大人口基础
        Palette.Swatch dominant = findMaxPopulationSwatchExcludingWhiteAndBlack(colorPopulation);
        if (dominant != null) {
            return dominant.getRgb();
        }

        // 方案2：按顺序取第一个可用的颜色（作为方案1的保底方案）
        Palette.Swatch[] swatches = {
                palette.getMutedSwatch(),
                palette.getLightMutedSwatch(),
                palette.getDarkMutedSwatch(),
                palette.getLightVibrantSwatch(),
                palette.getDarkVibrantSwatch(),
                palette.getVibrantSwatch()
        };

        // Reached only when every present swatch is near white or near black, or when none exists.
        // The first non-null swatch in this fixed order is then returned even if it is near white
        // or black.
        for (Palette.Swatch swatch : swatches) {
            if (swatch != null) {
                return swatch.getRgb();
            }
        }

        return -1;  // 无法找到颜色时返回-1
    }

    private static Palette.Swatch findMaxPopulationSwatchExcludingWhiteAndBlack(Map<Palette.Swatch, Integer> colorPopulation) {
        if (colorPopulation.isEmpty()) {
            return null;
        }

        Palette.Swatch maxSwatch = null;
        // Because the population must be strictly greater, a tie keeps whichever swatch HashMap
        // iteration reaches first, and that order is not the insertion order.
        int maxPopulation = 0;

        for (Map.Entry<Palette.Swatch, Integer> entry : colorPopulation.entrySet()) {
            Palette.Swatch swatch = entry.getKey();
            int color = swatch.getRgb();

            // A candidate must pass the white/black filter before its population is compared; if
            // every swatch fails, the method returns null.
            if (!isColorTooCloseToWhiteOrBlack(color) && entry.getValue() > maxPopulation) {
                maxPopulation = entry.getValue();
                maxSwatch = swatch;
            }
        }

        return maxSwatch;
    }

    private static void addToColorPopulationMap(Map<Palette.Swatch, Integer> map, Palette.Swatch swatch) {
        if (swatch != null) {
            map.put(swatch, swatch.getPopulation());
        }
    }

    /**
     * 判断颜色是否过于接近白色或黑色。
     *
     * @param color 要检查的颜色，以 RGB 格式的整数表示。
     * @return 如果颜色过于接近白色或黑色，返回 true；否则返回 false。
     */
    private static boolean isColorTooCloseToWhiteOrBlack(int color) {
        // 从整数颜色值中提取 RGB 分量
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        // 检查颜色是否过于接近白色或黑色
        boolean isTooCloseToWhite = red > 220 && green > 220 && blue > 220;
        // The alpha byte is ignored. Example: 0xFF3366 gives 255, 51, 102; it is not near white
        // because green is not above 220, and not near black because red is not below 120, so it
        // is kept. Gray 0x646464 (100 in each channel) counts as near black.
        boolean isTooCloseToBlack = red < 120 && green < 120 && blue < 120;

        // 如果颜色过于接近白色或黑色，返回 true；否则返回 false
        return isTooCloseToWhite || isTooCloseToBlack;
    }
}
