/*
 * Click handler that IndexLoadRunnable binds once to kp_play; each click calls muToggle on the
 * shared index owner.
 */
package com.taltevio.neaol;

import android.view.View;

class TogglePlayListener implements View.OnClickListener
{
    private final IndexLoadRunnable task;

    public void onClick(View view)
    {
        task.loader.owner.muToggle();
    }

    TogglePlayListener(IndexLoadRunnable task)
    {
        super();
        this.task = task;
    }
}
