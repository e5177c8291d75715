/*
 * Lets a YTMusic.CategoryInfo protobuf message travel through an Android Parcel by wrapping it.
 * writeToParcel passes the message and its class to ProtoParcelableCreator.writeMessage, and
 * CREATOR rebuilds a wrapper through the protected constructor, which reads the message back with
 * the shared static creator.
 */
package com.zenralix.youtunes.datasource.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralix.youtunes.datasource.ProtoParcelableCreator;
import com.zenralix.youtunes.utility.EscapeProguard;

public class ParcelableCategoryInfo implements Parcelable, EscapeProguard {
    /**
     * One reader for this message class, shared by all instances and used only on the read side;
     * writing goes through the static writeMessage call instead.
     */
    private static ProtoParcelableCreator<YTMusic.CategoryInfo> creator
        = new ProtoParcelableCreator<YTMusic.CategoryInfo>(YTMusic.CategoryInfo.class);

    private YTMusic.CategoryInfo mCategoryInfo;

    public ParcelableCategoryInfo(YTMusic.CategoryInfo categoryInfo) {
        mCategoryInfo = categoryInfo;
    }

    public void setCategoryInfo(YTMusic.CategoryInfo categoryInfo) {
        mCategoryInfo = categoryInfo;
    }

    public YTMusic.CategoryInfo getCategoryInfo() {
        return mCategoryInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ProtoParcelableCreator.writeMessage(YTMusic.CategoryInfo.class, mCategoryInfo, dest);
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling, so it must stay public,
     * static and so named.
     */
    public static final Creator<ParcelableCategoryInfo> CREATOR = new Creator<ParcelableCategoryInfo>() {
        @Override
        public ParcelableCategoryInfo createFromParcel(Parcel source) {
            return new ParcelableCategoryInfo(source);
        }

        @Override
        public ParcelableCategoryInfo[] newArray(int size) {
            return new ParcelableCategoryInfo[size];
        }
    };

    protected ParcelableCategoryInfo(Parcel in) {
        mCategoryInfo = creator.readMessage(in);
    }
}
