/*
 * Lets a YTMusic.TrackInfo protobuf message travel through an Android Parcel by wrapping it.
 * writeToParcel gives the message and its class to ProtoParcelableCreator.writeMessage, and
 * CREATOR rebuilds the wrapper through the protected constructor, which reads the message with the
 * shared static creator.
 */
package com.zenralix.youtunes.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralix.youtunes.datasource.ProtoParcelableCreator;
import com.zenralix.youtunes.utility.EscapeProguard;

public class ParcelableTrackInfo implements Parcelable, EscapeProguard {
    /**
     * Used only on the read side and shared by all instances; writing uses the static writeMessage
     * call.
     */
    private static ProtoParcelableCreator<YTMusic.TrackInfo> creator
        = new ProtoParcelableCreator<YTMusic.TrackInfo>(YTMusic.TrackInfo.class);

    private YTMusic.TrackInfo mTrackInfo;

    public ParcelableTrackInfo(YTMusic.TrackInfo trackInfo) {
        mTrackInfo = trackInfo;
    }

    public void setTrackInfo(YTMusic.TrackInfo trackInfo) {
        mTrackInfo = trackInfo;
    }

    public YTMusic.TrackInfo getTrackInfo() {
        return mTrackInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoParcelableCreator.writeMessage(YTMusic.TrackInfo.class, mTrackInfo, dest);
    }

    /**
     * Android finds this field by its name when unmarshalling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<ParcelableTrackInfo> CREATOR = new Parcelable.Creator<ParcelableTrackInfo>() {
        @Override
        public ParcelableTrackInfo createFromParcel(Parcel source) {
            return new ParcelableTrackInfo(source);
        }

        @Override
        public ParcelableTrackInfo[] newArray(int size) {
            return new ParcelableTrackInfo[size];
        }
    };

    protected ParcelableTrackInfo(Parcel in) {
        mTrackInfo = creator.readMessage(in);
    }
}
