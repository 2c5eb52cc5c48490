/*
 * Click handler that IndexLoadRunnable binds once to kp_parse; each click passes "parsevideo" to
 * owner.gj.tz.
 */
package com.taltevio.neaol;

import android.view.View;

class ParseVideoListener implements View.OnClickListener
{
    private final IndexLoadRunnable task;

    public void onClick(View view)
    {
        task.loader.owner.gj.tz("parsevideo");
    }

    ParseVideoListener(IndexLoadRunnable task)
    {
        super();
        this.task = task;
    }
}
