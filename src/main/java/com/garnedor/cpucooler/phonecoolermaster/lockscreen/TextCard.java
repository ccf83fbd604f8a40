package com.garnedor.cpucooler.phonecoolermaster.lockscreen;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nozzleapi.lockscreen.card.LockScreenCard;

/**
 * A screen saver card whose view is one line of text, written anew each time it is asked for.
 */
abstract class TextCard extends LockScreenCard {

    private final TextView view;

    TextCard(Context context) {
        super(context);
        view = new TextView(context);
    }

    abstract String getText();

    @Override
    public View getView() {
        // The text is recomputed on every request, and the same TextView is returned each time.
        view.setText(getText());
        return view;
    }
}
