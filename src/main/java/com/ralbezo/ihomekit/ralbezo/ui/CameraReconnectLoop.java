/*
 * Background runnable that waits thirty one-second ticks, then restarts one camera's connection.
 * It uses the uid, view account and view password from its DeviceInfo and then sends a fixed set
 * of IO control requests. An interrupt during any sleep ends the run with no reconnect.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import com.ralbezo.ihomekit.DeviceInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

class CameraReconnectLoop implements Runnable
{
    CameraReconnectLoop(MultiViewActivity activity, Camera camera, DeviceInfo settings)
    {
        this.activity = activity;
        this.camera = camera;
        this.settings = settings;
    }

    @Override
    public void run()
    {
        // The counter goes up once per second, so i reaches 30 only once and the reconnect runs a
        // single time. The loop ends after that.
        int i = 0;

        // reconnects the camera once, after 30 seconds
        while (i < 30)
        {
            try
            {
                Thread.sleep(1000);
                i++;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Restores the interrupt flag that was cleared when the exception was thrown, so
                // the thread's owner can still see it, and returns before any reconnect.
                Thread.currentThread().interrupt();
                return;
            }

            if (i == 30)
            {
                // Runs disconnect, connect by uid, and start on session 0 with the stored
                // credentials, in that order. The requests are then sent on that same session.
                camera.disconnect();
                camera.connect(settings.uid);
                camera.start(0, settings.viewAccount, settings.viewPassword);
                camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                // Requests stream control for the stored channel with the byte value 5. It sits
                // among the device-info, supported-stream, time-zone and guard requests (types
                // 816, 800, 808, 928 and 1056).
                camera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(settings.channel, (byte) 5));
                camera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                camera.sendIOCtrl(0, 928, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
                camera.sendIOCtrl(0, 1056, AVIOCTRLDEFs.SMsgAVIoctrlGetGuardReq.parseContent(0));
            }
        }
    }
    final MultiViewActivity activity;
    private final Camera camera;
    private final DeviceInfo settings;
}
