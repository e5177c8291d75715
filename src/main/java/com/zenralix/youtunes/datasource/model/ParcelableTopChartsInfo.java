/*
 * Lets a YTMusic.TopChartsInfo protobuf message travel through an Android Parcel by wrapping it.
 * writeToParcel sends the message and its class to ProtoParcelableCreator.writeMessage, and
 * CREATOR goes through the protected Parcel constructor, which reads the message back with the one
 * static creator shared by all instances.
 */
package com.zenralix.youtunes.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralix.youtunes.datasource.ProtoParcelableCreator;
import com.zenralix.youtunes.utility.EscapeProguard;

public class ParcelableTopChartsInfo implements Parcelable, EscapeProguard {
    private static ProtoParcelableCreator<YTMusic.TopChartsInfo> creator
        = new ProtoParcelableCreator<YTMusic.TopChartsInfo>(YTMusic.TopChartsInfo.class);

    private YTMusic.TopChartsInfo mTopChartsInfo;

    public ParcelableTopChartsInfo(YTMusic.TopChartsInfo topChartsInfo) {
        mTopChartsInfo = topChartsInfo;
    }

    public void setTopChartsInfo(YTMusic.TopChartsInfo topChartsInfo) {
        mTopChartsInfo = topChartsInfo;
    }

    public YTMusic.TopChartsInfo getTopChartsInfo() {
        return mTopChartsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoParcelableCreator.writeMessage(YTMusic.TopChartsInfo.class, mTopChartsInfo, dest);
    }

    /**
     * Android looks this field up by the name CREATOR when unmarshalling, so the name and its
     * public static form must stay.
     */
    public static final Creator<ParcelableTopChartsInfo> CREATOR = new Creator<ParcelableTopChartsInfo>() {
        @Override
        public ParcelableTopChartsInfo createFromParcel(Parcel source) {
            return new ParcelableTopChartsInfo(source);
        }

        @Override
        public ParcelableTopChartsInfo[] newArray(int size) {
            return new ParcelableTopChartsInfo[size];
        }
    };

    protected ParcelableTopChartsInfo(Parcel in) {
        mTopChartsInfo = creator.readMessage(in);
    }
}
