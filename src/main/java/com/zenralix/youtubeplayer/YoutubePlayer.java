/*
 * Hosts a web-based YouTube player in a FrameLayout and picks the engine by API level. Public
 * commands are forwarded to page script through PlayerJsBridge, and only once ready is set; before
 * that, most of them are silently dropped. Cached playback fields back the getters, and they have
 * package visibility. scheduleCallback posts a message to a main-looper handler, and that handler
 * passes each change to the matching listener set. A load before ready opens the player page, and
 * the first ready dispatch then reports state and can resume playback.
 */
package com.zenralix.youtubeplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.zenralix.youtubeplayer.webview.LegacyWebViewEngine;
import com.zenralix.youtubeplayer.webview.PlayerEngine;
import com.zenralix.youtubeplayer.webview.SystemWebViewEngine;
import com.zenralix.youtubeplayer.webview.XWalkEngine;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class YoutubePlayer extends FrameLayout
{
	public static final boolean DEBUG_PLAYER = false;

	/**
	 * Fills in the release, model and build ID of this device; getUserAgent returns it through the
	 * userAgent field.
	 */
	private static final String USERAGENT = String.format(Locale.ENGLISH, "Mozilla/5.0 (Linux; Android %s; %s Build/%s) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.86 Crosswalk/17.46.460.1 Mobile Safari/537.36",
		                                                     Build.VERSION.RELEASE,
		                                                     Build.MODEL, Build.ID);

	/**
	 * Message codes handled by PlayerHandler; MSG_PROGRESS_CHANGE carries the progress in arg1 and
	 * MSG_ERROR carries its text in obj.
	 */
	public static final int MSG_READY_CHANGE = 1;
	public static final int MSG_STATE_CHANGE = 2;
	public static final int MSG_QUALITY_CHANGE = 3;
	public static final int MSG_RATE_CHANGE = 4;
	public static final int MSG_STATUS_CHANGE = 5;
	public static final int MSG_PROGRESS_CHANGE = 6;
	public static final int MSG_ERROR = 7;

	String userAgent = USERAGENT;
	boolean ready;
	boolean loop;
	boolean shuffle;
	PlaybackState state = PlaybackState.UNSTARTED;
	/**
	 * Zero means no rate is known yet, and registerRateChangeListener skips its initial callback
	 * while it stays zero.
	 */
	double rate = 0;
	double[] availableRates = new double[0];
	Quality quality = Quality.AUTO;
	Quality[] availableQualityLevels = new Quality[0];
	int duration = 0;
	String videoUrl = null;
	String videoEmbedCode = null;
	String[] playList = new String[0];
	int playListIndex = 0;
	boolean mute = false;
	int volume = 100;
	double videoLoadFraction = 0;
	int currentTime = 0;
	/**
	 * Cleared on the first ready dispatch; setHifiMode reloads the video only after that.
	 */
	private boolean firstReady = true;
	boolean hifiMode = false;
	boolean trafficSaveMode = false;
	/**
	 * Set by setHifiMode and consumed by dispatchReadyChange, which then calls playVideo.
	 */
	private boolean forceAutoPlay = false;

	private PlayerHandler handler;
	PlayerEngine webView;
	private PowerManager.WakeLock wakeLock;
	private PlayerJsBridge js;
	private EmptyPlayerCallback chromeClient;
	private YoutubeRequestInterceptor webClient;
	private Set<ReadyListener> readyChangeListeners;
	private Set<StateListener> stateChangeListeners;
	private Set<QualityListener> playbackQualityChangeListeners;
	private Set<RateListener> playbackRateChangeListeners;
	private Set<StatusListener> statusUpdateListeners;
	private Set<ProgressListener> progressChangeListeners;
	private String videoId;

	public interface ReadyListener
	{
		void onReadyChange(boolean ready);
	}

	public interface StateListener
	{
		void onError(String msg);

		void onStateChange(PlaybackState state);
	}

	public interface QualityListener
	{
		void onQualityChange(Quality quality);
	}

	public interface RateListener
	{
		void onRateChange(double rate);
	}

	public interface StatusListener
	{
		void onStatusUpdate();
	}

	public interface ProgressListener
	{
		void onProgressChange(int progress);
	}

	/**
	 * fromValue returns null for an integer code not listed here.
	 */
	public enum PlaybackState
	{
		UNSTARTED(-1),
		ENDED(0),
		PLAYING(1),
		PAUSED(2),
		BUFFERING(3),
		ERROR(4),
		CUED(5);

		private int value;

		private PlaybackState(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		public static PlaybackState fromValue(int value)
		{
			for (PlaybackState state : values())
			{
				if (state.getValue() == value) return state;
			}
			return null;
		}
	}

	/**
	 * AUTO maps to "default"; fromValue returns null when no value matches, including for a null
	 * argument.
	 */
	public enum Quality
	{
		TINY("tiny"),
		SMALL("small"),
		MEDIUM("medium"),
		LARGE("large"),
		HD720("hd720"),
		HD1080("hd1080"),
		HIRES("hires"),
		AUTO("default");

		private String value;

		Quality(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return value;
		}

		public static Quality fromValue(String value)
		{
			for (Quality quality : values())
			{
				if (TextUtils.equals(quality.getValue(), value)) return quality;
			}
			return null;
		}
	}


	public YoutubePlayer(Context context)
	{
		super(context);
		init();
	}

	public YoutubePlayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public YoutubePlayer(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public YoutubePlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Only the page is replaced; the ready flag, cached fields and listeners are left as they are.
	 */
	public void recycle()
	{
		webView.loadUrl("about:blank");
	}

	/**
	 * The engine must exist before configure and the bridge setup; the bridge is exposed to the
	 * page under the name "remote". The partial wake lock is only taken and dropped through
	 * acquireWakeLock and releaseWakeLock.
	 */
	private void init()
	{
		this.webView = createWebView();
		readyChangeListeners = new HashSet<>();
		stateChangeListeners = new HashSet<>();
		playbackQualityChangeListeners = new HashSet<>();
		playbackRateChangeListeners = new HashSet<>();
		statusUpdateListeners = new HashSet<>();
		progressChangeListeners = new HashSet<>();
		js = new PlayerJsBridge(this);
		webClient = new YoutubeRequestInterceptor(this);
		handler = new PlayerHandler();
		chromeClient = new EmptyPlayerCallback();

		webView.configure();
		webView.addJavascriptInterface(js, "remote");
		webView.setRequestInterceptor(webClient);
		webView.setChromeCallback(chromeClient);

		PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YoutubePlayer");
	}

	/**
	 * Below API 21, the XWalkView class is probed by reflection; if that lookup throws, the legacy
	 * WebView engine is used. API 21 and above always use the system WebView engine.
	 */
	private PlayerEngine createWebView()
	{
		PlayerEngine engine;
		if (Build.VERSION.SDK_INT < 21)
		{
			try
			{
				Class.forName("org.xwalk.core.XWalkView");
				Log.d("LBE-Sec", "Using XWalkView");
				engine = new XWalkEngine(this);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				Log.d("LBE-Sec", "Using Classic WebView");
				engine = new LegacyWebViewEngine(this);
			}
		}
		else
		{
			Log.d("LBE-Sec", "Using Chromium WebView");
			engine = new SystemWebViewEngine(this);
		}


		return engine;
	}

	public String getUserAgent()
	{
		return this.userAgent;
	}

	/**
	 * An empty or null id sets ERROR and notifies state listeners without loading anything.
	 * Otherwise traffic saving starts for the id, and then either page script loads it or, when
	 * not ready, the player page is opened; startTime and quality are not passed on in that second
	 * case.
	 */
	public void loadVideoById(final String videoId, int startTime, Quality quality)
	{
		if (TextUtils.isEmpty(videoId))
		{
			shuffle = false;
			this.videoId = videoId;
			this.state = PlaybackState.ERROR;
			scheduleCallback(MSG_STATE_CHANGE, 0, 0, null);
		}
		else
		{
			shuffle = false;
			this.videoId = videoId;
			webClient.startTrafficSave(videoId);
			if (ready)
			{
				js.callPlayerScript("loadVideoById", videoId, startTime, quality.getValue());
			}
			else
			{
				initializePlayer(videoId);
			}
		}
	}

	/**
	 * Same flow as the three-argument overload, with endTime passed on only when ready.
	 */
	public void loadVideoById(final String videoId, int startTime, int endTime, Quality quality)
	{
		if (TextUtils.isEmpty(videoId))
		{
			shuffle = false;
			this.videoId = videoId;
			this.state = PlaybackState.ERROR;
			scheduleCallback(MSG_STATE_CHANGE, 0, 0, null);
		}
		else
		{
			shuffle = false;
			this.videoId = videoId;
			webClient.startTrafficSave(videoId);
			if (ready)
			{
				js.callPlayerScript("loadVideoById", videoId, startTime, endTime, quality.getValue());
			}
			else
			{
				initializePlayer(videoId);
			}
		}
	}

	/**
	 * Commands sent before ready are dropped, not queued.
	 */
	public void playVideo()
	{
		if (ready) js.callPlayerScript("playVideo");
	}

	public void pauseVideo()
	{
		if (ready) js.callPlayerScript("pauseVideo");
	}

	public void stopVideo()
	{
		if (ready) js.callPlayerScript("stopVideo");
	}

	/**
	 * currentTime is updated at once, without a progress callback.
	 */
	public void seekTo(int seconds, boolean allowSeekAhead)
	{
		if (ready)
		{
			js.callPlayerScript("seekTo", seconds, allowSeekAhead);
			currentTime = seconds;
		}
	}

	public void nextVideo()
	{
		if (ready) js.callPlayerScript("nextVideo");
	}

	public void previousVideo()
	{
		if (ready) js.callPlayerScript("previousVideo");
	}

	public void playVideoAt(int index)
	{
		if (ready)
		{
			js.callPlayerScript("playVideoAt", index);
			playListIndex = index;
		}
	}

	public void mute()
	{
		if (ready) js.callPlayerScript("mute");
	}

	public void unMute()
	{
		if (ready) js.callPlayerScript("unMute");
	}

	public boolean isMuted()
	{
		return mute;
	}

	/**
	 * mute() and unMute() leave the mute field unchanged; volume is cached only when the command
	 * is sent.
	 */
	public void setVolume(int volume)
	{
		if (ready)
		{
			js.callPlayerScript("setVolume", volume);
			this.volume = volume;
		}
	}

	public int getVolume()
	{
		return volume;
	}

	public void setSize(int width, int height)
	{
		if (ready) js.callPlayerScript("setSize", width, height);
	}

	public double getPlaybackRate()
	{
		return rate;
	}

	/**
	 * The rate field is not changed here, so getPlaybackRate keeps returning the value the field
	 * already holds.
	 */
	public void setPlaybackRate(double suggestedRate)
	{
		if (ready) js.callPlayerScript("setPlaybackRate", suggestedRate);
	}

	public double[] getAvailablePlaybackRates()
	{
		return availableRates;
	}

	public void setLoop(boolean loop)
	{
		if (ready)
		{
			js.callPlayerScript("setLoop", loop);
			this.loop = loop;
		}
	}

	public void setShuffle(boolean shuffle)
	{
		if (ready)
		{
			js.callPlayerScript("setShuffle", shuffle);
			this.shuffle = shuffle;
		}
	}

	public double getVideoLoadedFraction()
	{
		return videoLoadFraction;
	}

	public PlaybackState getPlayerState()
	{
		return state;
	}

	public int getCurrentTime()
	{
		return currentTime;
	}

	/**
	 * Stores the time and posts it as arg1, so progress listeners receive it on the main thread.
	 */
	public void setCurrentTime(int time)
	{
		currentTime = time;
		scheduleCallback(MSG_PROGRESS_CHANGE, time, 0, null);
	}

	public Quality getPlaybackQuality()
	{
		return quality;
	}

	public void setPlaybackQuality(Quality suggestedQuality)
	{
		if (ready)
		{
			js.callPlayerScript("setPlaybackQuality", suggestedQuality.getValue());
			quality = suggestedQuality;
		}
	}

	public Quality[] getAvailableQualityLevels()
	{
		return availableQualityLevels;
	}

	public int getDuration()
	{
		return duration;
	}

	public String getVideoUrl()
	{
		return videoUrl;
	}

	public String getVideoEmbedCode()
	{
		return videoEmbedCode;
	}

	public String[] getPlaylist()
	{
		return playList;
	}

	public int getPlaylistIndex()
	{
		return playListIndex;
	}


	/**
	 * A HashSet ignores a duplicate listener; a newly added one is called at once with the current
	 * value, on the caller's thread.
	 */
	public void registerReadyChangeListener(ReadyListener listener)
	{
		boolean added;
		synchronized (this.readyChangeListeners)
		{
			added = this.readyChangeListeners.add(listener);
		}
		if (added) listener.onReadyChange(ready);
	}

	public void unregisterReadyChangeListener(ReadyListener listener)
	{
		synchronized (this.readyChangeListeners)
		{
			this.readyChangeListeners.remove(listener);
		}
	}

	public void registerStateChangeListener(StateListener listener)
	{
		boolean added;
		synchronized (this.stateChangeListeners)
		{
			added = this.stateChangeListeners.add(listener);
		}
		// Null state skips the initial callback.
		if (added && state != null) listener.onStateChange(state);
	}

	public void unregisterStateChangeListener(StateListener listener)
	{
		synchronized (this.stateChangeListeners)
		{
			this.stateChangeListeners.remove(listener);
		}
	}

	public void registerQualityChangeListener(QualityListener listener)
	{
		boolean added;
		synchronized (this.playbackQualityChangeListeners)
		{
			added = this.playbackQualityChangeListeners.add(listener);
		}
		if (added && quality != null) listener.onQualityChange(quality);
	}

	public void unregisterQualityChangeListener(QualityListener listener)
	{
		synchronized (this.playbackQualityChangeListeners)
		{
			playbackQualityChangeListeners.remove(listener);
		}
	}

	public void registerRateChangeListener(RateListener listener)
	{
		boolean added;
		synchronized (this.playbackRateChangeListeners)
		{
			added = this.playbackRateChangeListeners.add(listener);
		}
		if (added && rate != 0) listener.onRateChange(rate);
	}

	public void unregisterRateChangeListener(RateListener listener)
	{
		synchronized (this.playbackRateChangeListeners)
		{
			this.playbackRateChangeListeners.remove(listener);
		}
	}

	/**
	 * Status and progress listeners get no initial callback.
	 */
	public void registerStatusUpdateListener(StatusListener listener)
	{
		synchronized (this.statusUpdateListeners)
		{
			this.statusUpdateListeners.add(listener);
		}
	}

	public void unregisterStatusUpdateListener(StatusListener listener)
	{
		synchronized (this.statusUpdateListeners)
		{
			this.statusUpdateListeners.remove(listener);
		}
	}

	public void registerProgressChangeListener(ProgressListener listener)
	{
		synchronized (this.progressChangeListeners)
		{
			this.progressChangeListeners.add(listener);
		}
	}

	public void unregisterProgressChangeListener(ProgressListener listener)
	{
		synchronized (this.progressChangeListeners)
		{
			this.progressChangeListeners.remove(listener);
		}
	}

	public boolean isHifiMode()
	{
		return this.hifiMode;
	}

	public boolean isTrafficSaveMode()
	{
		return this.trafficSaveMode;
	}

	/**
	 * Hi-fi mode changes only if the engine supports fast script, and traffic save only if it
	 * supports the debug bridge. Turning hi-fi off also forces traffic save off, so
	 * setHifiMode(false, true) leaves trafficSaveMode false.
	 */
	public void setHifiMode(boolean enabled, boolean trafficSave)
	{
		if (webView.supportsFastScript())
		{
			this.hifiMode = enabled;
		}

		if (webView.supportsDebugBridge()) this.trafficSaveMode = trafficSave;
		if (!enabled) this.trafficSaveMode = false;

		// Reload the current video so the new mode takes effect, resuming playback if it was active
		if (!firstReady && this.videoId != null)
		{
			// Playback resumes after the reload only if it was playing or buffering.
			forceAutoPlay = state == PlaybackState.BUFFERING || state == PlaybackState.PLAYING;
			this.loadVideoById(this.videoId, this.currentTime, this.getPlaybackQuality());
		}
	}


	private void initializePlayer(final String videoId)
	{
		String url = String.format(System.getProperty("youtube.url", "https://www.youtube.com/") + "ytplayer?video=%s", videoId);
		webView.loadUrl(url);
	}


	/**
	 * May be called from any thread; messages reach listeners on the main looper in the order they
	 * were sent.
	 */
	void scheduleCallback(int what, int arg1, int arg2, Object obj)
	{
		handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
	}

	/**
	 * The isHeld checks together with synchronized mean repeated calls never stack acquisitions on
	 * the reference-counted wake lock.
	 */
	synchronized void acquireWakeLock()
	{
		if (!wakeLock.isHeld()) wakeLock.acquire();
	}

	synchronized void releaseWakeLock()
	{
		if (wakeLock.isHeld()) wakeLock.release();
	}


	/**
	 * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
	 * posted the message.
	 */
	@SuppressLint("HandlerLeak")
	private class PlayerHandler extends Handler
	{
		public PlayerHandler()
		{
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_READY_CHANGE:
					dispatchReadyChange();
					break;
				case MSG_STATE_CHANGE:
					dispatchStateChange();
					break;
				case MSG_QUALITY_CHANGE:
					dispatchQualityChange();
					break;
				case MSG_RATE_CHANGE:
					dispatchRateChange();
					break;
				case MSG_STATUS_CHANGE:
					dispatchStatusUpdate();
					break;
				case MSG_PROGRESS_CHANGE:
					dispatchProgressChange(msg.arg1);
					break;
				case MSG_ERROR:
					dispatchError((String) msg.obj);
					break;
			}
			super.handleMessage(msg);
		}

		/**
		 * On the first ready, state listeners are also told the current state; then any pending
		 * autoplay set by setHifiMode is carried out.
		 */
		private void dispatchReadyChange()
		{
			synchronized (readyChangeListeners)
			{
				for (ReadyListener l : readyChangeListeners)
				{
					l.onReadyChange(ready);
				}
			}
			if (ready && firstReady)
			{
				firstReady = false;
				dispatchStateChange();
			}
			if (forceAutoPlay)
			{
				forceAutoPlay = false;
				playVideo();
			}
		}

		private void dispatchStateChange()
		{
			// Ending playback stops the traffic saving that loadVideoById started.
			if (state == PlaybackState.ENDED)
			{
				webClient.stopTrafficSave();
			}
			// Each dispatch holds the set's lock while iterating, so register and unregister calls
			// from other threads wait until it finishes.
			synchronized (stateChangeListeners)
			{
				for (StateListener l : stateChangeListeners)
				{
					l.onStateChange(state);
				}
			}
		}

		private void dispatchQualityChange()
		{
			synchronized (playbackQualityChangeListeners)
			{
				for (QualityListener l : playbackQualityChangeListeners)
				{
					l.onQualityChange(quality);
				}
			}
		}

		private void dispatchRateChange()
		{
			synchronized (playbackRateChangeListeners)
			{
				for (RateListener l : playbackRateChangeListeners)
				{
					l.onRateChange(rate);
				}
			}
		}

		private void dispatchStatusUpdate()
		{
			synchronized (statusUpdateListeners)
			{
				for (StatusListener l : statusUpdateListeners)
				{
					l.onStatusUpdate();
				}
			}
		}

		private void dispatchProgressChange(int progress)
		{
			synchronized (progressChangeListeners)
			{
				for (ProgressListener l : progressChangeListeners)
				{
					l.onProgressChange(progress);
				}
			}
		}

		/**
		 * Errors go to StateListener.onError and leave the state field unchanged.
		 */
		private void dispatchError(String reason)
		{
			synchronized (stateChangeListeners)
			{
				for (StateListener l : stateChangeListeners)
				{
					l.onError(reason);
				}
			}
		}
	}
}
