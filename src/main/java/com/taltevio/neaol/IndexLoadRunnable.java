/*
 * Takes the weather and music data that IndexLoadThread left in static fields of index and main,
 * applies it to the owner's views, and wires click handlers. When zf.dy(index.wcity, "") is false,
 * it fills three text views. For two icon sets it then passes "gone" to every icon and "visible"
 * to the one picked by index.wicon, with sun as the fallback, and decides wk_night from
 * index.wisday. Otherwise it writes two fixed failure texts. The music hint depends on
 * main.mu_tracks, and the play, next and parse handlers are bound only once, guarded by
 * index.mu_bind and index.pv_bind.
 */
package com.taltevio.neaol;

class IndexLoadRunnable implements Runnable
{
    /**
     * The thread that queued this runnable; every listener built here reaches the shared index
     * instance through loader.owner.
     */
    final IndexLoadThread loader;

    public void run()
    {
        if(!loader.owner.zf.dy(index.wcity, ""))
        {
            loader.owner.st.wb(loader.owner.fxv, R.id.wb_wcity).zf(index.wcity);
            loader.owner.st.wb(loader.owner.fxv, R.id.wb_wdesc).zf(index.wdesc);
            loader.owner.st.wb(loader.owner.fxv, R.id.wb_wtemp).zf(index.wtemp);
            // Every icon gets "gone" first, so on a repeat run the icon chosen earlier cannot stay
            // "visible" next to the new one.
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_sun).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_moon).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_partly).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_partly_n).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_cloud).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_rain).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_thunder).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_snow).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_fog).kjd("gone");
            // The chain stops at the first match, and the final else makes sun the default, so a
            // wicon value none of the tests accept, such as "haze", shows w_ic_sun; index.wacv
            // keeps the view that was made visible.
            if(loader.owner.zf.dy(index.wicon, "moon"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_moon).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_moon);
            } else
            if(loader.owner.zf.dy(index.wicon, "partly"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_partly).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_partly);
            } else
            if(loader.owner.zf.dy(index.wicon, "partly_n"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_partly_n).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_partly_n);
            } else
            if(loader.owner.zf.dy(index.wicon, "cloud"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_cloud).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_cloud);
            } else
            if(loader.owner.zf.dy(index.wicon, "rain"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_rain).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_rain);
            } else
            if(loader.owner.zf.dy(index.wicon, "thunder"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_thunder).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_thunder);
            } else
            if(loader.owner.zf.dy(index.wicon, "snow"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_snow).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_snow);
            } else
            if(loader.owner.zf.dy(index.wicon, "fog"))
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_fog).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_fog);
            } else
            {
                loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_sun).kjd("visible");
                index.wacv = loader.owner.st.tx(loader.owner.fxv, R.id.w_ic_sun);
            }
            // The wkb_ set repeats the same hide-all-then-show-one pass, with the same test order
            // and sun fallback, but stores nothing in wacv.
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_sun).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_moon).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_partly).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_partly_n).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_cloud).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_rain).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_thunder).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_snow).kjd("gone");
            loader.owner.st.tx(loader.owner.fxv, R.id.wkb_fog).kjd("gone");
            if(loader.owner.zf.dy(index.wicon, "moon"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_moon).kjd("visible");
            else
            if(loader.owner.zf.dy(index.wicon, "partly"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_partly).kjd("visible");
            else
            if(loader.owner.zf.dy(index.wicon, "partly_n"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_partly_n).kjd("visible");
            else
            if(loader.owner.zf.dy(index.wicon, "cloud"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_cloud).kjd("visible");
            else
            if(loader.owner.zf.dy(index.wicon, "rain"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_rain).kjd("visible");
            else
            if(loader.owner.zf.dy(index.wicon, "thunder"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_thunder).kjd("visible");
            else
            if(loader.owner.zf.dy(index.wicon, "snow"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_snow).kjd("visible");
            else
            if(loader.owner.zf.dy(index.wicon, "fog"))
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_fog).kjd("visible");
            else
                loader.owner.st.tx(loader.owner.fxv, R.id.wkb_sun).kjd("visible");
            // wk_night gets "visible" only when wisday is "0" and wicon is neither "moon" nor
            // "partly_n": wisday "0" with "rain" shows it, while "moon", or wisday "1", hides it.
            // The last else belongs to the outer wisday test.
            if(loader.owner.zf.dy(index.wisday, "0"))
                if(loader.owner.zf.dy(index.wicon, "moon"))
                    loader.owner.st.tx(loader.owner.fxv, R.id.wk_night).kjd("gone");
                else
                if(loader.owner.zf.dy(index.wicon, "partly_n"))
                    loader.owner.st.tx(loader.owner.fxv, R.id.wk_night).kjd("gone");
                else
                    loader.owner.st.tx(loader.owner.fxv, R.id.wk_night).kjd("visible");
            else
                loader.owner.st.tx(loader.owner.fxv, R.id.wk_night).kjd("gone");
            // Unlike the play, next and parse buttons, kp_m gets a new ShowPlayerListener on every
            // run that takes the weather branch.
            loader.owner.st.kp(loader.owner.fxv, R.id.kp_m).sj.dj(new ShowPlayerListener(this));
            // With wfeel set, the tip shows a prefix plus wfeel; otherwise it shows a fixed text
            // naming wttr.in.
            if(!loader.owner.zf.dy(index.wfeel, ""))
                loader.owner.st.wb(loader.owner.fxv, R.id.wb_wtip).zf("\u4F53\u611F " + index.wfeel);
            else
                loader.owner.st.wb(loader.owner.fxv, R.id.wb_wtip).zf("\u6570\u636E\u6765\u81EA wttr.in");
        } else
        {
            // Only the city and tip views change here, so icons and other texts keep whatever an
            // earlier run wrote.
            loader.owner.st.wb(loader.owner.fxv, R.id.wb_wcity).zf("天气");
            loader.owner.st.wb(loader.owner.fxv, R.id.wb_wtip).zf("获取失败，稍后重试");
        }
        // IndexLoadThread clears main.mu_tracks before its music request, so a failed request or
        // an empty list reaches here as "" and gets the first hint.
        if(loader.owner.zf.dy(main.mu_tracks, ""))
            loader.owner.st.wb(loader.owner.fxv, R.id.wb_martist).zf("\u540E\u53F0\u8FD8\u6CA1\u6709\u6DFB\u52A0\u97F3\u4E50");
        else
            loader.owner.st.wb(loader.owner.fxv, R.id.wb_martist).zf("\u70B9\u53F3\u4FA7\u6362\u4E00\u9996\u8BD5\u8BD5");
        // mu_bind is set to "1" before binding, so later runs of this runnable skip rebinding the
        // play and next buttons.
        if(!loader.owner.zf.dy(index.mu_bind, "1"))
        {
            index.mu_bind = "1";
            loader.owner.st.kp(loader.owner.fxv, R.id.kp_play).sj.dj(new TogglePlayListener(this));
            loader.owner.st.kp(loader.owner.fxv, R.id.kp_next).sj.dj(new RandomPlayListener(this));
        }
        // Same once-only guard, kept in a separate flag, for the parse button.
        if(!loader.owner.zf.dy(index.pv_bind, "1"))
        {
            index.pv_bind = "1";
            loader.owner.st.kp(loader.owner.fxv, R.id.kp_parse).sj.dj(new ParseVideoListener(this));
        }
    }

    /**
     * Built by IndexLoadThread.run as its last step, with the thread itself as loader.
     */
    IndexLoadRunnable(IndexLoadThread loader)
    {
        super();
        this.loader = loader;
    }
}
