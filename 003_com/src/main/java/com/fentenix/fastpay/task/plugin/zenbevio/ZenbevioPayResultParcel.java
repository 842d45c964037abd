/*
 * Carries a payment result JSONObject across an Android Parcel, writing and reading it as one
 * value.
 */
package com.fentenix.fastpay.task.plugin.zenbevio;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ZenbevioPayResultParcel implements Parcelable {

	private JSONObject resultJson;
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){
		public ZenbevioPayResultParcel createFromParcel(final Parcel in){
			return new ZenbevioPayResultParcel(in);
		}

		public ZenbevioPayResultParcel[] newArray(final int size){
			return new ZenbevioPayResultParcel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int arg1) {
		p.writeValue(resultJson);
	}

	/**
	 * Reads with JSONObject's class loader and must mirror writeToParcel: exactly one value, read
	 * in the same position it was written.
	 */
	public ZenbevioPayResultParcel(Parcel p) {
		ClassLoader loader = JSONObject.class.getClassLoader();
		resultJson = (JSONObject) p.readValue(loader);
	}
	
}
