/*
 * Keeps one static MediaPlayer and a parsed playlist, streams a track's URL, and moves to a
 * randomly chosen track whenever one finishes or fails. setTracks turns pipe-separated lines into
 * five-field arrays. playRandom, next and prev choose an index and pass it to play, which releases
 * any previous player before creating a new one and preparing it asynchronously. currentIndex ties
 * the accessors name, artist, cover and nid to the current track, and failCount limits
 * error-driven skips. All state is static and shared by every caller with no locking.
 */
package com.taltevio.neaol;

import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * 音乐播放（Android 原生 MediaPlayer 直接流式播放）。
 * 解析 name|artist|url|cover|id 列表，播放/暂停/上下首/随机切歌。
 */
public class Mu {

    private static MediaPlayer mediaPlayer;
    private static ArrayList<String[]> playlist = new ArrayList<String[]>(); // name|artist|url|cover|id
    private static int currentIndex = -1;
    /**
     * Counts playback errors in a row. It is reset to 0 when a player prepares and starts, and
     * once it reaches 3 the error listener stops skipping.
     */
    private static int failCount = 0;
    /**
     * Only stored and returned here; play never reads it.
     */
    private static String base = "";

    /** 设置网页端 baseUrl（null 时忽略） */
    public static void setBase(String b) {
        if (b != null) base = b;
    }

    public static String baseUrl() {
        return base;
    }

    /** 解析 "name|artist|url|cover|id" 多行文本为播放列表（至少需要 url） */
    public static void setTracks(String txt) {
        ArrayList<String[]> list = new ArrayList<String[]>();
        if (txt != null) {
            // Lines are split on \n only, and trim later removes any trailing \r.
            String[] lines = txt.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String ln = lines[i].trim();
                if (ln.length() == 0) continue;
                String[] parts = ln.split("\\|");
                if (parts.length >= 3 && parts[2].trim().length() != 0) {
                    list.add(new String[]{
                            parts[0], parts.length > 1 ? parts[1] : "", parts[2].trim(),
                            parts.length > 3 ? parts[3].trim() : "",
                            parts.length > 4 ? parts[4].trim() : ""
                    });
                }
            }
        }
        // The list is replaced as a whole. currentIndex is reset only when it falls outside the
        // new list, and a running player is left playing either way.
        playlist = list;
        if (currentIndex >= playlist.size()) currentIndex = -1;
    }

    public static int count() {
        return playlist.size();
    }

    /** 当前曲目的封面 url */
    public static String cover() {
        // The length checks guard against short arrays, although setTracks always builds arrays of
        // five fields.
        if (currentIndex < 0 || currentIndex >= playlist.size() || playlist.get(currentIndex).length <= 3) return "";
        return playlist.get(currentIndex)[3];
    }

    /** 当前曲目 id */
    public static String nid() {
        if (currentIndex < 0 || currentIndex >= playlist.size() || playlist.get(currentIndex).length <= 4) return "";
        return playlist.get(currentIndex)[4];
    }

    /** 当前曲目名，等价于 name() */
    public static String current() {
        return name();
    }

    public static String name() {
        if (currentIndex < 0 || currentIndex >= playlist.size()) return "";
        return playlist.get(currentIndex)[0];
    }

    public static String artist() {
        if (currentIndex < 0 || currentIndex >= playlist.size()) return "";
        return playlist.get(currentIndex)[1];
    }

    public static boolean playing() {
        try { return mediaPlayer != null && mediaPlayer.isPlaying(); } catch (Throwable t) { return false; }
    }

    /** 总时长 ms（未就绪返回 0） */
    public static int duration() {
        // Any Throwable from the player, such as one raised before it is prepared, becomes 0.
        try { return mediaPlayer != null ? mediaPlayer.getDuration() : 0; } catch (Throwable t) { return 0; }
    }

    /** 当前播放位置 ms */
    public static int position() {
        try { return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0; } catch (Throwable t) { return 0; }
    }

    /** 跳转播放位置 ms */
    public static void seekTo(int ms) {
        // Negative positions are ignored.
        try { if (mediaPlayer != null && ms >= 0) mediaPlayer.seekTo(ms); } catch (Throwable t) { }
    }

    /** 使用当前 baseUrl 随机播放 */
    public static String playRandom(String data) { return playRandom(data, base); }

    /**
     * 设置 baseUrl 与歌单后随机播放一首。
     * @param data  歌单多行文本
     * @param newBase 网页端根地址
     */
    public static String playRandom(String data, String newBase) {
        setBase(newBase);
        setTracks(data);
        if (playlist.isEmpty()) return "";
        // Math.random() lies in [0,1), so the index lies in [0, size-1]; e.g. 0.74 with four
        // tracks gives index 2.
        return play((int) (Math.random() * playlist.size()));
    }

    public static String next() {
        if (playlist.isEmpty()) return "";
        if (playlist.size() == 1) return play(0);
        int r = currentIndex;
        // Up to six random draws try to avoid the current track; if all six land on it, that track
        // is restarted. When currentIndex is -1, the first draw always differs.
        for (int i = 0; i < 6 && r == currentIndex; i++) r = (int) (Math.random() * playlist.size());
        return play(r);
    }

    public static String prev() {
        if (playlist.isEmpty()) return "";
        if (playlist.size() == 1) return play(0);
        int r = currentIndex;
        // Picks a random track exactly as next does, not the preceding entry in the list.
        for (int i = 0; i < 6 && r == currentIndex; i++) r = (int) (Math.random() * playlist.size());
        return play(r);
    }

    private static String play(int idx) {
        try {
            // The old player is released first, so at most one player exists at a time.
            stopQuiet();
            currentIndex = idx;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(playlist.get(idx)[2]);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // A successful start resets the error counter, so later failures get another
                    // three skips.
                    try { mp.start(); failCount = 0; } catch (Throwable t) { }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After three errors in a row, errors stop calling next and playback stays
                    // stopped. Returning true marks the error as handled, so MediaPlayer does not
                    // call the completion listener for it.
                    if (failCount < 3) { failCount++; next(); }
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Each finished song advances to another random track through next.
                public void onCompletion(MediaPlayer mp) { next(); }
            });
            // prepareAsync returns at once, so the returned name only means playback was
            // requested; a setDataSource failure makes the call return "".
            mediaPlayer.prepareAsync();
            return playlist.get(idx)[0];
        } catch (Throwable t) {
            return "";
        }
    }

    public static String toggle() {
        try {
            if (mediaPlayer == null) return "";
            // Returns the new state as "pause" or "play", or "" when there is no player or a call
            // throws.
            if (mediaPlayer.isPlaying()) { mediaPlayer.pause(); return "pause"; }
            mediaPlayer.start();
            return "play";
        } catch (Throwable t) {
            return "";
        }
    }

    private static void stopQuiet() {
        try {
            // Exceptions are ignored, so mediaPlayer is always cleared afterwards. stop() throws
            // for a player in the error state, which is still released.
            if (mediaPlayer != null) mediaPlayer.stop();
        } catch (Throwable t) { }
        try {
            if (mediaPlayer != null) mediaPlayer.release();
        } catch (Throwable t) { }
        mediaPlayer = null;
    }

    /** 手动停止播放 */
    public static void stop() { stopQuiet(); currentIndex = -1; }
}
