package app.util.system.runtime;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in rdRe(View).
 */
public abstract class ipRdpl_2 implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        rdRe(view);
    }

    public abstract void rdRe(View view);
}
