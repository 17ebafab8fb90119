/*
 * Bundles many small callback and service implementations into one class, where role and delegate
 * decide which of them an instance serves. Each constructor fixes role and usually stores a
 * delegate, and each method casts delegate to the one type it needs. A method called on a holder
 * built for another purpose therefore fails with ClassCastException. Most roles serve a single
 * method, but onSuccess and onError branch on role. parseUsbPackets is the one method that keeps
 * state across calls: it stores its leftover bytes back in delegate. Several interface methods
 * just return constants.
 */
package app.bridge2;

import app.capture.HttpResponse;
import app.quirk.DeviceQuirks;
import app.gatt.codec.Logger;
import app.gatt.codec.TransportLogging;

import androidx.core.util.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi21;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.NoSuchPaddingException;

import tasks.Clock;
import tasks.SystemClock;
import tasks.ServiceHolder;
import futures.Function;
import java.util.function.Supplier;
import app.futures.Futures;
import futures.ListFutureImpl;
import functional.Mapper;
import app.concurrent.ListenableFuture;
import app.concurrent.Completer;
import app.concurrent.Resolver;
import sync.SettableTask;
import inject.ResultData;
import inject.ResultSource;
import crypto.KeyProvider;
import crypto.KeyDeriver;
import segments.Sampler;
import guard.TimeAdjuster;
import menu.MenuCallback;
import samples.Sample;
import io.flutter.plugin.common.BinaryMessenger;
import channel.EventListener;
import channel.Listener;
import io.flutter.plugin.common.BasicMessageChannel;
import serialization.Codec;
import callbacks.Callback;
import cameraplugin.CameraHolder;
import app.recorder.VideoEncoderSession;
import videoencoder.BufferPipeline;
import videoencoder.InputBuffer;
import time.TimestampProvider;
import ids.IdProvider;
import events.EventStore;
import backend.TransportRequest;
import transport.Config;
import encoders.JsonDataEncoder;
import json.EncoderSettings;
import json.JsonRequestWriter;
import cct.LogRequest;
import cct.ResponseParser;
import actionbar.MenuHolder;
import audio.AudioSink;
import audio.EventDispatcher;
import audio.ErrorNotifier;
import persistence.DatabaseHolder;
import textview.TextHelper;
import app.encoder.EncodeException;
import kotlin.jvm.internal.Intrinsics;

