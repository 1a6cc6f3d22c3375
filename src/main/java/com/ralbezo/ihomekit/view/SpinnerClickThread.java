/*
 * Thread that, once started, calls perform on the spinner's click listener away from the thread
 * that started it.
 */
package com.ralbezo.ihomekit.view;

class SpinnerClickThread extends Thread {
    final ClickControlledSpinner spinner;

    SpinnerClickThread(ClickControlledSpinner spinner) {
        super();

        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.clickListener.perform();
    }
}
