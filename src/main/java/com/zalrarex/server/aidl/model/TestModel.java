/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing, so the
 * receiving side always gets a fresh, empty instance.
 */
package com.zalrarex.server.aidl.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The argument of TestAidl.test; it carries no fields.
 */
public class TestModel implements Parcelable {

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<TestModel> CREATOR = new Creator<TestModel>() {
		@Override
		public TestModel createFromParcel(Parcel source) {
			return new TestModel();
		}

		@Override
		public TestModel[] newArray(int size) {
			return new TestModel[size];
		}
	};
}
