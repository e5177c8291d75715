/*
 * Carries a YTMusic.ArtistInfo message through Android Parcels. writeToParcel passes the message
 * to ProtoParcelableCreator.writeMessage, and CREATOR rebuilds a wrapper through the protected
 * Parcel constructor, which reads it back with a shared reader bound to the same class.
 */
package com.zenralix.youtunes.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralix.youtunes.datasource.ProtoParcelableCreator;
import com.zenralix.youtunes.utility.EscapeProguard;

public class ParcelableArtistInfo implements Parcelable,EscapeProguard {

    private YTMusic.ArtistInfo mArtistInfo;
    /**
     * One reader shared by all instances, bound to YTMusic.ArtistInfo so that readMessage yields
     * that type.
     */
    private static ProtoParcelableCreator<YTMusic.ArtistInfo> creator = new ProtoParcelableCreator<>((YTMusic.ArtistInfo.class));

    public ParcelableArtistInfo(YTMusic.ArtistInfo albumInfo) {
        this.mArtistInfo = albumInfo;
    }
    /**
     * Replaces the wrapped artist message.
     */
    public void setAlbumInfo(YTMusic.ArtistInfo mAlbumInfo) {
        this.mArtistInfo = mAlbumInfo;
    }

    public YTMusic.ArtistInfo getArtistInfo() {
        return mArtistInfo;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild objects from a Parcel.
     */
    public static final Creator<ParcelableArtistInfo> CREATOR = new Creator<ParcelableArtistInfo>() {
        @Override
        public ParcelableArtistInfo createFromParcel(Parcel in) {
            return new ParcelableArtistInfo(in);
        }

        @Override
        public ParcelableArtistInfo[] newArray(int size) {
            return new ParcelableArtistInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoParcelableCreator.writeMessage(YTMusic.ArtistInfo.class,mArtistInfo,dest);
    }

    protected ParcelableArtistInfo(Parcel in) {
          mArtistInfo = creator.readMessage(in);
    }


}
