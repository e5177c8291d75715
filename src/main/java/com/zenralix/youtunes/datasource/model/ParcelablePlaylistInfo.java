/*
 * Lets a YTMusic.PlaylistInfo protobuf message travel through an Android Parcel by wrapping it.
 * writeToParcel hands the message and its class to ProtoParcelableCreator.writeMessage, and
 * CREATOR calls the protected Parcel constructor, which reads the message back through the shared
 * static creator.
 */
package com.zenralix.youtunes.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralix.youtunes.datasource.ProtoParcelableCreator;
import com.zenralix.youtunes.utility.EscapeProguard;

public class ParcelablePlaylistInfo implements Parcelable, EscapeProguard {

    /**
     * Shared by every instance and used only when reading from a Parcel; the write path uses the
     * static writeMessage method instead.
     */
    private static ProtoParcelableCreator<YTMusic.PlaylistInfo> creator
        = new ProtoParcelableCreator<YTMusic.PlaylistInfo>(YTMusic.PlaylistInfo.class);

    private YTMusic.PlaylistInfo mPlaylistInfo;

    public ParcelablePlaylistInfo(YTMusic.PlaylistInfo playlistInfo) {
        mPlaylistInfo = playlistInfo;
    }

    public void setPlaylistInfo(YTMusic.PlaylistInfo playlistInfo) {
        mPlaylistInfo = playlistInfo;
    }

    public YTMusic.PlaylistInfo getPlaylistInfo() {
        return mPlaylistInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoParcelableCreator.writeMessage(YTMusic.PlaylistInfo.class, mPlaylistInfo, dest);
    }

    /**
     * Android locates this field by its name when unmarshalling, so it must keep the name CREATOR
     * and stay public and static.
     */
    public static final Creator<ParcelablePlaylistInfo> CREATOR = new Creator<ParcelablePlaylistInfo>() {
        @Override
        public ParcelablePlaylistInfo createFromParcel(Parcel source) {
            return new ParcelablePlaylistInfo(source);
        }

        @Override
        public ParcelablePlaylistInfo[] newArray(int size) {
            return new ParcelablePlaylistInfo[size];
        }
    };

    protected ParcelablePlaylistInfo(Parcel in) {
        mPlaylistInfo = creator.readMessage(in);
    }
}
