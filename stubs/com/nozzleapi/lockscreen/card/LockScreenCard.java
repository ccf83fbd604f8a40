// Stand-in for the screen saver SDK's card: the SDK asks each card for its view when it draws.
package com.nozzleapi.lockscreen.card;

import android.content.Context;
import android.view.View;

public abstract class LockScreenCard {
    protected final Context context;

    public LockScreenCard(Context context) {
        this.context = context;
    }

    public abstract View getView();
}
