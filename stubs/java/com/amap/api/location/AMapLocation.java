// Stand-in for the AMap location SDK's AMapLocation: a fix (or the error of a failed one) with
// the city, the address and the AMap fields the app uses. The app also builds these itself for
// rental sites (the site id rides in the satellites field) and passes them in Intents.
package com.amap.api.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class AMapLocation extends Location {
    private int satellites, errorCode, locationType;
    private String city, address, errorInfo;

    public AMapLocation(String provider) {
        super(provider);
    }

    private AMapLocation(Location location) {
        super(location);
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** 0 for a good fix. */
    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(satellites);
        out.writeInt(errorCode);
        out.writeInt(locationType);
        out.writeString(city);
        out.writeString(address);
        out.writeString(errorInfo);
    }

    public static final Parcelable.Creator<AMapLocation> CREATOR = new Parcelable.Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel in) {
            AMapLocation location = new AMapLocation(Location.CREATOR.createFromParcel(in));
            location.satellites = in.readInt();
            location.errorCode = in.readInt();
            location.locationType = in.readInt();
            location.city = in.readString();
            location.address = in.readString();
            location.errorInfo = in.readString();
            return location;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };
}
