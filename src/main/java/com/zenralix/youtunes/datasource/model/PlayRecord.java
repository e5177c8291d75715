/*
 * Models one entry of play history and maps it to and from a database row. buildPlayRecord makes a
 * record from a TrackInfo stamped with the current time. toContentValues turns a record into
 * column values, storing the TrackInfo as serialized protobuf bytes. Reader fills records back
 * from a Cursor row and parses those bytes.
 */
package com.zenralix.youtunes.datasource.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 播放历史记录
 */
public class PlayRecord {
    private YTMusic.TrackInfo trackInfo;
    private String trackName;
    private long id;
    private long playedTime;
    private String trackId;

    public YTMusic.TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(YTMusic.TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }
    /**
     * trackInfo must be non-null, because its bytes are taken without a check. id is not put, so
     * it is never written through these values.
     */
    public static ContentValues toContentValues(PlayRecord playRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("track_name", playRecord.getTrackName());
        contentValues.put("track_info", playRecord.getTrackInfo().toByteArray());
        contentValues.put("tid", playRecord.getTrackId());
        contentValues.put("play_time", playRecord.getPlayedTime());
        return contentValues;
    }

    public static class Reader {
        private Cursor cursor;

        public Reader(Cursor cursor) {
            this.cursor = cursor;
        }

        public PlayRecord newPlayRecord() {
            PlayRecord result = new PlayRecord();
            updateFromCursor(result);
            return result;
        }

        /**
         * Reads the cursor's current row into an existing record, so the caller must position the
         * cursor first. When track_info is null or fails to parse, trackInfo keeps its earlier
         * value. For a record fresh from newPlayRecord, that value is null. A parse error is only
         * printed.
         */
        public void updateFromCursor(PlayRecord playRecord) {
            playRecord.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
            playRecord.setTrackId(cursor.getString(cursor.getColumnIndex("tid")));
            playRecord.setTrackName(cursor.getString(cursor.getColumnIndex("track_name")));
            playRecord.setPlayedTime(cursor.getLong(cursor.getColumnIndex("play_time")));
            byte[] pb = cursor.getBlob(cursor.getColumnIndex("track_info"));
            if (pb != null) {
                try {
                    playRecord.setTrackInfo(YTMusic.TrackInfo.parseFrom(pb));
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static PlayRecord buildPlayRecord(YTMusic.TrackInfo trackInfo) {
        final PlayRecord record = new PlayRecord();
        record.setTrackInfo(trackInfo);
        record.setTrackId(trackInfo.getId());
        record.setTrackName(trackInfo.getName());
        // Wall-clock epoch milliseconds; id is left at 0.
        record.setPlayedTime(System.currentTimeMillis());
        return record;
    }
}