public class AdapterHolder implements
    Clock, Function, Resolver, Supplier, EventListener, ResultSource, KeyProvider, Sampler,
    TimeAdjuster, MenuCallback {

    /**
     * Picks the branch that onSuccess and onError take, and through the constructors decides what
     * delegate holds.
     */
    public final int role;
    /**
     * Holds the object each method casts to its own expected type; parseUsbPackets also overwrites
     * it with the unparsed byte tail after each call.
     */
    public Object delegate;

    public AdapterHolder(int role) {
        this.role = role;
        // Role 7 gets a fresh task and role 15 an audio-attributes builder; every other role gets
        // a SystemClock.
        switch (role) {
            case 7:
                this.delegate = new SettableTask();
                return;
            case 15:
                this.delegate = new AudioAttributes.Builder();
                return;
            default:
                this.delegate = new SystemClock();
                return;
        }
    }

    /**
     * Leaves delegate null, and the flag is never read.
     */
    public AdapterHolder(int role, boolean flag) {
        this.role = role;
    }

    public AdapterHolder(DeviceQuirks quirks) {
        this.role = 14;
        this.delegate = (IncorrectJpegMetadataQuirk)quirks.get(IncorrectJpegMetadataQuirk.class);
    }

    public AdapterHolder(TextView view) {
        this.role = 10;
        this.delegate = new TextHelper(view);
    }

    public AdapterHolder(int role, Object delegate) {
        this.role = role;
        this.delegate = delegate;
    }

    /**
     * Sets the channel handler to a callback that wraps another callback around a new EventBuffer,
     * then returns a role-13 holder over that same buffer; the MessageChannel object itself is not
     * kept.
     */
    public static AdapterHolder createVideoEventChannel(BinaryMessenger messenger, String instanceName) {
        EventBuffer eventBuffer = new EventBuffer(6);
        Callback sinkCallback = new Callback(12, eventBuffer);
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        Intrinsics.checkNotNullParameter(instanceName, "instanceName");
        String channelName;
        // A non-empty instance name is appended after a dot, giving one channel per instance; an
        // empty name uses the base channel name.
        if(instanceName.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents.");
            builder.append(instanceName);
            channelName = builder.toString();
        }
        else {
            channelName = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents";
        }

        new BasicMessageChannel(messenger, channelName, Codec.INSTANCE).setMessageHandler(new Callback(11, sinkCallback));
        return new AdapterHolder(13, eventBuffer);
    }

    @Override
    public long adjust(long first, long second) {
        return 0L;
    }

    public AudioAttributesImpl buildAudioAttributes() {
        // Works only for role 15, whose constructor stores the builder; each call builds from the
        // builder's current settings.
        return new AudioAttributesImplApi21(((AudioAttributes.Builder)this.delegate).build());
    }

    /**
     * Removes every key in the picker preferences file, not only the keys saveResult writes; apply
     * commits asynchronously.
     */
    public void clearPickerPrefs() {
        ((Activity)this.delegate).getSharedPreferences("flutter_image_picker_shared_preference", 0).edit().clear().apply();
    }

    @Override
    public Object createKey(String name) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return ((KeyDeriver)this.delegate).derive(name, null);
    }

    @Override
    public Object deleteExpiredEvents() {
        DatabaseHolder holder = ((DatabaseHolder)this.delegate);
        // Removes events older than the retention window; for example, now at 10000 ms with
        // maxAgeMs 3000 deletes rows stamped before 7000.
        long cutoff = holder.clock.now() - holder.retention.maxAgeMs;
        SQLiteDatabase database = holder.open();
        // The transaction is marked successful only after the delete returns, and finally always
        // ends it, so a throwing delete rolls back.
        database.beginTransaction();
        try {
            int deleted = database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
            database.setTransactionSuccessful();
            // Returns the number of deleted rows, boxed as an Integer.
            return deleted;
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public long elapsed(long first, long second) {
        return 0L;
    }

    public void fail(Exception error) {
        SettableTask task = (SettableTask)this.delegate;
        // Only the first completion under the lock takes effect; once done is set, later calls do
        // nothing, so an earlier result or error is never overwritten.
        synchronized (task.lock) {
            if(!task.done) {
                task.done = true;
                task.exception = error;
                // Wakes the threads waiting on the lock before the completion notification runs.
                task.lock.notifyAll();
                task.notifyDone();
            }
        }
    }

    @Override
    public Object get() {
        Context context = (Context)((ResultData)this.delegate).context;
        // Creates a new store on every call from the context held in the ResultData delegate.
        return new EventStore(context, new TimestampProvider(20), new IdProvider(20));
    }

    @Override
    public long getDefault(long first, long second) {
        // Ignores both arguments and returns a fixed value one above Long.MIN_VALUE.
        return -9223372036854775807L;
    }

    @Override
    public long getOffset() {
        return 0L;
    }

    @Override
    public Sample getSample(long index) {
        return ((Sample)this.delegate);
    }

    @Override
    public boolean onMenuItemSelected(Menu menu, MenuItem item) {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onCancel() {
        ((CameraHolder)this.delegate).session.listener = null;
    }

    @Override
    public void onError(Throwable error) {
        // Role 17 treats the failure as an encoder configuration error and releases the session;
        // every other role fails the buffer pipeline.
        int role = this.role;
        if(role != 17) {
            ((BufferPipeline)this.delegate).fail(0, "Unable to acquire InputBuffer.", error);
            return;
        }

        Logger.warn("VideoEncoderSession", "VideoEncoder configuration failed.", error);
        ((VideoEncoderSession)this.delegate).release();
    }

    public void onSinkError(Exception error) {
        Logger.error("MediaCodecAudioRenderer", "Audio sink error", error);
        EventDispatcher dispatcher = ((AudioSink)this.delegate).eventDispatcher;
        Handler handler = dispatcher.handler;
        // Without a handler the error is only logged and is not forwarded.
        if(handler != null) {
            handler.post(new ErrorNotifier(dispatcher, error, 8));
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Role 2 stops the service of the delegate callback's owner, and role 17 ignores success;
        // all other roles treat the result as an acquired InputBuffer.
        switch (this.role) {
            case 2:
                ((ServiceHolder)((Callback)this.delegate).owner).service.stop();
                return;
            case 17:
                return;
            default:
                InputBuffer buffer = (InputBuffer)result;
                BufferPipeline pipeline = (BufferPipeline)this.delegate;
                // The timestamp is set before the released check, so a released buffer still
                // receives a new presentation time before the exception.
                buffer.setPresentationTime(pipeline.timeSource.nextTimestamp());
                if(buffer.released.get()) {
                    throw new IllegalStateException("The buffer is submitted or canceled.");
                }

                // Marks the buffer as end of stream and submits it, then registers a callback on
                // its termination future, wrapped as non-cancellable, to run on the pipeline
                // executor.
                buffer.endOfStream = true;
                buffer.submit();
                Futures.addCallback(Futures.nonCancellationPropagating(buffer.terminationFuture), new Callback(28, this), pipeline.executor);
                return;
        }
    }

    @Override
    public void openOptionsMenu(Menu menu) {
        MenuHolder holder = (MenuHolder)this.delegate;
        boolean menuOpen = holder.toolbar.delegate.isMenuOpen();
        Window.Callback callback = holder.callback;
        // If the toolbar menu is already open the panel is closed; otherwise the menu opens only
        // when the callback agrees to prepare the panel.
        if(menuOpen) {
            callback.onPanelClosed(108, menu);
            return;
        }

        if(callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public long position(long time) {
        return 0L;
    }

    public ArrayList parseUsbPackets(byte[] chunk) {
        // An empty chunk skips the copy but still parses any bytes left over from earlier calls.
        if(chunk.length != 0) {
            byte[] pending = (byte[])this.delegate;
            // Appends the new bytes after the leftover bytes kept in delegate.
            byte[] merged = new byte[pending.length + chunk.length];
            System.arraycopy(pending, 0, merged, 0, pending.length);
            System.arraycopy(chunk, 0, merged, ((byte[])this.delegate).length, chunk.length);
            this.delegate = merged;
        }

        // Each frame is a 12-byte header followed by its payload; an incomplete frame stays buffered.
        ArrayList frames = new ArrayList<>();
        int offset = 0;
        while(true) {
            byte[] buffer = (byte[])this.delegate;
            if(buffer.length - offset < 12) {
                break;
            }

            byte header = buffer[offset];
            // The first header byte holds magic in its high nibble and version in its low nibble.
            // Any pair other than 5 and 2 throws and discards the frames already decoded in this
            // call, while delegate keeps the merged bytes.
            int magic = (header & 0xff) >>> 4 & 0xf;
            int version = header & 0xf;
            if(magic != 5 || version != 2) {
                throw new IllegalArgumentException("Invalid USB binary header: magic=" + magic + " version=" + version);
            }

            // Byte 1 is the frame type and byte 2 the flags; byte 3 is not read, and bytes 4 to 7
            // and 8 to 11 are the big-endian id and payload length.
            int frameType = buffer[offset + 1] & 0xff;
            int frameFlags = buffer[offset + 2] & 0xff;
            ByteBuffer idBytes = ByteBuffer.wrap(buffer, offset + 4, 4);
            ByteOrder order = ByteOrder.BIG_ENDIAN;
            int frameId = idBytes.order(order).getInt();
            int payloadLength = ByteBuffer.wrap((byte[])this.delegate, offset + 8, 4).order(order).getInt();
            // The payload length must lie between 0 and 1048576. It is checked before waiting for
            // the payload, so a bad length fails even if the payload has not fully arrived.
            if(payloadLength < 0 || payloadLength >= 1048577) {
                String message = "Invalid USB payload length: " + payloadLength;
                throw new IllegalArgumentException(message.toString());
            }

            // For example, with 25 buffered bytes and a length field of 8, the frame spans 20
            // bytes: one frame is returned and the last 5 bytes are kept for the next call.
            int frameLength = payloadLength + 12;
            byte[] current = (byte[])this.delegate;
            if(current.length - offset < frameLength) {
                break;
            }

            int payloadStart = offset + 12;
            offset += frameLength;
            byte[] payload = Arrays.copyOfRange(current, payloadStart, offset);
            frames.add(new UsbBinaryFrame(frameType, frameFlags, frameId, payload));
        }

        // Consumed bytes are dropped only after the loop; delegate becomes empty when everything
        // was used, and otherwise a copy of the tail.
        if(offset > 0) {
            byte[] buffer = (byte[])this.delegate;
            if(offset >= buffer.length) {
                this.delegate = new byte[0];
            }
            else {
                this.delegate = Arrays.copyOfRange(buffer, offset, buffer.length);
            }
        }

        return frames;
    }

    @Override
    public long resolve(long first, long second) {
        return second;
    }

    @Override
    public long ratio(long first, long second) {
        return 1L;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // Maps the input synchronously through the delegate and wraps the value as a result.
        return Futures.wrap(((Mapper)this.delegate).apply(input));
    }

    public AdapterHolder setUsage(int usage) {
        return setUsage2(usage);
    }

    public AdapterHolder setUsage2(int usage) {
        // Usage 16 is stored as 12, and every other value passes through unchanged.
        int mapped = usage == 16 ? 12 : usage;
        ((AudioAttributes.Builder)this.delegate).setUsage(mapped);
        return this;
    }

    @Override
    public void setListener(Listener listener) {
        ((CameraHolder)this.delegate).session.listener = listener;
    }

    @Override
    public long scale(long time) {
        return 1L;
    }

    public void saveResult(String errorCode, String errorMessage, ArrayList paths) {
        // Only non-null arguments are written, so keys from an earlier save survive a later call
        // that passes null; the path list is stored as a set, which drops duplicates and order.
        SharedPreferences.Editor editor = ((Activity)this.delegate).getSharedPreferences("flutter_image_picker_shared_preference", 0).edit();
        if(paths != null) {
            editor.putStringSet("flutter_image_picker_image_path", new HashSet<>(paths));
        }

        if(errorCode != null) {
            editor.putString("flutter_image_picker_error_code", errorCode);
        }

        if(errorMessage != null) {
            editor.putString("flutter_image_picker_error_message", errorMessage);
        }

        editor.apply();
    }

    public HttpResponse send(TransportRequest request) throws IOException {
        Config config = (Config)this.delegate;
        URL url = (URL)request.url;
        TransportLogging.debug("CctTransportBackend", "Making request to: %s", url);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // config.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(config.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically; a 301, 302 or 307 is returned below with its
        // Location for the caller to handle.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String)request.apiKey;
        // The API key header is sent only when the request carries a key.
        if(apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // The JSON body is gzip-compressed as it is written, and closing the resources finishes
        // the gzip stream before the response is read.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            JsonDataEncoder encoding = config.dataEncoder;
            LogRequest payload = (LogRequest)request.payload;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderSettings settings = (EncoderSettings)encoding.settings;
            JsonRequestWriter requestWriter = new JsonRequestWriter(writer, settings.objectEncoders, settings.valueEncoders, settings.fallbackEncoder, settings.ignoreNullValues);
            requestWriter.write(payload);
            requestWriter.finish();
            requestWriter.writer.flush();
        }
        catch(ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0L);
        }
        catch(EncodeException | IOException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't encode request, returning with 400", e);
            return new HttpResponse(400, null, 0L);
        }

        // Reading the status code can still throw IOException, which propagates to the caller.
        int responseCode = connection.getResponseCode();
        Log.i("TransportRuntime.".concat("CctTransportBackend"), "Status Code: " + responseCode);
        Log.i("TransportRuntime.".concat("CctTransportBackend"), "Content-Type: " + connection.getHeaderField("Content-Type"));
        Log.i("TransportRuntime.".concat("CctTransportBackend"), "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
        if(responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new HttpResponse(responseCode, new URL(location), 0L);
        }

        // Any other non-200 code is returned without reading the body.
        if(responseCode != 200) {
            return new HttpResponse(responseCode, null, 0L);
        }

        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            long nextRequestMs = ResponseParser.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestMs;
            return new HttpResponse(responseCode, null, nextRequestMs);
        }
    }

    @Override
    public Object resolve(Completer completer) {
        ListFutureImpl future = (ListFutureImpl)this.delegate;
        // Guards against a completer that is already set, so the completer is assigned once for
        // the future's lifetime.
        Preconditions.checkState(future.completer == null, "The result can only set once!");
        future.completer = completer;
        // The returned string only labels the future, using this holder's toString.
        return "ListFuture[" + this + "]";
    }
}
