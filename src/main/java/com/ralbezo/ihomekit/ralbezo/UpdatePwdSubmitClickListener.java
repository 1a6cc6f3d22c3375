/*
 * Validates the change-password form and, when a camera is bound, sends command 818 with the old
 * and new passwords. The checks run in order: the old password must equal currentPassword, then
 * old, new and confirm must each be non-empty, then confirm must equal new; the first failure
 * shows a toast and stops. The new password is kept in pendingPassword for
 * UpdatePwdResponseHandler and applied to the camera object straight away.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.util.Log;
import android.view.View;

import com.ralbezo.ihomekit.R;
import com.tutk.IOTC.AVIOCTRLDEFs;

class UpdatePwdSubmitClickListener implements View.OnClickListener{

    final UpdatePwdActivity activity;
    UpdatePwdSubmitClickListener(UpdatePwdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String oldPassword = activity.oldPasswordEdit.getText().toString(); //得到输入的旧密码值
        activity.pendingPassword = activity.newPasswordEdit.getText().toString();//得到输入的新密码值
        String confirmPassword = activity.confirmPasswordEdit.getText().toString();//得到输入的确认密码值
        if (oldPassword == null
                || !activity.currentPassword.equals(oldPassword)) {
            activity.showToast(activity.getString(R.string.tip_old_password_wrong));//旧密码得和原有的密码一样
            return;
        }

        // This check is reached only after oldPassword has matched currentPassword, so an empty
        // old password gets this far only if currentPassword is empty too.
        if ("".equals(oldPassword)) {
            activity.showToast(activity.getString(R.string.tip_password_empty));//旧密码不能空
            return;
        }

        if ("".equals(activity.pendingPassword)) {
            activity.showToast(activity.getString(R.string.tip_password_empty));//新密码不能空
            return;
        }

        if ("".equals(confirmPassword)) {
            activity.showToast(activity.getString(R.string.tip_password_empty));//确认密码不能空
            return;
        }

        // Comparison is exact and case-sensitive, so "Abc" and "abc" do not match.
        if (!confirmPassword.equals(activity.pendingPassword)) {
            activity.showToast(activity.getString(R.string.tip_password_not_match));//确认密码不能和设置的新密码不同
            return;
        }

        if (activity.camera != null) {
            activity.camera.sendIOCtrl(0, 818,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPassword, activity.pendingPassword));

            // The camera object takes the new password before the device has replied.
            activity.camera.setPassword(activity.pendingPassword);
            // Cleared here; only a success reply handled in UpdatePwdResponseHandler sets it true
            // again.
            activity.passwordChanged = false;
            Log.i("resp", "button");
            activity.showMessage(activity.getText(2131231416), 2000, false);
        }
    }
}
