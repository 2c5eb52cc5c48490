/*
 * Click handler bound to kp_m on each weather-success run; a click passes the owner's lei to
 * MuPlayer.show.
 */
package com.taltevio.neaol;

import android.view.View;

class ShowPlayerListener implements View.OnClickListener
{
    private final IndexLoadRunnable task;

    public void onClick(View view)
    {
        MuPlayer.show(task.loader.owner.lei);
    }

    ShowPlayerListener(IndexLoadRunnable task)
    {
        super();
        this.task = task;
    }
}
