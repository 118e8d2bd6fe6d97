// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core): a place (name, address,
// city, coordinates) that travels in intents as a Parcelable.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {
    public String name;
    public String address;
    public String city;
    public LatLng location;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these four fields are parcelled, unlike the SDK's PoiInfo, which also has fields such
     * as uid and phoneNum.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(location.latitude);
        dest.writeDouble(location.longitude);
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel source) {
            PoiInfo poi = new PoiInfo();
            poi.name = source.readString();
            poi.address = source.readString();
            poi.city = source.readString();
            poi.location = new LatLng(source.readDouble(), source.readDouble());
            return poi;
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
