package com.zenralix.youtubeplayer;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves player scripts rewritten so the signature function is also reachable as decSig. Each
 * rewritten script is cached on disk, keyed by its URL in the "sigdec" preferences.
 */
public class SignatureDecipherer {
	
	/**
	 * Captures the name of the function called right after ".sig||". Names may contain '$'.
	 */
	private static final Pattern sigCallPattern = Pattern.compile("\\.sig\\|\\|([a-zA-Z0-9$]+)\\(");

	private YoutubePlayer player;
	private File cacheDir;
	private SharedPreferences prefs;
	
	public SignatureDecipherer(YoutubePlayer player) {
		this.player = player;

		cacheDir = CodecSupport.isExternalStorageMounted() ?
				player.getContext().getExternalFilesDir("sigdec") : 
				player.getContext().getDir("sigdec", Context.MODE_PRIVATE);
		
		prefs = player.getContext().getSharedPreferences("sigdec", Context.MODE_PRIVATE);
	}

	/**
	 * Returns a stream of the rewritten script, or null on any failure so the request is left to
	 * load normally.
	 */
	public InputStream openDecodedScript(String url, Map<String, String> headers) {
		InputStream result = null;
		File file = null;
		try {
			String cachedPath = prefs.getString(url, null);
			if (cachedPath != null) file = new File(cachedPath);
			
			// A cache entry whose file is gone or empty counts as uncached and is rebuilt.
			if (file != null && file.exists() && file.length() != 0) {
				// we have this file cached;
			} else {
				file = null;
			}
			
			// file == null: this is a new script
			if (file == null) {
				file = File.createTempFile("sigdec", ".js", cacheDir);
				String js = fetchScript(url, headers);
				writeToFile(injectDecSigExport(js), file);
				// The path is recorded only after the write succeeds, so a failed fetch or write
				// leaves no entry behind.
				prefs.edit().putString(url, file.getAbsolutePath()).commit();
			}
			// An empty file is never served.
			if (file.length() != 0) {
				result = new FileInputStream(file); 
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	private String fetchScript(String url, Map<String, String> headers) throws IOException {
		return YoutubeRequestInterceptor.downloadText(url, headers, player.userAgent);
	}
	
	// Finds the signature function and appends code exposing it as decSig after its body
	private String injectDecSigExport(String script)
	{
		Matcher sigCall = sigCallPattern.matcher(script);
		// Without a match the script is returned unchanged.
		if (!sigCall.find()) return script;
		
		String sigFnName = sigCall.group(1);
		// '$' is escaped because it is a regex anchor. This form matches "name=function(x){"; the
		// fallback below matches "function name(x){".
		Matcher sigFnStart = Pattern.compile("(var |\\s|,|;)" + sigFnName.replace("$", "\\$") + "(=function\\((.{1,3})\\)\\{)").matcher(script);
		if (!sigFnStart.find()) {
			sigFnStart = Pattern.compile("function " + sigFnName.replace("$", "\\$") + "(\\((.{1,3})\\)\\{)").matcher(script);
			if (!sigFnStart.find()) return script;
		}
		
		// Scanning starts at the opening brace matched above, so depth becomes 1 on the first
		// character.
		int i = sigFnStart.end() - 1, depth = 0;
		boolean s1 = false, s2 = false, fin = false;
		
		while (i < script.length() && !fin) {
			char c = script.charAt(i++);
			switch (c) {
			case '"':
				if (!s1) s1 = true;
				else if (script.charAt(i - 1) != '\\') s1 = false;
				break;
			case '\'':
				if (!s2) s2 = true;
				else if (script.charAt(i - 1) != '\\') s2 = false;
				break;
			case '{':
				// Braces inside quoted strings do not change depth.
				if (s1 || s2) continue;
				depth++;
				break;
			case '}':
				if (s1 || s2) continue;
				if (--depth == 0) fin = true;
				break;
			}
		}
		
		// If the braces never balance, the script is returned unchanged.
		if (fin) {
			String beginning = script.substring(0, i + 1);
			String end = script.substring(i + 1);
			script = beginning + 
					String.format(Locale.ENGLISH, "document.decSig=%1$s;window.decSig=%1$s;console.decSig=%1$s;", sigFnName) + 
					end;
		}
		
		return script;
	}
	
	private void writeToFile(String content, File file) throws IOException {
		FileOutputStream strm = new FileOutputStream(file);
		try {
			strm.write(content.getBytes());
		} finally {
			strm.close();
		}
	}
}
