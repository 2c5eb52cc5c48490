/*
 * Builds and runs a dialog that shows the current track's cover, title, artist, a seek bar,
 * elapsed and total time, previous, play-toggle and next buttons, and a scrolling lyric view with
 * the current line highlighted. show() builds fresh views into static fields, then start() posts a
 * main-thread loop that calls refresh() every 500 ms. refresh() reads the current state from Mu
 * and updates the views. When the name and nid pair changes, it starts background downloads of the
 * cover and the lyrics. Those results are posted back through the shared handler and applied only
 * if they still match the current track. Lyrics are parsed into two parallel, time-sorted lists
 * that renderLrc() scans on each tick.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPlayer {
    /**
     * The view fields are replaced each time show() builds a dialog, so refresh() and the download
     * callbacks always write to the newest dialog's views.
     */
    private static SeekBar bar;
    private static ImageView cover;
    private static Dialog dlg;
    /**
     * Set while the user holds the seek bar thumb, so refresh() shows the dragged position instead
     * of moving the thumb back to the playback position.
     */
    private static boolean dragging;
    private static ScrollView lrcScroll;
    private static TextView lrcView;
    /**
     * The single self-reposting refresh runnable; start() removes the previous one before making a
     * new one, so only one loop runs at a time.
     */
    private static Runnable tick;
    private static TextView tvArtist;
    private static TextView tvPlay;
    private static TextView tvTimes;
    private static TextView tvTitle;
    /**
     * Bound to the main looper, so the refresh loop and every posted download result run on the UI
     * thread, where the views may be touched.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Parallel to lyricLines: index i in both lists is one lyric line. After parseLrc() both lists
     * are in ascending time order, in milliseconds.
     */
    private static final ArrayList<Integer> lyricTimes = new ArrayList<>();
    private static final ArrayList<String> lyricLines = new ArrayList<>();
    /**
     * Index of the lyric line currently highlighted, or -1 when none is; renderLrc() rebuilds the
     * text only when this changes.
     */
    private static int curLine = -1;
    /**
     * Key of the form name|nid for the track whose cover and lyrics were last requested; clearing
     * it to empty forces the next refresh() to reload both.
     */
    private static String loadedKey = "";
    /**
     * Set to the requesting key before each cover download starts; a finished download is applied
     * only while its key still matches.
     */
    private static String coverKey = "";
    /**
     * Matches a timestamp such as [1:05], [01:23.45] or [01:23:450]: one or two digits of minutes
     * and of seconds, then an optional dot or colon and one to three fraction digits.
     */
    private static final Pattern LRC = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    /**
     * Converts dp to whole pixels using the system display density, truncating toward zero; at
     * density 2.0, dp(148) gives 296 px.
     */
    private static int dp(float v) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * v);
    }

    private static TextView label(Activity a, String s, int color, float size, boolean bold) {
        TextView t = new TextView(a);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(size);
        t.setGravity(Gravity.CENTER);
        if (bold) {
            t.setTypeface(t.getTypeface(), Typeface.BOLD);
        }
        return t;
    }

    /**
     * A bold 15sp label on a rounded background of the given fill colour, with dp padding so it
     * reads as a pill-shaped button.
     */
    private static TextView button(Activity a, String s, int fill, int text) {
        TextView b = label(a, s, text, 15.0f, true);
        GradientDrawable g = new GradientDrawable();
        g.setColor(fill);
        g.setCornerRadius(dp(22.0f));
        b.setBackground(g);
        b.setPadding(dp(18.0f), dp(11.0f), dp(18.0f), dp(11.0f));
        return b;
    }

    public static void show(Activity a) {
        if (a == null) {
            return;
        }
        try {
            // Only one dialog is kept: an open one is closed before the static view fields are
            // overwritten by the new one.
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
            LinearLayout root = new LinearLayout(a);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(dp(20.0f), dp(20.0f), dp(20.0f), dp(16.0f));
            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{-15327698, -13878698});
            bg.setCornerRadius(dp(24.0f));
            root.setBackground(bg);
            cover = new ImageView(a);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GradientDrawable c = new GradientDrawable();
            c.setColor(-14011064);
            c.setCornerRadius(dp(18.0f));
            cover.setBackground(c);
            // Clipping to the outline lets the rounded background also round the cover bitmap; any
            // Throwable is swallowed, which leaves the image unclipped.
            try {
                cover.setClipToOutline(true);
            } catch (Throwable th) {
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(148.0f), dp(148.0f));
            p.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(cover, p);
            tvTitle = label(a, "—", Color.WHITE, 20.0f, true);
            tvTitle.setGravity(Gravity.LEFT);
            tvTitle.setPadding(0, dp(14.0f), 0, 0);
            root.addView(tvTitle, new LinearLayout.LayoutParams(-1, -2));
            tvArtist = label(a, "", -4734772, 12.0f, false);
            tvArtist.setGravity(Gravity.LEFT);
            tvArtist.setPadding(0, dp(4.0f), 0, dp(6.0f));
            root.addView(tvArtist, new LinearLayout.LayoutParams(-1, -2));
            bar = new SeekBar(a);
            // Placeholder range until refresh() sees a positive duration and sets the max to it,
            // after which progress and position share one unit.
            bar.setMax(1000);
            // If the tint calls throw, the bar keeps its default colours and the dialog is still
            // built.
            try {
                bar.setProgressTintList(ColorStateList.valueOf(-13053328));
                bar.setThumbTintList(ColorStateList.valueOf(-13053328));
                bar.setProgressBackgroundTintList(ColorStateList.valueOf(1442840575));
            } catch (Throwable th) {
            }
            root.addView(bar, new LinearLayout.LayoutParams(-1, dp(38.0f)));
            tvTimes = label(a, "00:00 / 00:00", -6642769, 11.0f, false);
            root.addView(tvTimes, new LinearLayout.LayoutParams(-1, -2));
            LinearLayout row = new LinearLayout(a);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, dp(12.0f), 0, 0);
            TextView prev = button(a, "上一首", -14011064, Color.WHITE);
            tvPlay = button(a, "暂停", -13053328, -16045029);
            TextView next = button(a, "下一首", -14011064, Color.WHITE);
            LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(-2, -2);
            prevParams.rightMargin = dp(10.0f);
            row.addView(prev, prevParams);
            LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(-2, -2);
            playParams.rightMargin = dp(10.0f);
            row.addView(tvPlay, playParams);
            row.addView(next, new LinearLayout.LayoutParams(-2, -2));
            root.addView(row, new LinearLayout.LayoutParams(-1, -2));
            lrcScroll = new ScrollView(a);
            lrcView = new TextView(a);
            lrcView.setTextSize(12.0f);
            lrcView.setTextColor(-1996488705);
            lrcView.setLineSpacing(dp(7.0f), 1.0f);
            lrcView.setGravity(Gravity.CENTER_HORIZONTAL);
            lrcScroll.addView(lrcView, new FrameLayout.LayoutParams(-1, -2));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, dp(112.0f));
            lp.topMargin = dp(12.0f);
            root.addView(lrcScroll, lp);
            TextView close = label(a, "收起", -9735552, 13.0f, false);
            close.setPadding(0, dp(12.0f), 0, 0);
            root.addView(close, new LinearLayout.LayoutParams(-1, -2));
            // Changing track clears the lyric state and loadedKey before refreshing, so the cover
            // and lyrics are requested again even if the name and nid pair looks unchanged.
            prev.setOnClickListener(v -> {
                Mu.prev();
                resetTrack();
                refresh();
            });
            next.setOnClickListener(v -> {
                Mu.next();
                resetTrack();
                refresh();
            });
            tvPlay.setOnClickListener(v -> {
                Mu.toggle();
                refresh();
            });
            close.setOnClickListener(v -> {
                try {
                    dlg.dismiss();
                } catch (Throwable th) {
                }
            });
            // The seek is sent only when the touch ends, not on each progress change, so dragging
            // does not trigger a stream of seeks.
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar s) {
                    MuPlayer.dragging = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar s) {
                    MuPlayer.dragging = false;
                    // The progress is in the same unit as Mu.position() once refresh() has set the
                    // max to the duration.
                    Mu.seekTo(s.getProgress());
                }
            });
            dlg = new Dialog(a);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(root);
            Window w = dlg.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                w.setDimAmount(0.66f);
                w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // 90% of the screen width, with height wrapping the content (-2 is WRAP_CONTENT).
                w.setLayout((int) (a.getResources().getDisplayMetrics().widthPixels * 0.9d), -2);
            }
            // Stops the polling loop once the dialog is gone, so refresh no longer runs against
            // its views. A dialog replaced by a newer one leaves the newer one's loop running.
            dlg.setOnDismissListener(d -> {
                try {
                    if (d == dlg) handler.removeCallbacks(tick);
                } catch (Throwable th) {
                }
            });
            dlg.show();
            // Clears state left from any earlier dialog, so the first tick loads the cover and
            // lyrics for the current track.
            resetTrack();
            start();
        } catch (Throwable th) {
        }
    }

    /**
     * Empties the lyric lists and view and clears loadedKey and curLine; it does not touch the
     * cover, which loadCover() clears on the next reload.
     */
    private static void resetTrack() {
        loadedKey = "";
        curLine = -1;
        lyricTimes.clear();
        lyricLines.clear();
        if (lrcView != null) {
            lrcView.setText("");
        }
    }

    private static void start() {
        if (tick != null) {
            handler.removeCallbacks(tick);
        }
        // Each run refreshes once and then reposts itself 500 ms later; only
        // handler.removeCallbacks(tick) stops it.
        tick = new Runnable() {
            @Override
            public void run() {
                MuPlayer.refresh();
                MuPlayer.handler.postDelayed(this, 500L);
            }
        };
        // The first refresh runs 200 ms after start; later ones run every 500 ms.
        handler.postDelayed(tick, 200L);
    }

    /**
     * Runs on the main thread from the loop and from the button handlers. Each view is
     * null-checked, and any Throwable aborts the rest of the update for this tick.
     */
    private static void refresh() {
        try {
            int dur = Mu.duration();
            int pos = Mu.position();
            if (bar != null) {
                // A duration of zero or less leaves the previous max in place, so an unknown
                // duration never sets a zero range.
                if (dur > 0 && bar.getMax() != dur) {
                    bar.setMax(dur);
                }
                if (!dragging) {
                    bar.setProgress(pos);
                } else {
                    // While dragging, the time label follows the thumb; for example, a thumb at
                    // 83450 shows 01:23 even though playback is elsewhere.
                    pos = bar.getProgress();
                }
            }
            if (tvTimes != null) {
                tvTimes.setText(formatTime(pos) + " / " + formatTime(dur));
            }
            String name = Mu.name();
            if (tvTitle != null) {
                tvTitle.setText((name == null || name.length() == 0) ? "—" : name);
            }
            String artist = Mu.artist();
            if (tvArtist != null) {
                if (artist == null) {
                    artist = "";
                }
                tvArtist.setText(artist);
            }
            if (tvPlay != null) {
                tvPlay.setText(Mu.playing() ? "暂停" : "播放");
            }
            // The name and the nid are both in the key, so a change in either counts as a new
            // track; a null name is treated as empty.
            String key = (name == null ? "" : name) + "|" + Mu.nid();
            if (!key.equals(loadedKey)) {
                loadedKey = key;
                curLine = -1;
                loadCover(Mu.cover(), key);
                loadLrc(Mu.nid());
            }
            // renderLrc() is skipped until parsing has filled the lists, which also keeps the
            // no-lyrics text on screen.
            if (!lyricTimes.isEmpty()) {
                renderLrc(pos);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Clears the image at once so the previous track's cover is not shown during the download. It
     * then fetches and decodes the image on a new thread and posts the bitmap to the main thread.
     */
    private static void loadCover(final String url, final String key) {
        if (cover == null) {
            return;
        }
        try {
            cover.setImageDrawable(null);
        } catch (Throwable th) {
        }
        // Only the download whose key is the latest coverKey may set the image. Slower downloads
        // for earlier tracks are dropped, also when the current track has no cover.
        coverKey = key;
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(() -> {
            Bitmap b = null;
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(8000);
                c.setReadTimeout(12000);
                c.setInstanceFollowRedirects(true);
                c.setRequestProperty("User-Agent", "Mozilla/5.0");
                InputStream in = c.getInputStream();
                // decodeStream returns null for data it cannot decode; the null check below then
                // drops the result without posting anything.
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Throwable th) {
                if (c != null) c.disconnect();
            }
            // On a failed connection or a failed decode, the cover stays empty.
            if (b == null) {
                return;
            }
            Bitmap fb = b;
            // The key check runs on the main thread, where coverKey is written, so it compares
            // against the newest request.
            handler.post(() -> {
                try {
                    if (coverKey.equals(key) && cover != null) {
                        cover.setImageBitmap(fb);
                    }
                } catch (Throwable th) {
                }
            });
        }).start();
    }

    /**
     * Resets the lyric state, then downloads the raw lyric text for the nid on a new thread and
     * parses it on the main thread.
     */
    private static void loadLrc(final String id) {
        lyricTimes.clear();
        lyricLines.clear();
        curLine = -1;
        final String base = Mu.baseUrl();
        if (lrcView != null) {
            lrcView.setText("");
        }
        // Without an id or a base URL no request can be built, so the no-lyrics text is shown
        // straight away.
        if (id == null || id.length() == 0 || base == null || base.length() == 0) {
            if (lrcView != null) {
                lrcView.setText("暂无歌词");
                return;
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String raw = "";
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(Mu.baseUrl() + "ncapi.php?__nc=MusicLrc&raw=1&nid=" + id).openConnection();
                    c.setConnectTimeout(8000);
                    c.setReadTimeout(12000);
                    c.setRequestProperty("User-Agent", "Mozilla/5.0");
                    InputStream in = c.getInputStream();
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    // Reads the whole body in 8 KB chunks until read() returns zero or less, then
                    // decodes it once as UTF-8, so multibyte characters are never split across
                    // chunks.
                    while (true) {
                        int n = in.read(buf);
                        if (n <= 0) {
                            break;
                        }
                        bo.write(buf, 0, n);
                    }
                    in.close();
                    raw = new String(bo.toByteArray(), "utf-8");
                } catch (Throwable th) {
                    if (c != null) c.disconnect();
                }
                // After a failed request, raw stays empty, so the parse below yields no lines and
                // the no-lyrics text is shown.
                final String rawText = raw;
                MuPlayer.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Drops the response if the track changed during the download, so an
                            // older track's lyrics never replace the current ones.
                            if (id.equals(Mu.nid())) {
                                MuPlayer.parseLrc(rawText);
                                if (MuPlayer.lyricLines.isEmpty() && MuPlayer.lrcView != null) {
                                    MuPlayer.lrcView.setText("暂无歌词");
                                }
                            }
                        } catch (Throwable th) {
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the two lists from LRC-style text, one entry per line that has at least one timestamp
     * followed by non-empty text. Trimming each line also removes a trailing carriage return from
     * CRLF input.
     */
    private static void parseLrc(String s) {
        lyricTimes.clear();
        lyricLines.clear();
        if (s == null) {
            return;
        }
        for (String line : s.split("\n")) {
            String t = line.trim();
            if (t.length() == 0) {
                continue;
            }
            Matcher m = LRC.matcher(t);
            int time = -1;
            String text = "";
            // the last timestamp on a line wins; the text is whatever follows it
            while (m.find()) {
                // Worked example: [01:23.45] gives min 1, sec 23 and fraction 45, which is padded
                // to 450, so the time is (60 + 23) * 1000 + 450 = 83450 ms.
                int min = Integer.parseInt(m.group(1));
                int sec = Integer.parseInt(m.group(2));
                int ms;
                if (m.group(3) != null) {
                    String frac = m.group(3);
                    // The fraction is read as a decimal part of a second: one digit is tenths and
                    // two digits are hundredths, so 5 becomes 500 ms, 45 becomes 450 ms, and 123
                    // stays 123 ms.
                    if (frac.length() == 1) {
                        frac = frac + "00";
                    } else if (frac.length() == 2) {
                        frac = frac + "0";
                    }
                    ms = Integer.parseInt(frac);
                } else {
                    ms = 0;
                }
                time = (min * 60 + sec) * 1000 + ms;
                // For a line such as [00:10][00:20]text, the first match gives the text
                // [00:20]text, and the second match overwrites it with time 20000 and the text
                // "text".
                text = t.substring(m.end()).trim();
            }
            // Lines with no timestamp, such as headers, and timestamps with nothing after them are
            // dropped.
            if (time >= 0 && text.length() != 0) {
                lyricTimes.add(time);
                lyricLines.add(text);
            }
        }
        // insertion sort of both lists by time
        for (int i = 1; i < lyricTimes.size(); i++) {
            // The sort is needed because renderLrc() scans from the start and stops at the first
            // time later than the position, which is only correct in ascending order.
            int time = lyricTimes.get(i);
            String text = lyricLines.get(i);
            int j = i - 1;
            // Entries shift only on a strictly greater time, so lines with equal times keep their
            // file order.
            while (j >= 0 && lyricTimes.get(j) > time) {
                lyricTimes.set(j + 1, lyricTimes.get(j));
                lyricLines.set(j + 1, lyricLines.get(j));
                j--;
            }
            lyricTimes.set(j + 1, time);
            lyricLines.set(j + 1, text);
        }
    }

    /**
     * Picks the last line whose time is at or before pos. With times 0, 5000 and 9000 and pos
     * 6000, that gives index 1. The whole text is then rebuilt with that line highlighted and
     * scrolled into view.
     */
    private static void renderLrc(int pos) {
        int idx = -1;
        int i = 0;
        while (i < lyricTimes.size() && lyricTimes.get(i) <= pos) {
            idx = i;
            i++;
        }
        // Before the first timestamp nothing is highlighted. When the index is unchanged, the
        // early return avoids rebuilding the spans on every 500 ms tick.
        if (idx < 0 || idx == curLine) {
            return;
        }
        curLine = idx;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int line = 0; line < lyricLines.size(); line++) {
            int s = sb.length();
            // Spans cover the line text but not its trailing newline.
            sb.append(lyricLines.get(line)).append("\n");
            // e is the end of the line text alone, so the spans stop before the newline.
            int e = lyricLines.get(line).length() + s;
            if (line == idx) {
                sb.setSpan(new StyleSpan(Typeface.BOLD), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new ForegroundColorSpan(Color.WHITE), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new RelativeSizeSpan(1.12f), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sb.setSpan(new ForegroundColorSpan(-1996488705), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (lrcView != null) {
            lrcView.setText(sb);
        }
        try {
            Layout l = lrcView.getLayout();
            if (l != null && lrcScroll != null) {
                // The index is clamped to the layout's last line, so getLineTop() is never asked
                // for a line the layout does not have.
                int line = Math.min(idx, Math.max(0, l.getLineCount() - 1));
                // Subtracting a third of the scroll height places the highlighted line about one
                // third of the way down the visible area; negative values are clamped to the top.
                int y = l.getLineTop(line) - (lrcScroll.getHeight() / 3);
                lrcScroll.scrollTo(0, Math.max(0, y));
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Formats milliseconds as minutes and seconds, with negative input shown as 00:00; 83450
     * becomes 01:23, and minutes simply grow past 59, so 3600000 becomes 60:00.
     */
    private static String formatTime(int ms) {
        if (ms < 0) {
            ms = 0;
        }
        int s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }
}
