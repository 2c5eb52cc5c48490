/*
 * Makes two encrypted requests against main.url, then hands a new IndexLoadRunnable to
 * owner.gj.jmxc, which applies the results to the views. The weather reply is decrypted with
 * AesDecryptor, and on code 200 its data fields are copied into static fields of index. The music
 * reply becomes main.mu_tracks, one pipe-separated row per track with a url; QQ-sourced tracks
 * without a url get one polled from QqPlay. Each request has its own try, so a failure in one
 * still lets the other run and the runnable still be queued.
 */
package com.taltevio.neaol;

import i.runlibrary.app.zf;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

class IndexLoadThread extends Thread
{
    /**
     * Shared with IndexLoadRunnable and every listener, which reach it as loader.owner.
     */
    final index owner;

    public void run()
    {
        try
        {
            String weatherUrl = main.url + "ncapi.php?__nc=Weather";
            String encHtml = owner.wl.hq(weatherUrl, new String[0], "utf-8");
            // Both requests decrypt with the same key and IV taken from main.
            Object res = AesDecryptor.decrypt(encHtml, main.securityKey, main.securityIv);
            if(!owner.zf.dy(res, null))
            {
                zf$json jsonRef = owner.zf.json(res);
                JSONObject jsonObjectRes = jsonRef.json;
                Object code = jsonRef.hq(jsonObjectRes, "code");
                // On any other code nothing is written, so the index weather fields keep earlier
                // values, and IndexLoadRunnable shows those.
                if(owner.zf.dy(code, 200))
                {
                    Object data = jsonRef.hq(jsonObjectRes, "data");
                    Object city = jsonRef.hq(data, "city");
                    // Each field is written only when its own null test passes, as text through
                    // String.valueOf (temp 21 becomes "21"); a field that fails leaves its index
                    // value unchanged.
                    if(!owner.zf.dy(city, null))
                        index.wcity = String.valueOf(city);
                    Object desc = jsonRef.hq(data, "desc");
                    if(!owner.zf.dy(desc, null))
                        index.wdesc = String.valueOf(desc);
                    Object temp = jsonRef.hq(data, "temp");
                    if(!owner.zf.dy(temp, null))
                        index.wtemp = String.valueOf(temp);
                    Object feel = jsonRef.hq(data, "feel");
                    if(!owner.zf.dy(feel, null))
                        index.wfeel = String.valueOf(feel);
                    Object icon = jsonRef.hq(data, "icon");
                    if(!owner.zf.dy(icon, null))
                        index.wicon = String.valueOf(icon);
                    Object isday = jsonRef.hq(data, "isday");
                    if(!owner.zf.dy(isday, null))
                        index.wisday = String.valueOf(isday);
                }
            }
        }
        catch(Throwable throwable) { }
        // Cleared before the request, so a throw before any row is added leaves "", while a throw
        // midway keeps the rows already appended.
        main.mu_tracks = "";
        try
        {
            String musicUrl = main.url + "ncapi.php?__nc=MusicList";
            String encMusic = owner.wl.hq(musicUrl, "utf-8");
            Object mres = AesDecryptor.decrypt(encMusic, main.securityKey, main.securityIv);
            if(!owner.zf.dy(mres, null))
            {
                zf$json mjsonRef = owner.zf.json(mres);
                JSONObject minner = mjsonRef.json;
                Object mcode = mjsonRef.hq(minner, "code");
                if(owner.zf.dy(mcode, 200))
                {
                    JSONArray mjsonArray = mjsonRef.dxlb(minner, "data");
                    // The loop counts msize down to 0, so rows are appended in reverse array
                    // order: for three records, index 2, then 1, then 0.
                    int msize = mjsonRef.cd(mjsonArray);
                    while(msize > 0) 
                    {
                        msize--;
                        JSONObject mrec = mjsonRef.dx(mjsonArray, msize);
                        Object mname = mjsonRef.hq(mrec, "name");
                        Object martist = mjsonRef.hq(mrec, "artist");
                        Object murl = mjsonRef.hq(mrec, "url");
                        Object mcover = mjsonRef.hq(mrec, "cover");
                        Object mid = mjsonRef.hq(mrec, "nid");
                        Object msrc = mjsonRef.hq(mrec, "src");
                        Object mmedia = mjsonRef.hq(mrec, "media");
                        // Only records whose src is "qq" can get a url from QqPlay; other records
                        // keep the url from the reply.
                        if(owner.zf.dy(msrc, "qq"))
                        {
                            if(owner.zf.dy(mmedia, null))
                                mmedia = "";
                            if(owner.zf.dy(murl, null))
                                murl = "";
                            if(owner.zf.dy(murl, ""))
                            {
                                // Ask for the play URL, then poll up to 20 times until it arrives
                                QqPlay.fetch(mid, mmedia);
                                // Each pass sleeps 400 ms, so one track waits at most 20 × 400 = 8
                                // s; setting k to 99 ends the loop on the first usable url.
                                int k = 0;
                                while(k < 20) 
                                {
                                    try
                                    {
                                        Thread.sleep(400L);
                                    }
                                    catch(Throwable throwable) { }
                                    murl = QqPlay.get(mid);
                                    if(!owner.zf.dy(murl, null) && !owner.zf.dy(murl, ""))
                                        k = 99;
                                    else
                                        k++;
                                }
                                // A null left after the last poll becomes "", so the row test
                                // below drops the track.
                                if(owner.zf.dy(murl, null))
                                    murl = "";
                            }
                        }
                        // Records without a url add no row, so every row in mu_tracks carries a
                        // url.
                        if(!owner.zf.dy(murl, null) && !owner.zf.dy(murl, ""))
                        {
                            // Defaults stop a null from being written as the text "null"
                            // into the row.
                            if(owner.zf.dy(mname, null))
                                mname = "\u672A\u547D\u540D";
                            if(owner.zf.dy(martist, null))
                                martist = "";
                            if(owner.zf.dy(mcover, null))
                                mcover = "";
                            if(owner.zf.dy(mid, null))
                                mid = "";
                            // For example, name A, artist B, url u, no cover and nid 7 give the
                            // row "A|B|u||7" plus a newline.
                            String mrow = mname + "|" + martist + "|" + murl + "|" + mcover + "|" + mid + "\n";
                            main.mu_tracks = main.mu_tracks + mrow;
                        }
                    }
                }
            }
        }
        catch(Throwable throwable) { }
        // Reached after both try blocks whatever they threw, so the views are updated after
        // success and failure alike.
        owner.gj.jmxc(new IndexLoadRunnable(this));
    }

    IndexLoadThread(index indexRef)
    {
        super();
        owner = indexRef;
    }
}
