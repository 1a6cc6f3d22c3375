// Stand-in for the camera SDK (com.tutk): told when Camera.setSnapshot has written its picture.
package com.tutk.IOTC;

public interface CameraListener {

    void OnSnapshotComplete();
}
