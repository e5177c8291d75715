package com.zenralix.youtubeplayer;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.zenralix.youtubeplayer.YoutubePlayer.PlaybackState;
import com.zenralix.youtubeplayer.YoutubePlayer.Quality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Receives calls from the page's JavaScript, copies the reported state into the player and queues
 * player callbacks.
 */
public class PlayerJsBridge {

	private YoutubePlayer player;
	private Handler handler;

	PlayerJsBridge(YoutubePlayer player) {
		this.player = player;
		this.handler = new Handler(Looper.getMainLooper());
	}

	@JavascriptInterface
	public void updateMuted(boolean val) {
		player.mute = val;
	}

	@JavascriptInterface
	public void updateVolume(int vol) {
		player.volume = vol;
	}

	@JavascriptInterface
	public void updatePlaybackRate(double rate) {
		player.rate = rate;
	}

	@JavascriptInterface
	public void setAvailablePlaybackRates(String rates) {
		// A null string leaves availableRates null. Malformed JSON yields an empty array.
		try {
			player.availableRates = parseDoubleArray(rates);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void setVideoLoadFraction(double f) {
		player.videoLoadFraction = f;
	}

	@JavascriptInterface
	public void setCurrentTime(int time) {
		try {
			player.setCurrentTime(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void updatePlaybackQuality(String qualityStr) {
		try {
			Quality quality = Quality.fromValue(qualityStr);
			// Unknown quality names are ignored. Callback 3 is queued only when the quality
			// actually differs.
			if (quality != null) if (quality != player.quality) {
				player.quality = quality;
				player.scheduleCallback(3, 0, 0, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void setAvailableQualityLevels(String qualitiesStr) {
		try {
			// Null clears the list. Unrecognised quality names are dropped, not kept as null.
			if (qualitiesStr == null)
				player.availableQualityLevels = new Quality[] {};
			else {
				String[] qualitiesS = parseStringArray(qualitiesStr);
				List<Quality> qualities = new ArrayList<Quality>();
				for (int i = 0; i < qualitiesS.length; i++) {
					Quality quality = Quality.fromValue(qualitiesS[i]);
					if (quality != null) qualities.add(quality);
				}
				player.availableQualityLevels = qualities.toArray(new Quality[] {});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void setDuration(int duration) {
		player.duration = duration;
	}

	@JavascriptInterface
	public void setVideoUrl(String url) {
		player.videoUrl = url;
	}

	@JavascriptInterface
	public void setVideoEmbedCode(String embedCode) {
		player.videoEmbedCode = embedCode;
	}

	@JavascriptInterface
	public void setPlayList(String playlists) {
		try {
			player.playList = parseStringArray(playlists);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@JavascriptInterface
	public void setPlayListIndex(int index) {
		player.playListIndex = index;
	}
	
	/**
	 * Builds "player.<script>(args)". For example, ("seekTo", 30, true) gives
	 * player.seekTo(30,true), and the string it's becomes 'it\'s'.
	 */
	synchronized void callPlayerScript(String script, Object... args) {
		StringBuilder sb = new StringBuilder();
		sb.append("player.").append(script).append('(');
		for (int i = 0; i < args.length; i++) {
			// String arguments are escaped so they stay a single JS string literal
			if (args[i] instanceof String) sb.append('\'').append(args[i].toString().replace("\\", "\\\\").replace("'", "\\'")).append('\'');
			else sb.append(args[i].toString());
			if (i < args.length - 1) sb.append(',');
		}
		sb.append(')');
		final String scr = sb.toString();
		
		// The copy passed to onYoutubeError has quotes and backslashes stripped so it cannot end
		// that string literal early. refreshYoutubeState runs only if the call did not throw.
		final String cmd = String.format(
				"try{%s;refreshYoutubeState();}catch(error){onYoutubeError('%s', error.message);}", scr,
				scr.replace("\"", "").replace("'", "").replace("\\", ""));

		// The script is run from the main looper, not from the calling thread.
		handler.post(new Runnable(){
			@Override
			public void run() {
				player.webView.evaluateScript(cmd);
			}
		});
	}

	/* **********************************************************************
	 * Player callbacks
	 */
	@JavascriptInterface
	public void onReady(boolean ready) {
		try {
			player.ready = ready;
			player.scheduleCallback(1, 0, 0, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onStateChanged(int stateInt) {
		try { 
			// Unknown state codes leave the state unchanged, but the wake lock below is still set
			// from the current state.
			PlaybackState state = PlaybackState.fromValue(stateInt);
			if (state != null) {
				player.state = state;
				player.scheduleCallback(2, 0, 0, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The wake lock is held only while PLAYING.
		try {
			if (player.state == PlaybackState.PLAYING)
				player.acquireWakeLock();
			else
				player.releaseWakeLock();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onQualityChanged(String qualityStr) {
		try {
			// Unlike updatePlaybackQuality, this queues callback 3 even when the quality is
			// unchanged.
			Quality quality = Quality.fromValue(qualityStr);
			if (quality != null) {
				player.quality = quality;
				player.scheduleCallback(3, 0, 0, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onRateChanged(double rate) {
		if (!Double.isNaN(rate)) {
			try {
				player.rate = rate;
				player.scheduleCallback(4, 0, 0, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void onError(String errMsg) {
		try {
			// Callback 2 for the ERROR state is queued before callback 7, which carries the
			// message.
			player.state = PlaybackState.ERROR;
			player.scheduleCallback(2, 0, 0, null);

			player.scheduleCallback(7, 0, 0, errMsg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@JavascriptInterface
	public void onCommandError(String cmd) {
	}

	@JavascriptInterface
	public void flush() {
		try {
			player.scheduleCallback(5, 0, 0, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Null input gives null. Malformed JSON gives an empty array.
	 */
	private double[] parseDoubleArray(String source) {
		double[] result = null;
		if (source != null) {
			try {
				JSONArray json = new JSONArray(source);
				result = new double[json.length()];
				for (int i = 0; i < result.length; i++)
					result[i] = json.getDouble(i);
			} catch (Exception ex) {
				ex.printStackTrace();
				result = new double[0];
			}
		}
		return result;
	}

	/**
	 * Never returns null. Null input and malformed JSON both give an empty array.
	 */
	private String[] parseStringArray(String source) {
		String[] result = null;
		try {
			if (source == null) result = new String[0];
			else {
				JSONArray json = new JSONArray(source);
				result = new String[json.length()];
				for (int i = 0; i < result.length; i++)
					result[i] = json.getString(i);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = new String[0];
		}
		return result;
	}
}
