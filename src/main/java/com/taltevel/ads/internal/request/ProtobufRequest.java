package com.taltevel.ads.internal.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.virgo.a.a.d_2;
import org.virgo.a.a.e_2;
import org.virgo.volley.AuthFailureError;
import org.virgo.volley.NetworkResponse;
import org.virgo.volley.Request;
import org.virgo.volley.Response;
import org.virgo.volley.l;
import org.virgo.volley.toolbox.HttpHeaderParser;

public abstract class ProtobufRequest<R extends e_2, T extends e_2> extends Request<T> {

   /**
    * Used by c() only when contentType is null or empty.
    */
   private static final String DEFAULT_CONTENT_TYPE = String.format("application/protobuf; charset=%s", "utf-8");
   public String                        acceptType  = "application/octet-stream";
   public String                        contentType = "application/octet-stream";

   private Context                      context;
   private Response.Listener<T>         listener;

   /**
    * Always issues a POST; the listener is held until e() clears it.
    */
   public ProtobufRequest(Context ctx, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
      // POST
      super(1, url, errorListener);
      context = ctx;
      this.listener = listener;
   }

   @Override
   protected void e() {
      super.e();
      // Dropping the listener makes a(T) ignore any later delivery.
      listener = null;
   }

   @Override
   protected void a(T t) {
      if (listener != null) {
         listener.a(t);
      }
   }

   @Override
   public String c() {
      // Falls back to DEFAULT_CONTENT_TYPE when contentType is null or empty.
      return !TextUtils.isEmpty(contentType) ? contentType : DEFAULT_CONTENT_TYPE;
   }

   @Override
   public Map<String, String> b() throws AuthFailureError {
      Map<String, String> headers;
      // The Accept and Content-Type headers are sent only when both fields are non-empty;
      // otherwise the parent's headers are used.
      if (TextUtils.isEmpty(acceptType) || TextUtils.isEmpty(contentType)) {
         headers = super.b();
      } else {
         headers = new HashMap<String, String>();
         headers.put("Accept", acceptType);
         headers.put("Content-Type", contentType);
      }
      return headers;
   }
   
   @Override
   public byte[] d() {
	   // Stays null if encoding throws, so the request goes out without a body.
	   byte[] bytes = null;

	   try {
		   bytes = PayloadCodec.encode(buildMessage().aq());
	   } catch (IOException e) {
		   e.printStackTrace();
	   }
	    
	   return bytes;
   }
   
   @Override
   protected Response<T> a(NetworkResponse response) {
	   Response<T> result = null;
	   byte[] bytes = null;

	   // Any failure in decoding or parsing becomes an error response instead of reaching the
	   // listener.
	   try {
		   bytes = PayloadCodec.decode(response.b);
		   T t = parseResponse(bytes);
		   result = Response.a(t, HttpHeaderParser.a(response));
	   } catch (Exception e) {
		   result = Response.a(new l(e));
	   }
	   
	   return result;
   }

   abstract protected R buildMessage();
   
   abstract protected T parseResponse(byte[] bytes) throws d_2;
}
