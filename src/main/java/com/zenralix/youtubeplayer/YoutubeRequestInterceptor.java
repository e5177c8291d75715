package com.zenralix.youtubeplayer;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zenralix.youtubeplayer.trafficsave.StreamDownloader;
import com.zenralix.youtubeplayer.trafficsave.TrafficSaveCache;
import com.zenralix.youtubeplayer.webview.InterceptedResponse;
import com.zenralix.youtubeplayer.webview.PlayerEngine;
import com.zenralix.youtubeplayer.webview.RequestInterceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves selected web player requests from assets or as rewritten responses. Returning null lets
 * the engine load the URL itself, and any exception also ends in null.
 */
public class YoutubeRequestInterceptor implements RequestInterceptor {
	
	private YoutubePlayer player;
	private SignatureDecipherer signatureDecoder;
	private TrafficSaveCache trafficSaveCache;
	private StreamDownloader streamDownloader;
	
	public YoutubeRequestInterceptor(YoutubePlayer player) {
		this.player = player;
		this.signatureDecoder = new SignatureDecipherer(player);
		this.trafficSaveCache = new TrafficSaveCache();
		File cacheDir = CodecSupport.isExternalStorageMounted() ?
				player.getContext().getExternalCacheDir() : player.getContext().getCacheDir();
		this.streamDownloader = new StreamDownloader(cacheDir, trafficSaveCache);
	}
	
