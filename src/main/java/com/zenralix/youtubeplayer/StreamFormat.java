/*
 * Holds one stream's URL, MIME type, codecs and bitrate; sorting orders streams by ascending
 * bitrate, and isVideo checks whether the MIME type mentions video.
 */
package com.zenralix.youtubeplayer;

import java.util.Map;

public class StreamFormat implements Comparable
{
	public String url;
	public String mimeType;
	public Map<String, String> params;
	public int bitrate;
	public int itag;
	public boolean hasSignature;
	public int fps;
	public String codecs;

	@Override
	public int compareTo(Object o)
	{
		return this.compareByBitrate((StreamFormat) o);
	}

	public int compareByBitrate(StreamFormat another)
	{
		return bitrate - another.bitrate;
	}

	public boolean isVideo()
	{
		return mimeType != null && mimeType.contains("video");
	}
}
