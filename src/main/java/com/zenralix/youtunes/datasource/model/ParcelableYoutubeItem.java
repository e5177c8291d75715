/*
 * Lets a YTMusic.YoutubeItem protobuf message travel through an Android Parcel by wrapping it.
 * writeToParcel passes the message and its class to ProtoParcelableCreator.writeMessage, and
 * CREATOR rebuilds the wrapper via the protected constructor, which reads the message with the
 * shared static creator.
 */
package com.zenralix.youtunes.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralix.youtunes.datasource.ProtoParcelableCreator;
import com.zenralix.youtunes.utility.EscapeProguard;

public class ParcelableYoutubeItem implements Parcelable, EscapeProguard {

    /**
     * Shared by every instance and used only for reading; writing goes through the static
     * writeMessage call.
     */
    private static ProtoParcelableCreator<YTMusic.YoutubeItem> creator
        = new ProtoParcelableCreator<YTMusic.YoutubeItem>(YTMusic.YoutubeItem.class);

    private YTMusic.YoutubeItem mYoutubeItem;

    public ParcelableYoutubeItem(YTMusic.YoutubeItem item) {
        mYoutubeItem = item;
    }

    /**
     * Replaces the wrapped YoutubeItem; the next writeToParcel sends the new one.
     */
    public void setPlaylistInfo(YTMusic.YoutubeItem item) {
        mYoutubeItem = item;
    }

    public YTMusic.YoutubeItem getYoutubeItem() {
        return mYoutubeItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoParcelableCreator.writeMessage(YTMusic.YoutubeItem.class, mYoutubeItem, dest);
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling, so it must keep that name
     * and stay public and static.
     */
    public static final Creator<ParcelableYoutubeItem> CREATOR = new Creator<ParcelableYoutubeItem>() {
        @Override
        public ParcelableYoutubeItem createFromParcel(Parcel source) {
            return new ParcelableYoutubeItem(source);
        }

        @Override
        public ParcelableYoutubeItem[] newArray(int size) {
            return new ParcelableYoutubeItem[size];
        }
    };

    protected ParcelableYoutubeItem(Parcel in) {
        mYoutubeItem = creator.readMessage(in);
    }
}