	@Override
	public InterceptedResponse interceptRequest(PlayerEngine engine, String url, Map<String, String> headers) {
		try {
			// The player page and the black image come from assets whatever the engine supports.
			if (url.startsWith(System.getProperty("youtube.url", "https://www.youtube.com/") + "ytplayer")) {
				return loadPlayerPage();
				
			} else if (url.startsWith(System.getProperty("youtube.url", "https://www.youtube.com/") + "black.png")) {
				return loadBlackImage();
				
			} else if (engine.supportsFastScript()) {
				if (url.startsWith(System.getProperty("youtube.url", "https://www.youtube.com/") + "get_video_info")) {
					InputStream is = handleVideoInfo(engine, url, headers);
					if (is != null) return new InterceptedResponse("application/x-www-form-urlencoded", null, is);
					
				} else if (url.startsWith("https://s.ytimg.com/yts/jsbin/player") && url.endsWith(".js")) {
					InputStream is = signatureDecoder.openDecodedScript(url, headers);
					if (is != null) return new InterceptedResponse("text/javascript", null, is);
					
				} else if (player.trafficSaveMode) {
					InterceptedResponse resp = trafficSaveCache.getResponse(url, headers);
					if (resp != null) return resp; 

					byte[] data = streamDownloader.download(url, headers);
					if (data != null) {
						Uri  uri = Uri.parse(url);
						String mimeType = uri.getQueryParameter("mime");
						// Falls back to video/mp4 when the URL has no mime parameter.
						if (mimeType == null) mimeType = "video/mp4";
						
						Map<String, String> myHeaders = new HashMap<String, String>();
						myHeaders.put("Content-Type", mimeType);
						myHeaders.put("Connection", "close");
						myHeaders.put("Cache-Control", "no-cache");
						myHeaders.put("Content-Length", Integer.toString(data.length));
						myHeaders.put("Access-Control-Allow-Credentials", "true");
						myHeaders.put("Access-Control-Allow-Origin", "https://www.youtube.com");
						myHeaders.put("Access-Control-Expose-Headers", "Protocol, Content-Length, Content-Type, X-Bandwidth-Est, X-Bandwidth-Est2, X-Bandwidth-Est-Comp, X-Bandwidth-Avg, X-Walltime-Ms");
						resp = new InterceptedResponse(mimeType, null, 200, "OK", myHeaders, new ByteArrayInputStream(data));
						return resp;
					}
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Both traffic-save switches act only when trafficSaveMode is set.
	 */
	public void startTrafficSave(String videoId) {
		if (player.trafficSaveMode) {
			streamDownloader.setVideoId(videoId);
			trafficSaveCache.setActive(true);
		}
	}
	
	public void stopTrafficSave() {
		if (player.trafficSaveMode) {
			trafficSaveCache.setActive(false);
		}
	}
	
	// ************************************************************

	private InterceptedResponse loadPlayerPage() {
		InterceptedResponse resp;
		try {
			InputStream is = player.getContext().getAssets().open("ytplayer.html");
			resp = new InterceptedResponse("text/html", null, is);
		} catch (IOException e) {
			e.printStackTrace();
			// A missing asset still yields a response with a null stream, so the request is not
			// passed on.
			resp = new InterceptedResponse("text/html", null,null);
		}
		return resp;
	}

	private InterceptedResponse loadBlackImage() {
		InterceptedResponse resp;
		try {
			InputStream is = player.getContext().getAssets().open("black.png");
			resp = new InterceptedResponse("image/png", null, is);
		} catch (IOException e) {
			e.printStackTrace();
			resp = new InterceptedResponse("text/html", null,null);
		}
		return resp;
	}

	/**
	 * Downloads the video info, reports any "infringe" value through callback 7, rewrites
	 * adaptive_fmts and returns the re-encoded query. Returns null on any failure.
	 */
	private InputStream handleVideoInfo(PlayerEngine engine, String url, Map<String, String> headers) {
		InputStream is = null;
		
		try {
			String query = downloadText(url, headers, player.userAgent);

			Map<String, String> params = parseQuery(query);

			String infringed = params.get("infringe");
			if (!TextUtils.isEmpty(infringed)) {
				player.scheduleCallback(7, 0, 0, "infringe:" + infringed);
			}
			
			String videoId = params.get("video_id");
			SparseArray<StreamFormat> formats = parseAdaptiveFormats(params.get("adaptive_fmts")); 

			// Keep only the selected streams in hifi mode, otherwise drop all adaptive formats
			if (player.hifiMode) {
				selectStreams(engine, videoId, formats);
			} else {
				// Outside hifi mode adaptive_fmts is sent back empty.
				formats.clear();
			}
			params.put("adaptive_fmts", encodeFormats(formats));

			// Parameter order can change, because the map is a HashMap.
			query = buildQuery(params);

			is = new ByteArrayInputStream(query.getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return is;
	}

	static String downloadText(String url, Map<String, String> headers, String userAgent) throws IOException {
		URL src = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) src.openConnection();
		if (headers != null) for (Map.Entry<String, String> hdr : headers.entrySet())
			conn.setRequestProperty(hdr.getKey(), hdr.getValue());
		conn.setRequestProperty("User-Agent", userAgent);
		ByteArrayOutputStream bufs = new ByteArrayOutputStream();
		try {
			InputStream jsIn = conn.getInputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int len; (len = jsIn.read(buffer)) > 0; ) bufs.write(buffer, 0, len);
			} finally {
				jsIn.close();
			}
		} finally {
			conn.disconnect();
		}

		return new String(bufs.toByteArray(), "UTF-8");
	}

	/**
	 * Parses itag (format) specifications from the source query data string
	 * @param query the adaptive_fmts parameter value to parse
	 * @return the list of formats
	 * @throws UnsupportedEncodingException
	 */
	private static SparseArray<StreamFormat> parseAdaptiveFormats(String query) throws UnsupportedEncodingException {
		SparseArray<StreamFormat> formats = new SparseArray<StreamFormat>();
		// Formats are separated by ',' and fields by '&'. A field "key=" gives an empty value, and
		// a field with no '=' throws, which makes handleVideoInfo return null.
		if (query != null) for (String fmtstr : query.split(",")) {
			Map<String, String> params = new HashMap<String, String>();
			for (String str : fmtstr.split("&")) {
				String[] parts = str.split("=");
				if (parts.length == 1 && str.lastIndexOf('=') >= 0) parts = new String[] { parts[0], "" };
				params.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
			}
			// A format missing any of these five keys is dropped.
			if (!params.containsKey("itag")) continue; // skip invalid format
			if (!params.containsKey("bitrate")) continue; // skip invalid format
			if (!params.containsKey("type")) continue; // skip invalid format
			if (!params.containsKey("clen")) continue; // skip invalid format
			if (!params.containsKey("url")) continue; // skip invalid format
			
			StreamFormat format = new StreamFormat();
			// A non-numeric itag, bitrate or fps throws, and the whole parse fails.
			format.itag = Integer.parseInt(params.get("itag"));
			format.bitrate = Integer.parseInt(params.get("bitrate"));
			format.mimeType = params.get("type");
			format.codecs = params.get("s");
			format.fps = params.containsKey("fps") ? Integer.parseInt(params.get("fps")) : 0;
			format.url = params.get("url");
			format.params = params;

			// Guess whether we can handle this format
			format.hasSignature = CodecSupport.isTypeSupported(format.mimeType);
			
			Log.d("Example-Sec", "itag=" + format.itag + " bitrate=" + format.bitrate + " type=" + format.mimeType  +
					" supported=" + format.hasSignature);
			
			// A repeated itag replaces the earlier entry.
			formats.put(format.itag, format);
		}
		return formats;
	}
	
	/**
	 * Reduces the list to one supported video and one supported audio format. If either kind is
	 * missing, the list is left untouched.
	 */
	private void selectStreams(PlayerEngine engine, String videoId, SparseArray<StreamFormat> adaptiveFmts) {
		// Collect unsupported formats and audio vs. video
		List<StreamFormat> videoFmts = new ArrayList<StreamFormat>();
		List<StreamFormat> audioFmts = new ArrayList<StreamFormat>();
		List<StreamFormat> unsupportedFmts = new ArrayList<StreamFormat>();
		for (int i = 0; i < adaptiveFmts.size(); i++) {
			StreamFormat fmt = adaptiveFmts.valueAt(i);
			if (!fmt.hasSignature) unsupportedFmts.add(fmt);
			else if (fmt.isVideo()) videoFmts.add(fmt);
			else audioFmts.add(fmt);
		}

		// We have no supported video or no supported audio format
		if (videoFmts.size() == 0 || audioFmts.size() == 0) return;

		// Sorted by StreamFormat's own ordering. The first video and the last audio in that order
		// are taken.
		Collections.sort(videoFmts);
		Collections.sort(audioFmts);

		// Cleared only after the check above, so the early return keeps every format.
		adaptiveFmts.clear();

		// Take the first video format
		StreamFormat video = videoFmts.get(0);
		
		// Take the last audio format, preferring the last mp4a one
		StreamFormat audio = audioFmts.get(audioFmts.size() - 1);
		// Searches backwards for mp4a and otherwise keeps the last audio format.
		for (int i = audioFmts.size() - 1; i >= 0; i--)
			if (audioFmts.get(i).mimeType.contains("mp4a")) {
				audio = audioFmts.get(i);
				break;
			}

		adaptiveFmts.put(video.itag, video);
		if (player.trafficSaveMode) {
			video.url += String.format(Locale.ENGLISH, "&ytid=%s&yttype=video", videoId);
			// encodeFormats writes params, not the url field, so the tagged URL must be copied
			// into params as well.
			video.params.put("url", video.url);
		}
		Log.d("Example-Sec", "Selected videostream: itag=" + video.itag + " bitrate=" + video.bitrate + " type=" + video.mimeType);
		
		adaptiveFmts.put(audio.itag, audio);
		if (player.trafficSaveMode) {
			audio.url += String.format(Locale.ENGLISH, "&ytid=%s&yttype=audio", videoId);
			audio.params.put("url", audio.url);
		}
		Log.d("Example-Sec", "Selected audiostream: itag=" + audio.itag + " bitrate=" + audio.bitrate + " type=" + audio.mimeType);
	}
	
	/**
	 * Rebuilds adaptive_fmts: formats joined with ',' and fields with '&'. For example, {itag=1,
	 * url=a b} gives "itag=1&url=a+b", with fields in HashMap order.
	 */
	private static String encodeFormats(SparseArray<StreamFormat> formats) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < formats.size(); i++) {
			if (sb.length() != 0) sb.append(',');
			
			StringBuilder fmtsb = new StringBuilder();
			for (Map.Entry<String, String> entry : formats.valueAt(i).params.entrySet()) {
				if (fmtsb.length() != 0) fmtsb.append('&');
				try { fmtsb.append(URLEncoder.encode(entry.getKey(), "UTF-8")); } 
				catch (Exception ex) { ex.printStackTrace(); }
				fmtsb.append('='); 
				try { fmtsb.append(URLEncoder.encode(entry.getValue(), "UTF-8")); } 
				catch (Exception ex) { ex.printStackTrace(); }
			}
			
			sb.append(fmtsb.toString());
		}
		return sb.toString();
	}
	
	// ************************************************************
	// utility functions
	private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
		Map<String, String> result = new HashMap<String, String>();
		// A repeated key keeps its last value.
		for (String str : query.split("&")) {
			String[] parts = str.split("=");
			if (parts.length == 1 && str.lastIndexOf('=') >= 0) parts = new String[] { parts[0], "" };
			result.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
		}
		return result;
	}
	
	private static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> param : map.entrySet()) {
			if (sb.length() != 0) sb.append('&');
			sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
			sb.append('=');
			sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

}
