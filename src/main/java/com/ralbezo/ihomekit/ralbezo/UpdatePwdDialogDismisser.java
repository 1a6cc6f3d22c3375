/*
 * Delayed step scheduled by UpdatePwdDialogShower. It closes the static loading dialog if one is
 * still shown. When passwordChanged is true, it returns RESULT_OK with the device's uuid and uid
 * as the dev_uuid and dev_uid extras, then finishes UpdatePwdActivity with the page animation.
 * When passwordChanged is false the screen stays open, so the user can try again.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbezo.ihomekit.R;

class UpdatePwdDialogDismisser implements Runnable {
    final UpdatePwdDialogShower showTask;

    UpdatePwdDialogDismisser(UpdatePwdDialogShower showTask) {
        this.showTask = showTask;
    }

    @Override
    public void run() {
        if (UpdatePwdActivity.loadingDialog != null) {
            UpdatePwdActivity.loadingDialog.dismiss();
            UpdatePwdActivity.loadingDialog = null;
        }
        if (showTask.activity.passwordChanged == true) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("dev_uuid", showTask.activity.deviceInfo.uuid);
            bundle.putString("dev_uid", showTask.activity.deviceInfo.uid);
            intent.putExtras(bundle);
            // The result must be set before finish for the caller to receive it.
            showTask.activity.setResult(Activity.RESULT_OK, intent);
            showTask.activity.finish();
            showTask.activity.overridePendingTransition(R.anim.page_open_enter_activity,
                    R.anim.page_open_exit_activity);
        }

    }
}
