/*
 * Closes the dialog held in AddSensorActivity.dialog. When the static busy flag is set, it also
 * hides the keyboard for both inputs and finishes the activity with result code 302 and a custom
 * transition.
 */
package com.ralbezo.ihomekit.senson2.ui;

class AddSensorDismissRunnable implements Runnable {

    final AddSensorDialogRunnable task;

    AddSensorDismissRunnable(AddSensorDialogRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (AddSensorActivity.dialog != null) {
            AddSensorActivity.dialog.dismiss();
            // Clearing the static field after dismiss keeps a later run from dismissing the same
            // dialog again.
            AddSensorActivity.dialog = null;
        }
        if (AddSensorActivity.busy) {
            task.activity.hideKeyboard(task.activity.nameInput);
            task.activity.hideKeyboard(task.activity.codeInput);
            task.activity.setResult(302);
            task.activity.finish();
            task.activity.overridePendingTransition(2130968582, 2130968583);
        }
    }
}
