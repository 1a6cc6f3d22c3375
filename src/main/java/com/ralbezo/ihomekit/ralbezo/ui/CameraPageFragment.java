/*
 * Keeps three parallel four-slot arrays: items holds what is assigned to each slot, shown holds
 * the camera attached to each Monitor, and the rest are the slot's views. Every change, from
 * addItem, setText, applyFilter, notifyItem, updateTitle and the lifecycle, ends in refresh.
 * refresh posts a message so that updateViews reconciles the slots on the UI thread. A slot's
 * camera and device are found by matching the item's third text to a UID in
 * MultiViewActivity.cameraList; the same index then picks from deviceList. Clearing shown[i] makes
 * updateViews attach that slot again and restart its video.
 */
package com.ralbezo.ihomekit.ralbezo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbezo.ihomekit.Delux.DeviceItem;
import com.ralbezo.ihomekit.DeviceInfo;
import com.ralbezo.ihomekit.LiveViewActivity;
import com.ralbezo.ihomekit.MyCamera;
import com.ralbezo.ihomekit.R;
import com.ralbezo.ihomekit.ralbezo.ConfirmDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One page of the multi-view: four camera slots. A slot with a camera shows its video and state;
 * tapping it opens the live view (request 1), or asks for the password when the camera refused
 * the stored one. An empty slot offers to add a camera; each slot's menu button opens the slot menu.
 */
public class CameraPageFragment extends Fragment implements View.OnClickListener {
	/**
	 * The four id tables are indexed by slot 0 to 3, and position i in each belongs to the same
	 * slot.
	 */
	private static final int[] MONITOR_IDS = {R.id.mv_monitor_0, R.id.mv_monitor_1, R.id.mv_monitor_2, R.id.mv_monitor_3};
	private static final int[] PLACE_IDS = {R.id.btn_monitor_place_1, R.id.btn_monitor_place_2, R.id.btn_monitor_place_3, R.id.btn_monitor_place_4};
	private static final int[] STATUS_IDS = {R.id.status_bar1, R.id.status_bar2, R.id.status_bar3, R.id.status_bar4};
	private static final int[] SETTING_IDS = {R.id.Settingbutton1, R.id.Settingbutton2, R.id.Settingbutton3, R.id.Settingbutton4};

	/**
	 * Set in onAttach by a cast, so a host activity that does not implement CameraCallback fails
	 * with ClassCastException.
	 */
	CameraCallback callback;
	Dialog dialog;
	Handler dismissHandler = new DismissHandler(this);
	private final Handler refreshHandler = new RefreshHandler(this);

	private final DeviceItem[] items = new DeviceItem[4];
	/**
	 * shown[i] is compared by identity with the looked-up camera, so it decides when a Monitor
	 * must be attached again.
	 */
	private final MyCamera[] shown = new MyCamera[4];
	private final com.tutk.IOTC.Monitor[] monitors = new com.tutk.IOTC.Monitor[4];
	private final View[] placeButtons = new View[4];
	private final TextView[] statusBars = new TextView[4];
	/**
	 * UIDs are stored upper-cased, which makes applyFilter, notifyItem and updateViews
	 * case-insensitive.
	 */
	private final Set<String> stopped = new HashSet<String>();
	private String title = "";

	public static CameraPageFragment newInstance(List<DeviceItem> data) {
		CameraPageFragment fragment = new CameraPageFragment();
		if (data != null) {
			for (DeviceItem item : data) {
				// Each item's second number is its slot, and addItem drops numbers outside 0 to 3.
				// The refresh this triggers does nothing while the fragment has no view.
				fragment.addItem(item, item.getSecondNumber());
			}
		}
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (CameraCallback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.multi_monitor_4, container, false);
		for (int i = 0; i < 4; i++) {
			monitors[i] = (com.tutk.IOTC.Monitor) view.findViewById(MONITOR_IDS[i]);
			monitors[i].SetOnMonitorClickListener(new SlotClickListener(this, i));
			placeButtons[i] = view.findViewById(PLACE_IDS[i]);
			placeButtons[i].setOnClickListener(this);
			statusBars[i] = (TextView) view.findViewById(STATUS_IDS[i]);
			view.findViewById(SETTING_IDS[i]).setOnClickListener(this);
			// New Monitor views have nothing attached yet, so shown is reset for them.
			shown[i] = null;
		}
		updateViews();
		return view;
	}

