/*
 * A base Volley request that POSTs a protobuf message and parses a protobuf reply, with both
 * bodies passed through PayloadCodec. Subclasses supply buildMessage() for the outgoing message
 * and parseResponse() for the reply bytes. getBody() serializes and encodes the message.
 * parseNetworkResponse() decodes the reply and parses it. deliverResponse() hands the result to
 * the listener until onFinish() clears it. The public acceptType and contentType fields drive the
 * headers.
 */
package com.taltevel.ads.internal.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

public abstract class ProtobufRequest<R extends MessageLite, T extends MessageLite> extends Request<T> {

   /**
    * Used by getBodyContentType() only when contentType is null or empty.
    */
   private static final String DEFAULT_CONTENT_TYPE = String.format("application/protobuf; charset=%s", "utf-8");
   /**
    * Public and mutable; emptying either field makes getHeaders() fall back to Volley's defaults.
    */
   public String                        acceptType  = "application/octet-stream";
   public String                        contentType = "application/octet-stream";

   private Context                      context;
   private Response.Listener<T>         listener;

   /**
    * Always issues a POST; the listener is held until onFinish() clears it.
    */
   public ProtobufRequest(Context ctx, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
      // POST
      super(1, url, errorListener);
      context = ctx;
      this.listener = listener;
   }

   @Override
   protected void onFinish() {
      super.onFinish();
      // Dropping the listener makes deliverResponse(T) ignore any later delivery.
      listener = null;
   }

   @Override
   protected void deliverResponse(T t) {
      if (listener != null) {
         listener.onResponse(t);
      }
   }

   @Override
   public String getBodyContentType() {
      return !TextUtils.isEmpty(contentType) ? contentType : DEFAULT_CONTENT_TYPE;
   }

   @Override
   public Map<String, String> getHeaders() throws AuthFailureError {
      Map<String, String> headers;
      // If either type is empty, Volley's default headers are used and no Accept or Content-Type
      // is set here.
      if (TextUtils.isEmpty(acceptType) || TextUtils.isEmpty(contentType)) {
         headers = super.getHeaders();
      } else {
         headers = new HashMap<String, String>();
         headers.put("Accept", acceptType);
         headers.put("Content-Type", contentType);
      }
      return headers;
   }
   
   @Override
   public byte[] getBody() {
	   byte[] bytes = null;

	   try {
		   // The message is rebuilt on every call. An IOException while encoding leaves the body
		   // null.
		   bytes = PayloadCodec.encode(buildMessage().toByteArray());
	   } catch (IOException e) {
		   e.printStackTrace();
	   }
	    
	   return bytes;
   }
   
   @Override
   protected Response<T> parseNetworkResponse(NetworkResponse response) {
	   Response<T> result = null;
	   byte[] bytes = null;

	   try {
		   bytes = PayloadCodec.decode(response.data);
		   T t = parseResponse(bytes);
		   // Volley's cache entry is taken from the response headers.
		   result = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
	   } catch (Exception e) {
		   // Any failure, from the codec or from protobuf parsing, becomes a ParseError for the
		   // error listener.
		   result = Response.error(new ParseError(e));
	   }
	   
	   return result;
   }

   abstract protected R buildMessage();
   
   abstract protected T parseResponse(byte[] bytes) throws InvalidProtocolBufferException;
}
