package com.zenralix.youtunes.network2.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands the suggestion response over as its text.
 */
public class SuggestConverterFactory extends Converter.Factory {

    public static SuggestConverterFactory create() {
        return new SuggestConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody body) throws IOException {
                try {
                    return body.string();
                } finally {
                    body.close();
                }
            }
        };
    }
}
