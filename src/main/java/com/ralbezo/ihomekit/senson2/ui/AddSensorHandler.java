/*
 * Turns IO-control replies, posted as Messages, into UI actions on AddSensorActivity, reading the
 * device UUID and raw payload from the message Bundle. Message 1079 sets the shared
 * AddSensorActivity.busy flag and shows a toast chosen by the reply status. Message 1549 carries a
 * status followed by an 8-byte sensor ID; on success that ID and the activity's sensor type are
 * returned to the caller and the activity closes.
 */
package com.ralbezo.ihomekit.senson2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.ralbezo.SingleMainActivity;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;

class AddSensorHandler extends Handler {
	final AddSensorActivity activity;
	
	AddSensorHandler(final AddSensorActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {

		Bundle bundle=msg.getData();
		String requestDevice=bundle.getString("requestDevice");//获取设备uuid
		byte[] data=bundle.getByteArray("data");
		DeviceInfo deviceInfo=null;
		// Matching is case-insensitive; if no record or camera has this UUID, the variable stays
		// null.
		for(int i=0;i<SingleMainActivity.records.size();++i){
			if(SingleMainActivity.records.get(i).uuid.equalsIgnoreCase(requestDevice)){
				deviceInfo=SingleMainActivity.records.get(i);
				break;
			}
		}
		MyCamera mCamera = null;
		for (int i = 0; i < SingleMainActivity.cameras.size(); i++) {
			if (SingleMainActivity.cameras.get(i).getUUID().equalsIgnoreCase(requestDevice)) {
				mCamera = SingleMainActivity.cameras.get(i);
				break;
			}
		}
		int result=0;
		
		switch(msg.what){
		case 1079://Add Sensors
			Log.i("AAAA","Add---resp");
			// The first four bytes are read as a little-endian int: bytes 00 00 00 00 give 0,
			// which is treated as success.
			result = Packet.byteArrayToInt_Little(data);
			if(result==0){
				AddSensorActivity.busy=true;
				activity.showToast(activity.getText(2131231431),2000, false);
			}else{
				AddSensorActivity.busy=false;
				activity.showToast(activity.getText(2131231432),2000, false);
			}
			break;
		case 1549://Sensor配对响应
			result = Packet.byteArrayToInt_Little(data);
			byte[] sensor_data=new byte[8];
			// Bytes 4 to 11 hold the sensor ID, so the payload must be at least 12 bytes long or
			// arraycopy throws.
			System.arraycopy(data, 4, sensor_data, 0,8);
			if(result==0){//add sensor success
				String sensorID="";
				try {
					// If the encoding is rejected, the ID stays empty but the success result is
					// still sent.
					sensorID=new String(sensor_data, 0, sensor_data.length, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Bundle b=new Bundle();
				b.putString("sensorID", sensorID);
				Intent intent=new Intent();
				intent.putExtras(b);
				intent.putExtra("sensor_type", activity.sensorType);
				activity.setResult(302,intent);
				activity.finish();
				activity.overridePendingTransition(2130968582, 2130968583);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
