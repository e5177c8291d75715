package com.taltevel.ads.internal.request;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Protobuf messages of the offer query, built with new and setters and encoded on the wire with
 * CodedOutputStream. Fields left unset, empty or zero are not written. The field numbers are the
 * first argument of each write call.
 */
public final class OfferModels {

    private OfferModels() {
    }

    /**
     * Common base: serializes through writeTo. These messages have no builders or parsers, so the
     * MessageLite members for those throw.
     */
    abstract static class Message extends AbstractMessageLite {

        @Override
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream output = CodedOutputStream.newInstance(bytes);
                writeTo(output);
                output.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("Writing to a byte array threw an IOException", e);
            }
        }

        @Override
        public int getSerializedSize() {
            return toByteArray().length;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Parser getParserForType() {
            throw new UnsupportedOperationException();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            throw new UnsupportedOperationException();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            throw new UnsupportedOperationException();
        }

        static void writeString(CodedOutputStream output, int field, String value) throws IOException {
            if (value != null && value.length() > 0) {
                output.writeString(field, value);
            }
        }

        static void writeInt32(CodedOutputStream output, int field, int value) throws IOException {
            if (value != 0) {
                output.writeInt32(field, value);
            }
        }

        static void writeInt64(CodedOutputStream output, int field, long value) throws IOException {
            if (value != 0) {
                output.writeInt64(field, value);
            }
        }

        static void writeFloat(CodedOutputStream output, int field, float value) throws IOException {
            if (value != 0) {
                output.writeFloat(field, value);
            }
        }

        static void writeBool(CodedOutputStream output, int field, boolean value) throws IOException {
            if (value) {
                output.writeBool(field, true);
            }
        }

        static void writeMessage(CodedOutputStream output, int field, Message value) throws IOException {
            if (value != null) {
                output.writeMessage(field, value);
            }
        }
    }

    public static final class OfferQueryMessage extends Message {
        private DeviceInfoMessage deviceInfo;
        private AdInfoMessage adInfo;
        private AppInfoMessage appInfo;
        private String extraInfo;
        private final List<String> adPkgName = new ArrayList<String>();
        private final List<String> adPkgLabel = new ArrayList<String>();
        private int adType;

        public void setDeviceInfo(DeviceInfoMessage deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public void setAdInfo(AdInfoMessage adInfo) {
            this.adInfo = adInfo;
        }

        public void setAppInfo(AppInfoMessage appInfo) {
            this.appInfo = appInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void addAdPkgName(String name) {
            adPkgName.add(name);
        }

        public void addAdPkgLabel(String label) {
            adPkgLabel.add(label);
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeMessage(output, 1, deviceInfo);
            writeMessage(output, 2, adInfo);
            writeMessage(output, 3, appInfo);
            writeString(output, 4, extraInfo);
            for (String name : adPkgName) {
                output.writeString(5, name);
            }
            for (String label : adPkgLabel) {
                output.writeString(6, label);
            }
            writeInt32(output, 7, adType);
        }
    }

    public static final class AppInfoMessage extends Message {
        private String packageName;
        private String versionName;
        private int versionCode;
        private long installTime;
        private String appName;
        private long updateTime;

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setInstallTime(long installTime) {
            this.installTime = installTime;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeString(output, 1, packageName);
            writeString(output, 2, versionName);
            writeInt32(output, 3, versionCode);
            writeInt64(output, 4, installTime);
            writeString(output, 5, appName);
            writeInt64(output, 6, updateTime);
        }
    }

    public static final class DeviceInfoMessage extends Message {
        private String deviceId;
        private boolean rooted;
        private String model;
        private String manufacturer;
        private String language;
        private String osVersion;
        private String screenSize;
        private boolean emulator;
        private boolean debuggable;
        private boolean vpn;
        private boolean proxy;
        private String androidId;
        private String androidIdHash;
        private String channel;
        private String extraA;
        private String extraB;
        private String extraC;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setRooted(boolean rooted) {
            this.rooted = rooted;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setScreenSize(String screenSize) {
            this.screenSize = screenSize;
        }

        public void setEmulator(boolean emulator) {
            this.emulator = emulator;
        }

        public void setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
        }

        public void setVpn(boolean vpn) {
            this.vpn = vpn;
        }

        public void setProxy(boolean proxy) {
            this.proxy = proxy;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAndroidIdHash(String androidIdHash) {
            this.androidIdHash = androidIdHash;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setExtraA(String extraA) {
            this.extraA = extraA;
        }

        public void setExtraB(String extraB) {
            this.extraB = extraB;
        }

        public void setExtraC(String extraC) {
            this.extraC = extraC;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeString(output, 1, deviceId);
            writeBool(output, 2, rooted);
            writeString(output, 3, model);
            writeString(output, 4, manufacturer);
            writeString(output, 5, language);
            writeString(output, 6, osVersion);
            writeString(output, 7, screenSize);
            writeBool(output, 8, emulator);
            writeBool(output, 9, debuggable);
            writeBool(output, 10, vpn);
            writeBool(output, 11, proxy);
            writeString(output, 12, androidId);
            writeString(output, 13, androidIdHash);
            writeString(output, 14, channel);
            writeString(output, 15, extraA);
            writeString(output, 16, extraB);
            writeString(output, 17, extraC);
        }
    }

    public static final class AdInfoMessage extends Message {
        private String versionName;
        private String packageName;
        private long installTime;
        private int sdkVersion;
        private String cpu;
        private float density;
        private long updateTime;
        private ByteString payload;
        private String timezone;
        private int versionCode;
        private String sessionId;
        private String region;
        private String osName;
        private String campaign;
        private String brand;
        private String carrier;
        private String network;
        private String appSource;
        private String locale;
        private String screen;
        private String connection;
        private String ip;
        private String userAgent;
        private long timestamp;
        private String country;
        private int width;
        private int height;
        private String appName;
        private int platformFlag;
        private float heightDp;
        private float widthDp;
        private float densityDp;
        private boolean limited;

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setInstallTime(long installTime) {
            this.installTime = installTime;
        }

        public void setSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setPayload(ByteString payload) {
            this.payload = payload;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public void setCampaign(String campaign) {
            this.campaign = campaign;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setAppSource(String appSource) {
            this.appSource = appSource;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }

        public void setConnection(String connection) {
            this.connection = connection;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPlatformFlag(int platformFlag) {
            this.platformFlag = platformFlag;
        }

        public void setHeightDp(float heightDp) {
            this.heightDp = heightDp;
        }

        public void setWidthDp(float widthDp) {
            this.widthDp = widthDp;
        }

        public void setDensityDp(float densityDp) {
            this.densityDp = densityDp;
        }

        public void setLimited(boolean limited) {
            this.limited = limited;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            writeString(output, 1, versionName);
            writeString(output, 2, packageName);
            writeInt64(output, 3, installTime);
            writeInt32(output, 4, sdkVersion);
            writeString(output, 5, cpu);
            writeFloat(output, 6, density);
            writeInt64(output, 7, updateTime);
            if (payload != null && !payload.isEmpty()) {
                output.writeBytes(8, payload);
            }
            writeString(output, 9, timezone);
            writeInt32(output, 10, versionCode);
            writeString(output, 11, sessionId);
            writeString(output, 12, region);
            writeString(output, 13, osName);
            writeString(output, 14, campaign);
            writeString(output, 15, brand);
            writeString(output, 16, carrier);
            writeString(output, 17, network);
            writeString(output, 18, appSource);
            writeString(output, 19, locale);
            writeString(output, 20, screen);
            writeString(output, 21, connection);
            writeString(output, 22, ip);
            writeString(output, 23, userAgent);
            writeInt64(output, 24, timestamp);
            writeString(output, 25, country);
            writeInt32(output, 26, width);
            writeInt32(output, 27, height);
            writeString(output, 28, appName);
            writeInt32(output, 29, platformFlag);
            writeFloat(output, 30, heightDp);
            writeFloat(output, 31, widthDp);
            writeFloat(output, 32, densityDp);
            writeBool(output, 33, limited);
        }
    }

    /**
     * The answer to an offer query. No caller reads any of its fields, so parse checks the wire
     * format and skips every field.
     */
    public static final class OfferQueryResult extends Message {

        public static OfferQueryResult parse(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream input = CodedInputStream.newInstance(data);
            try {
                int tag;
                do {
                    tag = input.readTag();
                } while (tag != 0 && input.skipField(tag));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return new OfferQueryResult();
        }

        @Override
        public void writeTo(CodedOutputStream output) {
        }
    }
}
