/*
 * Runnable that moves the owning listener's activity task to the back; the true argument allows
 * this even when the activity is not the task root.
 */
package com.ralbezo.ihomekit;

class MoveToBackRunnable implements Runnable {
    final MoveToBackDialogListener owner;

    MoveToBackRunnable(MoveToBackDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.moveTaskToBack(true);
    }
}
