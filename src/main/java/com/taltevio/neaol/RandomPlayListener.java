/*
 * Click handler that IndexLoadRunnable binds once to kp_next; each click calls muRand on the
 * shared index owner.
 */
package com.taltevio.neaol;

import android.view.View;

class RandomPlayListener implements View.OnClickListener
{
    private final IndexLoadRunnable task;

    public void onClick(View view)
    {
        task.loader.owner.muRand();
    }

    RandomPlayListener(IndexLoadRunnable task)
    {
        super();
        this.task = task;
    }
}
