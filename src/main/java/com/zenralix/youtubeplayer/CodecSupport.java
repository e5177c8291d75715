/*
 * At class load, this asks the device which media types its decoders handle and builds a table
 * from container MIME types to regex patterns for the codec names each container may list.
 * isTypeSupported uses that table to answer a MIME string that may carry a codecs parameter. A
 * container is absent from the table when none of its codecs has a decoder, and the answer is then
 * false. isExternalStorageMounted is a separate check on external storage state.
 */
package com.zenralix.youtubeplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class CodecSupport
{
	/**
	 * Keyed by container type such as "video/mp4" and filled once by the static initializer; it is
	 * not changed afterwards.
	 */
	private static Map<String, CodecGroup> codecGroups = new HashMap<>();

	static
	{
		initCodecs();
	}

	private static void initCodecs()
	{
		// Each rule pairs the decoder MIME type that MediaCodec reports with regexes matched
		// against codec names; the mpeg rule has no patterns.
		CodecRule avc = new CodecRule("video/avc", "avc1.*", "avc3.*");
		CodecRule hevc = new CodecRule("video/hevc", "hev1.*", "hvc1.*");
		CodecRule vp8 = new CodecRule("video/x-vnd.on2.vp8", "vp08.*", "vp8");
		CodecRule vp9 = new CodecRule("video/x-vnd.on2.vp9", "vp09.*", "vp9");
		CodecRule aac = new CodecRule("audio/mp4a-latm", "mp4a.40.*", "mp4a.67");
		CodecRule mpeg = new CodecRule("audio/mpeg");
		CodecRule vorbis = new CodecRule("audio/vorbis", "vorbis");
		CodecRule opus = new CodecRule("audio/opus", "opus");

		MediaCodecInfo[] codecInfos;
		// From API 21 the MediaCodecList instance API is used; older devices fall back to the
		// static index-based calls.
		if (Build.VERSION.SDK_INT >= 21)
		{
			codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
		}
		else
		{
			codecInfos = new MediaCodecInfo[MediaCodecList.getCodecCount()];
			for (int i = 0; i < codecInfos.length; ++i)
			{
				codecInfos[i] = MediaCodecList.getCodecInfoAt(i);
			}
		}
		// Collect every MIME type a decoder on this device can handle
		Set<String> supportedTypes = new HashSet<>();
		for (MediaCodecInfo codecInfo : codecInfos)
		{
			// Encoders are skipped, so a format the device can only encode is not reported as
			// playable.
			if (codecInfo.isEncoder()) continue;
			for (String type : codecInfo.getSupportedTypes())
			{
				supportedTypes.add(type);
			}
		}

		// For example, a device with only avc and aac decoders gives "video/mp4" the avc1, avc3,
		// mp4a.40 and mp4a.67 patterns, while hevc and vp9 add nothing.
		addSupportedRules(supportedTypes, "video/mp4", avc, hevc, vp9, aac);
		addSupportedRules(supportedTypes, "audio/mp4", aac);
		addSupportedRules(supportedTypes, "audio/mpeg", mpeg);
		addSupportedRules(supportedTypes, "audio/aac", aac);
		addSupportedRules(supportedTypes, "audio/webm", vorbis, opus);
		addSupportedRules(supportedTypes, "video/webm", vp8, vp9, vorbis, opus);
	}

	/**
	 * The group for a target is created only when its first supported rule is seen, and each later
	 * supported rule appends its patterns to it.
	 */
	private static void addSupportedRules(Set<String> supportedTypes, String target, CodecRule... codecRules)
	{
		for (CodecRule rule : codecRules)
		{
			if (supportedTypes.contains(rule.mimeType))
			{
				CodecGroup group = codecGroups.get(target);
				if (group == null)
				{
					group = new CodecGroup(target);
					codecGroups.put(target, group);
				}
				group.patterns.addAll(rule.patterns);
			}
		}
	}


	public static boolean isTypeSupported(String mimeType)
	{
		String[] params = mimeType.split(";");
		CodecGroup group = codecGroups.get(params[0]);
		if (group == null)
		{
			return false;
		}
		else
		{
			// Takes the text after "codecs="; with no such parameter, a known container alone
			// counts as supported.
			params = mimeType.split("codecs=");
			if (params.length < 2)
			{
				return true;
			}
			else
			{
				// Strips the surrounding quotes, so "video/mp4; codecs=\"avc1.42E01E, mp4a.40.2\""
				// yields avc1.42E01E and mp4a.40.2.
				if (params[1].charAt(0) == '\"')
				{
					params[1] = params[1].substring(1, params[1].length() - 1);
				}

				// Every listed codec must match at least one supported pattern
				for (String codec : params[1].split(","))
				{
					// A group with no patterns, such as audio/mpeg, accepts any codec name.
					if (group.patterns.size() != 0)
					{
						boolean matched = false;
						for (Pattern pattern : group.patterns)
						{
							// find() matches anywhere in the trimmed name, so the space after each
							// comma does not matter.
							if (pattern.matcher(codec.trim()).find())
							{
								matched = true;
								break;
							}
						}
						if (!matched)
						{
							return false;
						}
					}
				}

				return true;
			}
		}
	}

	public static boolean isExternalStorageMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static class CodecRule
	{
		public List<Pattern> patterns = new ArrayList<>();
		public String mimeType;

		public CodecRule(String mimeType, String... patterns)
		{
			this.mimeType = mimeType;
			for (String item : patterns)
			{
				this.patterns.add(Pattern.compile(item));
			}
		}
	}

	private static class CodecGroup
	{
		public List<Pattern> patterns = new ArrayList();
		public String mimeType;

		public CodecGroup(String mimeType)
		{
			this.mimeType = mimeType;
		}
	}
}
