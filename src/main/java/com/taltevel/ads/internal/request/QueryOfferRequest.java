/*
 * Sends an offer query through the protobuf request and parses the reply as an OfferQueryResult.
 * The constructor keeps a package name, a label, extra info and an ad type, skipping null values.
 * Each time the body is built, buildRequestMessage() combines these with device, app and ad fields
 * read from the DeviceInfo2 and AppInfo2 singletons. The class extends the raw base type, so
 * buildMessage() and parseResponse() work in MessageLite.
 */
package com.taltevel.ads.internal.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taltevel.ads.AdsSdk;
import com.taltevel.ads.internal.request.OfferModels.AdInfoMessage;
import com.taltevel.ads.internal.request.OfferModels.AppInfoMessage;
import com.taltevel.ads.internal.request.OfferModels.DeviceInfoMessage;
import com.taltevel.ads.internal.request.OfferModels.OfferQueryMessage;
import com.taltevel.ads.internal.request.OfferModels.OfferQueryResult;
import com.taltevel.ads.internal.util.AppInfo2;
import com.taltevel.ads.internal.util.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.android.volley.Response;

/**
 * Because the base type is raw, the OfferQueryResult listener is passed through without generic
 * checks.
 */
public class QueryOfferRequest extends ProtobufRequest {	
	
   @Override
   protected MessageLite parseResponse(byte[] bytes) throws InvalidProtocolBufferException {
      // Delegates to parseMessage() so the parsing step can be overridden on its own.
      return parseMessage(bytes);
   }

   @Override
   protected MessageLite buildMessage() {
      return buildRequestMessage();
   }
   
   /**
    * Each list holds at most one entry, added in the constructor only when the argument is
    * non-null.
    */
   private List<String> adPkgNames = new ArrayList<String>();
   private List<String> adPkgLabels = new ArrayList<String>();
   /**
    * Starts empty, so setExtraInfo() gets "" when the constructor receives null.
    */
   private String extraInfo = "";
   private Context context2;
   private int adType;
   
   public QueryOfferRequest(Context ctx, 
                            String pkgName, 
                            String pkgLabel, 
                            String extraInfo, 
                            int type, 
                            String url, 
                            Response.Listener<OfferQueryResult> listener, 
                            Response.ErrorListener errorListener) {
      
      super(ctx, url, listener, errorListener);

      context2 = ctx;
      
      // A null name or label leaves its list empty, and the message then carries no entries for
      // it.
      if (pkgName != null) adPkgNames.add(pkgName);
      if (pkgLabel != null) adPkgLabels.add(pkgLabel);
      if (extraInfo != null) this.extraInfo = extraInfo; 
      adType = type;
      
   }
   
   /**
    * Called from getBody(), so a fresh message with fresh device and app data is built each time the
    * body is requested.
    */
   protected OfferQueryMessage buildRequestMessage() {
      Log.d("QueryOfferRequest", "QueryOfferReq buildRequestMessage start");
     OfferQueryMessage msg = new OfferQueryMessage();
     msg.setDeviceInfo(buildDeviceInfo());
     msg.setAdInfo(buildAdInfo());
     msg.setAppInfo(buildAppInfo());
     msg.setExtraInfo(extraInfo);
     for (String n : adPkgNames)
     {
        msg.addAdPkgName(n);
        Log.d("QueryOfferRequest", "addAdPkgNames " + n);
     }
     for (String l : adPkgLabels)
     {
        msg.addAdPkgLabel(l);
        Log.d("QueryOfferRequest", "addAdPkgLabels " + l);
     }
     msg.setAdType(adType);
	 Log.d("QueryOfferRequest", "QueryOfferReq buildRequestMessage end");
	 return msg;
   }
   
   private OfferModels.AppInfoMessage buildAppInfo() {

      AppInfo2 info = AppInfo2.getInstance();
      // refresh() runs before the values are read; buildAdInfo() calls it again, so one message
      // triggers two refreshes.
      info.refresh();

      AppInfoMessage msg = new AppInfoMessage();

      msg.setPackageName(info.getPackageName());
      msg.setVersionName(info.getVersionName());
      msg.setVersionCode(info.getVersionCode());
      msg.setInstallTime(info.getInstallTime());
      msg.setAppName(info.getAppName());
      msg.setUpdateTime(info.getUpdateTime());

      return msg;
   }
   