	/** Back from the live view, which stopped the show: each slot's video is started again. */
	@Override
	public void onResume() {
		super.onResume();
		for (int i = 0; i < 4; i++) {
			shown[i] = null;
		}
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The task runs on its own thread, so the pause does not wait for it.
		new Thread(new SendMessageTask(this)).start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		for (int i = 0; i < 4; i++) {
			if (monitors[i] != null) {
				// Detaching releases each Monitor before the views go away. shown is then cleared
				// so that a later view attaches again.
				monitors[i].deattachCamera();
			}
			monitors[i] = null;
			shown[i] = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Each view id is compared against every slot's buttons. The setting button passes on
		// whether the slot has an item, and the menu uses that to tell an empty slot from a filled
		// one.
		for (int i = 0; i < 4; i++) {
			if (v.getId() == PLACE_IDS[i]) {
				openSlot(i);
			} else if (v.getId() == SETTING_IDS[i]) {
				callback.setPageVisible(i, items[i] != null);
			}
		}
	}

	/** A tap on a slot: add a camera, ask for its password, or open its live view. */
	void openSlot(int slot) {
		DeviceItem item = items[slot];
		if (item == null) {
			callback.onDeviceUpdated(null, slot, slot);
			return;
		}
		int index = -1;
		// Matching ignores case and does not stop at the first hit, so the last matching camera
		// wins.
		for (int i = 0; i < MultiViewActivity.cameraList.size(); i++) {
			if (MultiViewActivity.cameraList.get(i).getUID().equalsIgnoreCase(item.getThirdText())) {
				index = i;
			}
		}
		// No match, or an index beyond deviceList, makes the tap do nothing.
		if (index < 0 || index >= MultiViewActivity.deviceList.size()) {
			return;
		}
		DeviceInfo device = MultiViewActivity.deviceList.get(index);
		if (device.wrongPassword) {
			ConfirmDialog confirm = new ConfirmDialog(getActivity(), getString(R.string.connstus_wrong_password),
					getString(R.string.alert_button_ok), getString(R.string.alert_button_cancel));
			// The listener gets the channel position across pages, currentPage * 4 + slot. For
			// example, page 2, slot 1 gives 9.
			confirm.setListener(new PageDialogListener(this, PageAdapter.currentPage * 4 + slot));
			dialog = confirm;
			confirm.show();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("dev_uid", device.uid);
		bundle.putString("dev_uuid", device.uuid);
		bundle.putString("dev_nickname", device.nickName);
		bundle.putString("view_pwd", device.viewPassword);
		bundle.putString("conn_status", device.status);
		// camera_channel is the index in cameraList, not the slot number.
		bundle.putInt("camera_channel", index);
		Intent intent = new Intent(getActivity(), LiveViewActivity.class);
		intent.putExtras(bundle);
		// Started from the activity, so request 1's result goes to the activity's
		// onActivityResult, not to this fragment.
		getActivity().startActivityForResult(intent, 1);
	}

	public void addItem(DeviceItem item, int index) {
		// Indices outside the four slots are ignored.
		if (index >= 0 && index < 4) {
			items[index] = item;
			refresh();
		}
	}

	/** Empties the slots of a device that is gone. */
	public void setText(String uid, String uuid) {
		for (int i = 0; i < 4; i++) {
			if (items[i] != null && items[i].getThirdText().equalsIgnoreCase(uid)) {
				items[i] = null;
			}
		}
		refresh();
	}

	/** Stops showing a device's video until notifyItem. */
	public void applyFilter(String uid) {
		// Upper-casing matches the form that updateViews looks up.
		stopped.add(uid.toUpperCase());
		refresh();
	}

	/** Shows a device's video again, started anew. */
	public void notifyItem(String uid) {
		stopped.remove(uid.toUpperCase());
		for (int i = 0; i < 4; i++) {
			if (items[i] != null && items[i].getThirdText().equalsIgnoreCase(uid)) {
				// Clearing shown makes the next updateViews attach these slots again and start
				// their video, even when the camera object is the same.
				shown[i] = null;
			}
		}
		refresh();
	}

	/** The text of the empty slots. */
	public void updateTitle(String title) {
		this.title = title;
		refresh();
	}

	/** Redraws the slots on the UI thread; callers may be camera threads. */
	public void refresh() {
		// Each call posts one message, and refreshHandler handles it on its own thread.
		refreshHandler.sendEmptyMessage(0x11111111);
	}

	void updateViews() {
		// There is no view before onCreateView returns or after onDestroyView, so nothing is
		// updated then.
		if (getView() == null) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			MyCamera camera = null;
			DeviceInfo device = null;
			if (items[i] != null) {
				// The loop is bounded by both lists, so a camera with no matching device entry is
				// never picked.
				for (int j = 0; j < MultiViewActivity.cameraList.size() && j < MultiViewActivity.deviceList.size(); j++) {
					if (MultiViewActivity.cameraList.get(j).getUID().equalsIgnoreCase(items[i].getThirdText())) {
						camera = MultiViewActivity.cameraList.get(j);
						device = MultiViewActivity.deviceList.get(j);
					}
				}
			}
			// A slot with no found camera, or with a stopped UID, detaches only if something is
			// attached.
			if (camera == null || stopped.contains(camera.getUID().toUpperCase())) {
				if (shown[i] != null) {
					monitors[i].deattachCamera();
					shown[i] = null;
				}
			} else if (shown[i] != camera) {
				monitors[i].mEnableDither = camera.mEnableDither;
				monitors[i].attachCamera(camera, 0);
				shown[i] = camera;
				// The show starts on channel 0 on a new thread, away from the UI thread.
				new Thread(new StartShowTask(this, camera, 0)).start();
			}
			placeButtons[i].setVisibility(items[i] == null ? View.VISIBLE : View.GONE);
			// For example, nickname "Door" with status "Online" shows "Door  Online" with two
			// spaces. A slot with no device, whether empty or with an unmatched UID, shows title.
			statusBars[i].setText(device == null ? title : device.nickName + "  " + (device.status == null ? "" : device.status));
		}
	}
}
