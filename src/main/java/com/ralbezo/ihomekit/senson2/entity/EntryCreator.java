/*
 * Builds SimpleCommunicationForFragmentEntry objects for Android's Parcelable machinery:
 * createFromParcel and newArray hand off to typed helpers that call the Parcel constructor or
 * allocate an empty array.
 */
package com.ralbezo.ihomekit.senson2.entity;

import android.os.Parcel;
import android.os.Parcelable;

class EntryCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return create(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public SimpleCommunicationForFragmentEntry create(Parcel source){
		return new SimpleCommunicationForFragmentEntry(source);
	}
	
	public SimpleCommunicationForFragmentEntry[] createArray(int size){
		return new SimpleCommunicationForFragmentEntry[size];
	}

}
