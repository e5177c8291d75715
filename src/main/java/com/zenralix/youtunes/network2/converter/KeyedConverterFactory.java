package com.zenralix.youtunes.network2.converter;

import com.google.protobuf.MessageLite;
import com.zenralix.youtunes.datasource.security.PayloadCodec;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Protobuf bodies in the app's payload encoding: a request message is serialised and encoded with
 * PayloadCodec under the request seed; a response is decoded under the response seed and parsed
 * into the message type the service method returns.
 */
public class KeyedConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");

    private final double requestSeed;
    private final double responseSeed;

    public static KeyedConverterFactory create(double requestSeed, double responseSeed) {
        return new KeyedConverterFactory(requestSeed, responseSeed);
    }

    private KeyedConverterFactory(double requestSeed, double responseSeed) {
        this.requestSeed = requestSeed;
        this.responseSeed = responseSeed;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new Converter<MessageLite, RequestBody>() {
            @Override
            public RequestBody convert(MessageLite message) throws IOException {
                return RequestBody.create(MEDIA_TYPE, PayloadCodec.encryptPayload(message.toByteArray(), requestSeed));
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        final Method parseFrom;
        try {
            parseFrom = ((Class<?>) type).getMethod("parseFrom", byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no parseFrom(byte[]) in " + type, e);
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    byte[] payload = PayloadCodec.decryptPayload(body.bytes(), responseSeed);
                    return parseFrom.invoke(null, (Object) (payload != null ? payload : new byte[0]));
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof IOException) {
                        throw (IOException) cause;
                    }
                    throw new IOException(e);
                } finally {
                    body.close();
                }
            }
        };
    }
}
