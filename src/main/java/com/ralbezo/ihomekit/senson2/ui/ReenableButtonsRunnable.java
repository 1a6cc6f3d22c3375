/*
 * Delayed task that ends a temporary lock on two buttons. It gives the first button a different
 * background drawable and then enables both buttons again, whichever state they were in.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.widget.Button;

class ReenableButtonsRunnable implements Runnable
{
    private final Button firstButton;

    private final Button secondButton;

    final SensorSwitchClickListener owner;

    ReenableButtonsRunnable(SensorSwitchClickListener owner, Button firstButton,
            Button secondButton)
    {
        this.owner = owner;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void run()
    {
        this.firstButton.setBackgroundResource(2130837714);
        this.secondButton.setEnabled(true);
        this.firstButton.setEnabled(true);
    }
}
