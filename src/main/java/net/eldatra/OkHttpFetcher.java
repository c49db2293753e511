/*
 * Loads an InputStream over HTTP for Glide: it builds an OkHttp request from the GlideUrl and its
 * headers, enqueues it asynchronously, and passes the response body stream, or a failure, to the
 * stored Glide callback. loadData must run first, because it sets the callback and call that
 * onResponse, onFailure and cancel use. cleanup closes the stream and body that onResponse left
 * behind.
 */
package net.eldatra;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A {@link DataFetcher} that loads {@link InputStream}s using the okhttp library.
 */
public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

  private static final String TAG = "OkHttpFetcher";
  private final Call.Factory callFactory;
  private final GlideUrl urlProvider;
  private InputStream responseStream;
  private ResponseBody responseBody;
  private DataFetcher.DataCallback<? super InputStream> callback;
  /**
   * Volatile so that a cancel on another thread reads the latest call stored by loadData.
   */
  private volatile Call call;

  public OkHttpFetcher(Call.Factory callFactory, GlideUrl urlProvider) {
    this.callFactory = callFactory;
    this.urlProvider = urlProvider;
  }

  @Override
  @NonNull
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public void cleanup() {
    // An IOException on close is swallowed so the body below is still closed and the callback
    // still cleared.
    try {
      if (responseStream != null) {
        responseStream.close();
      }
    } catch (IOException e) {
      // Ignored.
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public void cancel() {
    // Read once into a local so the null check and the cancel act on the same Call.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  @NonNull
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void loadData(@NonNull Priority priority,
      @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder().url(urlProvider.toStringUrl());
    for (Map.Entry<String, String> headerEntry : urlProvider.getHeaders().entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(),
          headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    this.callback = callback;

    call = callFactory.newCall(request);
    // Returns at once; OkHttp later calls onResponse or onFailure on this object.
    call.enqueue(this);
  }

  @Override
  public void onFailure(@NonNull Call call, @NonNull IOException e) {
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "OkHttp failed to obtain result", e);
    }
    callback.onLoadFailed(e);
  }

  @Override
  public void onResponse(@NonNull Call call, @NonNull Response response) {
    // Stored even for failed responses so that cleanup can close the body.
    responseBody = response.body();
    if (response.isSuccessful()) {
      // checkNotNull throws if a successful response has no body.
      long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
      responseStream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(responseStream);
    } else {
      // A non-success status, such as 404, is passed on as an HttpException with the status
      // message and code.
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }
}
