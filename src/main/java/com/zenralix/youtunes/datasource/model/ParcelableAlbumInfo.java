/*
 * Carries a YTMusic.AlbumInfo message through Android Parcels. writeToParcel hands the message to
 * ProtoParcelableCreator.writeMessage, and CREATOR rebuilds a wrapper through the protected Parcel
 * constructor, which reads the message back with a shared reader bound to the same class.
 */
package com.zenralix.youtunes.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralix.youtunes.datasource.ProtoParcelableCreator;
import com.zenralix.youtunes.utility.EscapeProguard;

public class ParcelableAlbumInfo implements Parcelable,EscapeProguard {

    private YTMusic.AlbumInfo mAlbumInfo;
    /**
     * One reader shared by all instances, bound to YTMusic.AlbumInfo so that readMessage yields
     * that type.
     */
    private static ProtoParcelableCreator<YTMusic.AlbumInfo> creator = new ProtoParcelableCreator<>((YTMusic.AlbumInfo.class));

    public ParcelableAlbumInfo(YTMusic.AlbumInfo mAlbumInfo) {
        this.mAlbumInfo = mAlbumInfo;
    }
    public void setAlbumInfo(YTMusic.AlbumInfo mAlbumInfo) {
        this.mAlbumInfo = mAlbumInfo;
    }

    public YTMusic.AlbumInfo getAlbumInfo() {
        return mAlbumInfo;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild objects from a Parcel.
     */
    public static final Creator<ParcelableAlbumInfo> CREATOR = new Creator<ParcelableAlbumInfo>() {
        @Override
        public ParcelableAlbumInfo createFromParcel(Parcel in) {
            return new ParcelableAlbumInfo(in);
        }

        @Override
        public ParcelableAlbumInfo[] newArray(int size) {
            return new ParcelableAlbumInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoParcelableCreator.writeMessage(YTMusic.AlbumInfo.class,mAlbumInfo,dest);
    }

    protected ParcelableAlbumInfo(Parcel in) {
          mAlbumInfo = creator.readMessage(in);
    }


}
