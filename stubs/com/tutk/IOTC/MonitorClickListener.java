// Stand-in for the camera SDK (com.tutk): told when the user taps a Monitor.
package com.tutk.IOTC;

public interface MonitorClickListener {

    void OnClick();
}
