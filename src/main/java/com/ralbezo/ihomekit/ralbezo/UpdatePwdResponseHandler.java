/*
 * Handles the camera's 819 reply to a password change. If the first payload byte is 0, the change
 * counts as a success: pendingPassword is written to the view_pwd column of the device row
 * matching deviceInfo.dbId and copied onto deviceInfo, a success message is shown, and
 * passwordChanged is set to true, which UpdatePwdDialogDismisser checks. Any other byte shows the
 * failure message and sets passwordChanged to false.
 */
package com.ralbezo.ihomekit.ralbezo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.DatabaseHelper;

class UpdatePwdResponseHandler extends Handler {
    final UpdatePwdActivity activity;

    UpdatePwdResponseHandler(UpdatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] data = msg.getData().getByteArray("data");
        switch (msg.what) {
            case 819:
                if (data[0] == 0) {

                    SQLiteDatabase sqLiteDatabase = new DatabaseHelper(activity).getDatabase();//获取SQL数据库对象
                    ContentValues contentValues = new ContentValues();//设置一个空的contentvalue，用于程序内存表的存取
                    contentValues.put("view_pwd", activity.pendingPassword);//加入password的项
                    activity.deviceInfo.viewPassword = activity.pendingPassword;//更改设备全局变量里面的密码为更新密码
                    // The row is matched on _id; if no row has that id, nothing is written,
                    // although deviceInfo already holds the new password.
                    sqLiteDatabase.update("device", contentValues, "_id = ?", new String[]{String.valueOf(activity.deviceInfo.dbId)});//根据对象的部分特征在此表中查询，有的话取出来更改
                    sqLiteDatabase.close();//关闭sql对象
                    Log.i("resp", "resp");
                    activity.showMessage(activity.getText(R.string.tip_modify_password_success), 2000, false);
                    activity.passwordChanged = true;
                } else {
                    activity.showMessage(activity.getText(R.string.tip_modify_password_failure), 2000, false);
                    activity.passwordChanged = false;
                }
                break;
        }
    }
}