   private OfferModels.DeviceInfoMessage buildDeviceInfo() {
      DeviceInfoMessage info = new DeviceInfoMessage();
      
      DeviceInfo2 device = DeviceInfo2.getInstance();
      info.setDeviceId(String.valueOf(device.getDeviceCode()));
      // The rooted, emulator, debuggable, VPN and proxy flags are always sent as constant false,
      // not read from the device.
      info.setRooted(false);
      info.setModel(device.getModel());
      info.setManufacturer(device.getManufacturer());
      info.setLanguage(device.getLanguage());
      info.setOsVersion(device.getOsVersion());
      info.setDeviceId(device.getImei());
      info.setScreenSize(device.getScreenSize());
      info.setEmulator(false);
      info.setDebuggable(false);
      info.setVpn(false);
      info.setProxy(false);
      info.setAndroidId(device.getAndroidId());
      // The Android ID field and its hash field both get the same getAndroidId() value.
      info.setAndroidIdHash(device.getAndroidId());
      // A null or empty channel is sent as an empty string.
      info.setChannel(nullToEmpty(AdsSdk.getChannel()));
      info.setExtraA("");
      info.setExtraB("");
      info.setExtraC("");
      
      return info;
   }

   /**
    * Returns s unchanged unless it is null or empty; both of those give "".
    */
   private String nullToEmpty(String s) {
      return TextUtils.isEmpty(s) ? "" : s;
   }

   private OfferModels.AdInfoMessage buildAdInfo() {
	     AdInfoMessage msg = new AdInfoMessage();
	     AppInfo2 info = AppInfo2.getInstance();
	     info.refresh();
	     
	     msg.setVersionName(info.getVersionName());
	     msg.setPackageName(info.getPackageName());
	     msg.setInstallTime(info.getInstallTime());
	     msg.setSdkVersion(info.getSdkVersion());
	     msg.setCpu(info.getCpu());
	     msg.setDensity(info.getDensity());
	     msg.setUpdateTime(info.getUpdateTime());
	     // The ad payload is always an empty byte string.
	     msg.setPayload(ByteString.copyFrom(new byte[0]));
	     msg.setTimezone(info.getTimezone());
	     msg.setVersionCode(info.getVersionCode());
	     msg.setInstallTime(info.getInstallTime());
	     msg.setSessionId(info.getSessionId());
	     msg.setRegion(info.getRegion());
	     msg.setOsName(info.getOsName());
	     msg.setCampaign(info.getCampaign());
	     msg.setBrand(info.getBrand());
	     msg.setCarrier(info.getCarrier());
	     msg.setNetwork(info.getNetwork());
	     msg.setAppSource(info.getAppSource());
	     msg.setLocale(info.getLocale());
	     msg.setScreen(info.getScreen());
	     msg.setConnection(info.getConnection());
	     msg.setIp(info.getIp());
	     msg.setUserAgent(info.getUserAgent());
	     // The casts match the message field types. If a getter returns a floating value, the
	     // fraction is dropped, e.g. 1080.7 becomes 1080.
	     msg.setTimestamp((long)info.getTimestamp());
	     msg.setCountry(info.getCountry());
	     msg.setWidth((int)info.getWidth());
	     msg.setHeight((int)info.getHeight());
	     msg.setAppName(info.getAppName());
	     msg.setPlatformFlag(info.getPlatformFlag());
	     // The dp fields take the same getHeight(), getWidth() and getDensity() values as the raw
	     // fields, but without casts.
	     msg.setHeightDp(info.getHeight());
	     msg.setWidthDp(info.getWidth());
	     msg.setDensityDp(info.getDensity());
	     // The limited flag is always false.
	     msg.setLimited(false);
	     
	     return msg;   
   }
   
   protected OfferQueryResult parseMessage(byte[] data) throws InvalidProtocolBufferException {
	   // A malformed reply throws InvalidProtocolBufferException, which ProtobufRequest catches
	   // and reports as a ParseError.
	   return OfferQueryResult.parse(data);
   }
}
