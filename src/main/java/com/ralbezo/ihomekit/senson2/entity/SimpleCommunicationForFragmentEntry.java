/*
 * Carries a list of DeviceItem across Android Parcel boundaries. writeToParcel writes a count and
 * then six values per item. The Parcel constructor, reached through CREATOR, reads them back in
 * the same order to rebuild each item, so both sides must change together.
 */
package com.ralbezo.ihomekit.senson2.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbezo.ihomekit.Delux.DeviceItem;

import java.util.ArrayList;

public class SimpleCommunicationForFragmentEntry implements Parcelable{
	
	public static final Parcelable.Creator<SimpleCommunicationForFragmentEntry> CREATOR = new EntryCreator();
	
	private ArrayList<DeviceItem> items;
	
	public SimpleCommunicationForFragmentEntry(ArrayList<DeviceItem> items){
		this.items = items;
	}

	public ArrayList<DeviceItem> getItems(){
		return items;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// items must be non-null; an empty list writes only the count 0.
		dest.writeInt(items.size());
		for(int i = 0; i < items.size(); i++){
			dest.writeString(items.get(i).getFirstText());
			dest.writeString(items.get(i).getSecondText());
			dest.writeString(items.get(i).getThirdText());
			dest.writeInt(items.get(i).getFirstNumber());
			dest.writeString(items.get(i).getFourthText());
			dest.writeInt(items.get(i).getSecondNumber());
		}
	}
	
	public SimpleCommunicationForFragmentEntry(Parcel in){
		ArrayList<DeviceItem> items = new ArrayList<DeviceItem>();
		int size = in.readInt();
		for(int i = 0; i < size; i++){
			// Java evaluates arguments left to right, so the reads follow the write order: string,
			// string, string, int, string, int.
			items.add(new DeviceItem(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readInt()));
		}
		this.items = items;
	}

}
