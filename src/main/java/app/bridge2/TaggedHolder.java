/*
 * Multi-purpose holder whose fixed `kind` records which constructor built it and decides what
 * `storage` holds and what `count` means. As a growable long list (the default of the size
 * constructor), `storage` is a long[] and `count` is the number of used slots for add, addAll and
 * getLong. As a queue-backed sample stream, `storage` is a Queue and `count` is the index of the
 * item whose renderer serves reads. Kind 1 reads length-prefixed integers through an 8-byte
 * scratch holder, kind 2 holds a brand list, kind 4 builds a Dialog, and kind 9 packs a YUV image
 * into one buffer, with `count` holding the image format. Each method casts `storage` to its own
 * type, so calling a method that doesn't match the kind fails with ClassCastException.
 */
package app.bridge2;

import app.brands.Codecs;
import app.common.FourCc;
import app.decoder.FormatHolder;
import app.dialog.Dialog;
import app.dialog.DialogController;
import app.dialog.DialogItemClick;
import app.dialog.DialogListAdapter;
import app.dialog.DialogParams;
import app.extractor.Stream;
import app.extractor.StreamInput;
import app.payload.Payload;
import app.playback.Queue;
import app.playback.QueueItem;
import app.sample.SampleStream;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.Image;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.util.ParsableByteArray;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class TaggedHolder implements Stream, SampleStream {
    /**
     * Set once by the constructor; toString reads it, and the size constructor uses it to choose
     * the storage type.
     */
    public final int kind;
    public Object storage;
    /**
     * Its meaning depends on the kind: list size, queue item index, bytes consumed, dialog theme,
     * major brand or image format.
     */
    public int count;

    public TaggedHolder(int count, Object storage, int kind) {
        this.kind = kind;
        this.count = count;
        this.storage = storage;
    }

    public static ByteBuffer sliceBuffer(ByteBuffer buffer, int position, int length) {
        // Only the duplicate's position and limit are moved, so the caller's buffer keeps its own.
        // The result shares content with the source. For example, position 8 and length 4 give a
        // 4-byte view of bytes 8 to 11. The new position must not pass the source's limit, and
        // position plus length must not pass its capacity.
        ByteBuffer duplicate = buffer.duplicate();
        ((Buffer) duplicate).position(position);
        ((Buffer) duplicate).limit(position + length);
        ByteBuffer slice = duplicate.slice();
        return slice;
    }

    public TaggedHolder(boolean first, boolean second, boolean third) {
        // Kind 6 leaves `storage` null and stores whether any of the three flags is set as 1 or 0.
        this.kind = 6;
        this.count = (first || second || third) ? 1 : 0;
    }

    @Override
    public void throwIfFailed() {
        // The error stored on the Queue is caught right away and handed to rethrow, so a checked
        // throwable passes out unchanged without a throws clause.
        try {
            Throwable error = ((Queue) this.storage).lastError;
            if (error != null) {
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure lets the cast pass at compile time, so any throwable escapes undeclared.
        // The method never returns normally. Its return type only lets callers write `throw
        // rethrow(...)`.
        throw (T) thrown;
    }

    public void add(long value) {
        int i = this.count;
        long[] values = (long[]) this.storage;
        // When the array is full, capacity doubles before the write. For example, 4 of 4 slots
        // used grows the array to 8, the value goes into index 4 and count becomes 5.
        if (i == values.length) {
            this.storage = Arrays.copyOf(values, i * 2);
        }
        long[] array = (long[]) this.storage;
        int next = this.count;
        this.count = next + 1;
        array[next] = value;
    }

    public void addAll(long[] values) {
        // New capacity is the larger of double the current length and the exact size needed. For
        // example, count 3 in 4 slots plus 10 values needs 13, which beats 8. Plus 5 values needs
        // 8, which equals 8. An empty argument changes nothing.
        int length = this.count + values.length;
        long[] current = (long[]) this.storage;
        if (length > current.length) {
            int max = Math.max(current.length * 2, length);
            this.storage = Arrays.copyOf(current, max);
        }
        System.arraycopy(values, 0, (long[]) this.storage, this.count, values.length);
        this.count = length;
    }

    @Override
    public int readData(WebViewHost target, FormatHolder holder, int flags) {
        // Here `count` selects which queue item's renderer fills the target, and that item's
        // offset is passed along with it.
        Queue queue = (Queue) this.storage;
        if (queue.finished) {
            // Once the queue is marked finished, -3 is returned without touching any item.
            return -3;
        }
        QueueItem item = (QueueItem) queue.items.get(this.count);
        return item.renderer.read(target, holder, flags, item.offset);
    }

    public long getLong(int i) {
        // Bounds are checked against `count`, not the array length, so allocated but unused slots
        // are rejected. For example, count 3 with capacity 8 makes getLong(5) throw "Invalid index
        // 5, size is 3".
        if (i >= 0) {
            if (i < this.count) {
                return ((long[]) this.storage)[i];
            }
        }
        StringBuilder sb = new StringBuilder("Invalid index ");
        sb.append(i);
        sb.append(", size is ");
        sb.append(this.count);
        throw new IndexOutOfBoundsException(sb.toString());

    }

    @Override
    public boolean isReady() {
        Queue queue = (Queue) this.storage;
        // A finished queue is never ready. Otherwise readiness comes from the current item's
        // renderer at its offset.
        if (!queue.finished) {
            QueueItem item = (QueueItem) queue.items.get(this.count);
            if (item.renderer.isReady(item.offset)) {
                return true;
            }
        }
        return false;
    }


    public long readVarLong(StreamInput inStream) throws IOException {
        // The number of leading zero bits in the first byte gives how many bytes follow. After the
        // marker bit is cleared, the rest of the first byte and the following bytes are joined
        // big-endian. Because the first byte is nonzero, at most 7 extra bytes follow, and those
        // fit the 8-byte holder that the no-argument constructor makes. For example, 0x40 then
        // 0x05: the marker is found after one shift, so 0x40 clears to 0, one extra byte is read,
        // the value is 5 and count grows by 2.
        ParsableByteArray scratch = (ParsableByteArray) this.storage;
        inStream.read(scratch.getData(), 0, 1, false);
        byte b = scratch.getData()[0];
        int firstByte = b & 255;
        if (firstByte != 0) {
            // The position of the leading one bit gives the number of extra bytes.
            int mask = 128;
            int extraBytes = 0;
            while ((firstByte & mask) == 0) {
                extraBytes++;
                mask >>= 1;
            }
            // `mask ^ -1` is the complement of the marker bit, so this clears only that one bit.
            long value = firstByte & (mask ^ -1);
            inStream.read(scratch.getData(), 1, extraBytes, false);
            int index = 0;
            while (index < extraBytes) {
                index++;
                value = ((scratch.getData()[index] & 0xFFL) + (value << 8));
            }
            // `count` adds up all bytes consumed across calls, the first byte included.
            this.count = extraBytes + 1 + this.count;
            return value;
        }

        // A zero first byte returns Long.MIN_VALUE and leaves `count` unchanged, even though that
        // byte was already read from the input.
        return Long.MIN_VALUE;
    }

    @Override
    public int skipData(long time) {
        // The renderer first reports how many samples to skip up to `time`, then skips exactly
        // that many. That number is returned, or -3 for a finished queue.
        Queue queue = (Queue) this.storage;
        if (queue.finished) {
            return -3;
        }
        QueueItem item = (QueueItem) queue.items.get(this.count);
        int v = item.renderer.skipCount(time, item.offset);
        item.renderer.skip(v);
        return v;
    }

    public Dialog createDialog() {
        // The theme id kept in `count` is passed to the Dialog. Everything else comes from the
        // DialogParams in `storage`.
        Dialog dialog = new Dialog(((DialogParams) this.storage).context, this.count);
        DialogParams params = (DialogParams) this.storage;
        DialogController controller = dialog.controller;
        View view = params.view;
        // A custom view takes the place of both the title and the icon, so those two are only
        // applied when no custom view is set.
        if (view != null) {
            controller.customView = view;
        } else {
            CharSequence charSequence = params.title;
            if (charSequence != null) {
                controller.title = charSequence;
                TextView textView = controller.titleView;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = params.icon;
            if (drawable != null) {
                controller.icon = drawable;
                ImageView imageView = controller.iconView;
                if (imageView != null) {
                    // Zero is View.VISIBLE, so an icon view that was hidden is shown before the
                    // drawable is set.
                    imageView.setVisibility(0);
                    controller.iconView.setImageDrawable(drawable);
                }
            }
        }
        CharSequence positiveText = params.positiveText;
        if (positiveText != null) {
            DialogInterface.OnClickListener onClickListener = params.positiveCallback;
            // The click message, with what -1 (BUTTON_POSITIVE) and the callback as its object, is
            // only made when a callback exists. Text without a callback gives the button a null
            // message.
            Message positiveMessage = onClickListener != null
                    ? controller.handler.obtainMessage(-1, onClickListener) : null;
            controller.positiveButtonText = positiveText;
            controller.positiveButtonMessage = positiveMessage;
        }
        if (params.adapter != null) {
            // The list is inflated from the controller's list layout only when the params carry an
            // adapter. The layout for single or multi choice is picked from `singleChoice`.
            ListView listView = (ListView)
                    params.inflater.inflate(controller.listLayout, null);
            int i = params.singleChoice ? controller.singleChoiceItemLayout
                    : controller.multiChoiceItemLayout;
            ListAdapter listAdapter = params.adapter;
            if (listAdapter == null) {
                listAdapter = new DialogListAdapter(params.context, i, android.R.id.text1, null);
            }
            controller.listAdapter = listAdapter;
            controller.checkedItem = params.checkedItem;
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(new DialogItemClick(params, controller));
            }
            if (params.singleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE. Multi-choice lists keep the view's default
                // mode.
                listView.setChoiceMode(1);
            }
            controller.listView = listView;
        }
        View footerView = params.footerView;
        if (footerView != null) {
            controller.footerView = footerView;
            controller.footerViewSpecified = false;
        }
        // The dialog is always cancelable and closes on an outside touch. Cancel and dismiss
        // listeners are cleared, and only a key listener from the params is attached.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = params.keyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Same fields as the first constructor, with the arguments in a different order.
     */
    public TaggedHolder(Object storage, int count, int kind) {
        this.kind = kind;
        this.storage = storage;
        this.count = count;
    }

    public TaggedHolder(int[] brands, int major) {
        // Kind 2 keeps the major brand in `count`. The array is copied, so later changes to the
        // caller's array don't reach the holder, and a null or empty array maps to Codecs.EMPTY.
        this.kind = 2;
        this.count = major;
        Codecs codecs;
        if (brands != null) {
            if (brands.length == 0) {
                codecs = Codecs.EMPTY;
            } else {
                codecs = new Codecs(Arrays.copyOf(brands, brands.length));
            }
        } else {
            codecs = Codecs.EMPTY;
        }
        this.storage = codecs;
    }

    public TaggedHolder(Payload payload, int count) {
        // Kind 8 rejects a null payload before storing it together with the given count.
        this.kind = 8;
        Objects.requireNonNull(payload);
        this.storage = payload;
        this.count = count;
    }

    public TaggedHolder() {
        // Kind 1 gives readVarLong an 8-byte scratch array, with `count` starting at 0 bytes
        // consumed.
        this.kind = 1;
        this.storage = new ParsableByteArray(8);
    }

    public TaggedHolder(Context context) {
        this.kind = 4;
        // The theme is resolved from 0, and that result is resolved again to wrap the context.
        // `count` keeps the first result, and createDialog passes it to the Dialog.
        int theme = Dialog.resolveDialogTheme(context, 0);
        this.storage = new DialogParams(new ContextThemeWrapper(context, Dialog.resolveDialogTheme(context, theme)));
        this.count = theme;
    }

    @Override
    public String toString() {
        // Only kind 2 has its own text, showing the major brand and each compatible brand as
        // four-character codes. Every other kind falls back to Object's default.
        switch (this.kind) {
            case 2:
                Codecs brands = (Codecs) this.storage;
                ArrayList<String> compatible = new ArrayList<>(brands.count);
                int i = 0;
                while (true) {
                    int size = brands.count;
                    if (i >= size) {
                        return "UnsupportedBrands{major=" + FourCc.format(this.count) + ", compatible=" + compatible + "}";
                    }
                    Objects.checkIndex(i, size);
                    compatible.add(FourCc.format(brands.values[i]));
                    i++;
                }
        }
        return super.toString();
    }
    public TaggedHolder(int size, int kind) {
        this.kind = kind;
        // Kind 12 makes an Object pool and needs a positive size. Every other kind gets a long[]
        // of that size as the list, with `count` starting at 0.
        switch (kind) {
            default:
                this.storage = new long[size];
                return;
            case 12:
                if (size > 0) {
                    this.storage = new Object[size];
                    return;
                }
                throw new IllegalArgumentException("The max pool size must be > 0");
        }
    }

    public TaggedHolder(Image image, ByteBuffer buffer) {
        this.kind = 9;

        // The image is packed into one buffer: the full Y plane first, then the chroma data.
        // `count` becomes YUV_420_888 for planar chroma (pixel stride 1) or NV21 for interleaved
        // chroma (pixel stride 2). Other strides, a Y pixel stride other than 1, or U and V planes
        // whose strides differ are rejected.
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] yuvPlanes = image.getPlanes();

        int y_width = width;
        int y_height = height;
        int y_pixelStride = yuvPlanes[0].getPixelStride();
        int y_rowStride = yuvPlanes[0].getRowStride();
        ByteBuffer yBuf = yuvPlanes[0].getBuffer();

        // Extract image data for U & V plane.
        Image.Plane uPlane = yuvPlanes[1];
        ByteBuffer u_buf = uPlane.getBuffer();
        // Chroma planes are half the width and half the height, with odd sizes rounded down.
        int u_width = y_width / 2;
        int u_height = y_height / 2;
        int u_pixelStride = uPlane.getPixelStride();
        int u_rowStride = uPlane.getRowStride();

        Image.Plane vPlane = yuvPlanes[2];
        ByteBuffer v_buf = vPlane.getBuffer();
        int v_width = y_width / 2;
        int v_height = y_height / 2;
        int v_pixelStride = vPlane.getPixelStride();
        int v_rowStride = vPlane.getRowStride();

        if (y_pixelStride != 1) {
            throw new IllegalArgumentException("Pixel stride for Y plane must be 1 but got " + y_pixelStride + " instead.");
        }
        if (u_pixelStride != v_pixelStride || u_rowStride != v_rowStride) {
            throw new IllegalArgumentException(
                    "U and V planes must have the same pixel and row strides"
                            + " but got pixel=" + u_pixelStride + " row=" + u_rowStride + " for U"
                            + " and pixel=" + v_pixelStride + " and row=" + v_rowStride + " for V");
        }
        if (u_pixelStride == 1) {
            this.count = ImageFormat.YUV_420_888;
        } else if (u_pixelStride == 2) {
            this.count = ImageFormat.NV21;
        } else {
            throw new IllegalArgumentException(
                    "Supported pixel strides for U and V planes are 1 and 2");
        }
        // One full-size Y plane plus two quarter-size chroma planes, so 640x480 needs 307200 +
        // 153600 = 460800 bytes.
        int frameSize = width * height * 3 / 2;

        // Reuse the given buffer only when it is direct, writable and large enough.
        ByteBuffer targetBuffer;
        // A caller's buffer is written into only when it is direct, writable and at least one
        // frame long. Otherwise a new direct buffer is allocated, and the one in `storage` is what
        // holds the result.
        if (buffer != null
                && buffer.capacity() >= frameSize
                && !buffer.isReadOnly()
                && buffer.isDirect()) {
            targetBuffer = buffer;
        } else {
            targetBuffer = ByteBuffer.allocateDirect(frameSize);
        }
        this.storage = targetBuffer;

        ((Buffer) targetBuffer).rewind();

        int yFrameSize = width * height;
        int uFrameSize = u_width * u_height;
        // Rows longer than the width carry padding, so only `width` bytes of each row are copied.
        // With width 100 and row stride 128, 28 bytes per row are skipped.
        if (y_rowStride > width) {
            if (y_pixelStride == 1) {
                ((Buffer) targetBuffer).position(0);
                for (int i = 0; i < y_height; ++i) {
                    int offset = i * y_rowStride;
                    ByteBuffer byteBuffer = sliceBuffer(yBuf, offset, width);
                    targetBuffer.put(byteBuffer);
                }
            } else {
                throw new IllegalArgumentException("use removePaddingCompact with pixelStride == 1");
            }
        } else {
            ((Buffer) targetBuffer).position(0);
            // Without padding, the whole Y plane is copied in one put.
            targetBuffer.put(yBuf);
        }
        // In planar output, U starts at the end of Y, and V starts one quarter-plane after that.
        if (this.count == ImageFormat.YUV_420_888) {
            if (u_rowStride > u_width) {
                if (u_pixelStride == 1) {
                    ((Buffer) targetBuffer).position(yFrameSize);
                    for (int i2 = 0; i2 < u_height; ++i2) {
                        int offset2 = i2 * u_rowStride;
                        ByteBuffer byteBuffer2 = sliceBuffer(u_buf, offset2, u_width);
                        targetBuffer.put(byteBuffer2);
                    }
                    int pos2 = yFrameSize + uFrameSize;
                    if (v_pixelStride == 1) {
                        ((Buffer) targetBuffer).position(pos2);
                        for (int i3 = 0; i3 < v_height; ++i3) {
                            int offset3 = i3 * v_rowStride;
                            ByteBuffer byteBuffer3 = sliceBuffer(v_buf, offset3, v_width);
                            targetBuffer.put(byteBuffer3);
                        }
                    } else {
                        throw new IllegalArgumentException("use removePaddingCompact with pixelStride == 1");
                    }
                } else {
                    throw new IllegalArgumentException("use removePaddingCompact with pixelStride == 1");
                }
            } else {
                ((Buffer) targetBuffer).position(yFrameSize);
                targetBuffer.put(u_buf);
                ((Buffer) targetBuffer).position(yFrameSize + uFrameSize);
                targetBuffer.put(v_buf);
            }
        } else {
            // NV21
            if (v_rowStride > v_width * 2) {
                if (v_pixelStride == 2) {
                    ((Buffer) targetBuffer).position(yFrameSize);
                    for (int i5 = 0; i5 < v_height - 1; ++i5) {
                        int offset5 = i5 * v_rowStride;
                        ByteBuffer byteBuffer4 = sliceBuffer(v_buf, offset5, v_width * 2);
                        targetBuffer.put(byteBuffer4);
                    }
                    // The last chroma row is read from the U buffer, starting one byte before U's
                    // final row and running `v_width * 2` bytes.
                    int offset6 = ((u_height - 1) * u_rowStride) - 1;
                    ByteBuffer byteBuffer5 = sliceBuffer(u_buf, offset6, v_width * 2);
                    targetBuffer.put(byteBuffer5);
                } else {
                    throw new IllegalArgumentException("use removePaddingNotCompact pixelStride == 2");
                }
            } else {
                ((Buffer) targetBuffer).position(yFrameSize);
                // When rows are unpadded, the V buffer is copied up to `u_height * u_rowStride -
                // 1` bytes, or whole if it is no longer than that.
                int vLimit = (u_height * u_rowStride) - 1;
                if (v_buf.capacity() > vLimit) {
                    ByteBuffer vSlice = sliceBuffer(v_buf, 0, vLimit);
                    targetBuffer.put(vSlice);
                } else {
                    targetBuffer.put(v_buf);
                }
                // The last U byte goes at the very end.
                int capU = u_buf.capacity();
                byte uTail = u_buf.get(capU - 1);
                // An absolute put writes the final U byte into the last byte of the frame, which
                // is not the target's last byte when a caller's buffer is larger, and leaves the
                // position alone.
                targetBuffer.put(frameSize - 1, uTail);
            }
        }
        ((Buffer) targetBuffer).rewind();
    }
}
