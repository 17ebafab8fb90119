/*
 * One image upload to a BLE screen over an open GATT connection: answers the device's
 * authentication, runs the session handshake (session start, file open, time sync, file type,
 * file info, commit, metadata), then sends the image in windows of CRC-checked chunks as the device
 * acknowledges them, answers the completion with a storage path and reports the end to its
 * listener. Every wait is a handler task guarded by the state (or request id) it was posted for.
 */
package app.bridge2;

import app.gatt.codec.PacketFramer;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public final class GattUploader {
    /**
     * Supplies the random value that sendMetadata turns into the eight-hex-digit temporary file
     * name.
     */
    public static final SecureRandom random = new SecureRandom();
    /**
     * Formats the current time into the storage path that is sent back when the device reports the
     * transfer complete.
     */
    public final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("", Locale.ROOT);

    public final BluetoothGatt gatt;
    public final BluetoothGattCharacteristic commandChar;
    public final BluetoothGattCharacteristic dataChar;
    public final Handler handler;
    public final UploadListener listener;
    /**
     * Image bytes to upload; must be set before the handshake, because the space check, the
     * metadata CRC and every chunk read from it.
     */
    public byte[] data;
    public String extension = "jpg";
    /**
     * Default chunk length, replaced by the size in the metadata ACK when that size is between 1
     * and 0x1000.
     */
    public int chunkSize = 490;
    /**
     * Rolling 8-bit counter stamped into outgoing frames by nextSequence.
     */
    public int sequence;
    /**
     * Bumped whenever a wait ends; a DeferredCall is posted with the value current at posting, so
     * any later bump leaves that task's token stale.
     */
    public int requestId;
    /**
     * Handshake position: 1 to 3 are authentication, 4 to 9 and 13 to 15 the session setup steps,
     * 10 is waiting for a window ACK, 11 is writing a window, 12 is waiting for the device's
     * closing frame.
     */
    public int state;
    /**
     * End of the furthest byte written so far; it never moves back, even when a window re-sends
     * earlier data.
     */
    public int sentOffset;
    /**
     * Byte offset of the current window, the bytes of it already written, and the 3-bit chunk
     * counter within it.
     */
    public int windowStart;
    public int windowSize;
    public int windowSent;
    public int windowSeq;
    /**
     * Holds one window ACK that arrived while a window was still being written (state 11); a
     * second early ACK overwrites the first.
     */
    public boolean pendingAck;
    public int pendingAckOffset;
    public int pendingAckWindow;
    /**
     * Once true, fail, finish, abortUpload and the send paths return at once, so the listener's
     * finish fires at most once.
     */
    public boolean finished;
    // Reset by the uploader before each upload; nothing else reads them.
    public int retryCount;
    public boolean authenticated;

    public GattUploader(BluetoothGatt gatt, BluetoothGattCharacteristic commandChar,
                 BluetoothGattCharacteristic dataChar, Handler handler, UploadListener listener) {
        this.gatt = gatt;
        this.commandChar = commandChar;
        this.dataChar = dataChar;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Reads two hex digits per byte, so "0a1f" gives {0x0a, 0x1f}; a trailing odd digit is dropped
     * and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int index = 0; index < bytes.length; index++) {
            int offset = index * 2;
            bytes[index] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
        }
        return bytes;
    }

    /**
     * Logs first and then ends the upload as failed; after the first finish it does nothing.
     */
    public final void fail(String message) {
        if (finished) {
            return;
        }
        log("" + message);
        finish(message, false);
    }

    public final void finish(String message, boolean success) {
        if (finished) {
            return;
        }
        finished = true;
        // On success the listener gets a fixed text, not the message passed in.
        listener.finish(success, success ? "已发送到屏幕" : message);
    }

    public final void log(String message) {
        listener.log(message);
    }

    /**
     * Returns the current value and advances modulo 256, so 255 is returned and then followed by
     * 0.
     */
    public final int nextSequence() {
        int value = sequence;
        sequence = (sequence + 1) & 0xff;
        return value & 0xff;
    }

    /**
     * Checks run in this order: the two system replies (on any characteristic), then the
     * authentication steps, then framed app packets, all of the latter only on AE02.
     */
    public final void onNotify(UUID characteristic, byte[] data) {
        if (finished || data == null) {
            return;
        }
        // The 0xc7 command byte is accepted at index 2 or 3. A reply that then fails full parsing
        // or reports no space still goes on to the file type step, just without the space check.
        if (state == 13 && data.length >= 5 && (data[0] & 0xff) == 0x9e
                && ((data[3] & 0xff) == 0xc7 || (data[2] & 0xff) == 0xc7)) {
            SystemPacket response = parseSystemPacket(data, 0x9e);
            long availableSpace = response == null || response.command != 0xc7
                    ? -1
                    : parseAvailableSpace(response.payload);
            if (availableSpace >= 0) {
                // Example: a 5000-byte image rounds to 8192 bytes, plus a 4096-byte margin needs
                // 12288 bytes; a device reporting 11 KiB (11264 bytes) fails, 12 KiB passes.
                long requiredSpace = alignedByteLength(this.data.length);
                // The KiB figure rounds up, so 5000 bytes reads as 5.
                log("设备可用媒体空间：" + availableSpace + "" + ((this.data.length + 1023L) / 1024L) + "");
                if (requiredSpace + 0x1000L > availableSpace * 1024L) {
                    fail("设备剩余空间不足：媒体将占用 " + (requiredSpace / 1024L) + "" + availableSpace + "");
                    return;
                }
            }
            log("");
            sendFileTypeSetting();
            return;
        }
        // The file type reply moves on to the file info request; this only matches while in state
        // 14.
        if (state == 14 && data.length >= 4 && (data[0] & 0xff) == 0x9e
                && (data[1] & 0xff) == 0xe6) {
            log("");
            requestFileInfo();
            return;
        }
        if (BleUuids.CHAR_AE02.equals(characteristic)) {
            // The first device response, at least 17 bytes starting with 1, is answered with an
            // empty write, and the uploader then waits up to 8 s for the challenge.
            if (state == 1 && data.length >= 17 && (data[0] & 0xff) == 1) {
                log("收到设备认证响应，发送 pass");
                state = 2;
                writeCharacteristic(commandChar, new byte[0]);
                scheduleTimeout(8000, "等待设备挑战超时", 2);
                return;
            }
            if (state == 2 && data.length >= 17 && (data[0] & 0xff) == 0) {
                // The 16 bytes after the leading 0 are the nonce that encodeAuthToken turns into
                // the reply.
                byte[] nonce = new byte[16];
                System.arraycopy(data, 1, nonce, 0, 16);
                byte[] challenge = encodeAuthToken(nonce);
                log("收到设备挑战，发送加密响应");
                state = 3;
                writeCharacteristic(commandChar, challenge);
                scheduleTimeout(8000, "等待认证通过超时", 3);
                return;
            }
            // Authentication succeeds only on exactly five bytes: 2 followed by "pass".
            if (state == 3 && data.length == 5 && (data[0] & 0xff) == 2
                    && data[1] == 'p' && data[2] == 'a' && data[3] == 's' && data[4] == 's') {
                log("");
                state = 4;
                writeCharacteristic(commandChar, PacketFramer.frame(new byte[0], 192, 6));
                // If the device's command-6 reply does not move the state on within 1200 ms, a
                // step task posted for state 4 continues the handshake.
                scheduleStep(4, 1200, new HandshakeStep(this, 14));
                return;
            }
            // Any other AE02 notification must be a full app frame; anything that fails parsing is
            // dropped silently.
            AppPacket packet = parseAppPacket(data);
            if (packet != null) {
                handleAppPacket(packet);
            }
        }
    }

    // Answers the device challenge: encrypts the nonce, mixes in the mask, then encrypts again.
    private static byte[] encodeAuthToken(byte[] nonce) {
        int[] table = AuthCipher.TABLE;
        int[] input = new int[16];
        // Nonce bytes are widened to 0..255; a nonce shorter than 16 bytes leaves the rest zero.
        for (int index = 0; index < 16 && index < nonce.length; index++) {
            input[index] = nonce[index] & 0xff;
        }
        int[] block = input.clone();
        int[] mask = new int[16];
        for (int index = 0; index < 16; index++) {
            int[] pattern = AuthCipher.MASK;
            mask[index] = pattern[index % pattern.length];
        }
        AuthCipher.transform(block, AuthCipher.expandKey(AuthCipher.KEY), 0);
        for (int index = 0; index < 16; index++) {
            // Example for one byte: mask 0x10, encrypted 0x0f, input 0xf0 gives 0x10 + 0xff =
            // 0x10f, kept as 0x0f.
            block[index] = (mask[index] + (block[index] ^ input[index])) & 0xff;
        }
        // The second key is blank in the source; 16 zero words keep the loop below in bounds.
        int[] secondKey = new int[16];
        for (int index = 0; index < 16; index++) {
            secondKey[index] &= 0xff;
        }
        AuthCipher.transform(block, AuthCipher.expandKey(secondKey), 1);
        byte[] encrypted = new byte[16];
        for (int index = 0; index < 16; index++) {
            encrypted[index] = (byte) block[index];
        }
        byte[] token = new byte[17];
        // The reply is the 16 encrypted bytes behind a leading 1.
        token[0] = 1;
        System.arraycopy(encrypted, 0, token, 1, 16);
        return token;
    }

    // Free media space in KiB, little-endian at payload bytes 9..12; -1 when not reported.
    private static long parseAvailableSpace(byte[] payload) {
        // The reply must carry at least 13 bytes and start with 1. Example: bytes 9..12 of 00 10
        // 00 00 give 0x1000, that is 4096 KiB.
        if (payload.length < 13 || payload[0] != 1) {
            return -1;
        }
        return (payload[9] & 0xffL) | ((payload[10] & 0xffL) << 8)
                | ((payload[11] & 0xffL) << 16) | ((payload[12] & 0xffL) << 24);
    }

    // Rounds up to whole 4 KiB blocks.
    private static long alignedByteLength(long length) {
        // Example: 5000 becomes 8192, 4096 stays 4096, and 0 stays 0.
        return (length + 4095L) / 4096L * 4096L;
    }

    private AppPacket parseAppPacket(byte[] data) {
        // Frame layout is FE DC BA, a type byte, a command byte, a big-endian 16-bit payload
        // length, the payload and a closing EF, so a 2-byte payload makes a 10-byte frame.
        if (data.length < 8 || (data[0] & 0xff) != 0xfe || (data[1] & 0xff) != 0xdc
                || (data[2] & 0xff) != 0xba || (data[data.length - 1] & 0xff) != 0xef) {
            return null;
        }
        int length = ((data[5] & 0xff) << 8) | (data[6] & 0xff);
        // A length that does not match the frame size rejects the frame, so partial or joined
        // notifications are not parsed.
        if (data.length != length + 8) {
            return null;
        }
        byte[] payload = new byte[length];
        System.arraycopy(data, 7, payload, 0, length);
        return new AppPacket(data[3] & 0xff, data[4] & 0xff, payload);
    }

    private SystemPacket parseSystemPacket(byte[] data, int type) {
        // Layout: type byte, checksum byte, one byte, command byte, a little-endian 16-bit length,
        // then the payload from index 6.
        if (data.length < 6 || (data[0] & 0xff) != type) {
            return null;
        }
        int length = (data[4] & 0xff) | ((data[5] & 0xff) << 8);
        if (data.length != length + 6) {
            return null;
        }
        int checksum = 0;
        // The checksum is the sum of every byte from index 2 to the end, modulo 256, and must
        // equal byte 1.
        for (int index = 2; index < data.length; index++) {
            checksum = (checksum + (data[index] & 0xff)) & 0xff;
        }
        if (checksum != (data[1] & 0xff)) {
            return null;
        }
        byte[] payload = new byte[length];
        System.arraycopy(data, 6, payload, 0, length);
        return new SystemPacket(data[3] & 0xff, payload, 0);
    }

    private void handleAppPacket(AppPacket packet) {
        byte[] payload = packet.payload;
        int command = packet.command;
        // Command 28 is the device ending the upload. It is acknowledged first, and the bump
        // cancels any pending timeout. It counts as success only in state 12 with status 0 after
        // every byte was written.
        if (command == 28) {
            boolean hasStatus = payload.length >= 2;
            int status = hasStatus ? payload[1] & 0xff : 0;
            // With an empty payload the reply echoes the current sequence without advancing it.
            byte reply = (byte) (payload.length == 0 ? sequence : payload[0] & 0xff);
            writeCharacteristic(commandChar, PacketFramer.frame(new byte[] { 0, reply }, 0, 28));
            requestId++;
            if (state == 12 && hasStatus && status == 0 && sentOffset >= data.length) {
                finish("媒体上传完成", true);
                return;
            }
            if (!hasStatus) {
                fail("设备提前结束上传，但未返回状态码");
                return;
            }
            if (status != 0) {
                fail("设备中止上传（状态 0x" + String.format(Locale.ROOT, "", status)
                        + "），请减小媒体文件后重试");
                return;
            }
            fail("设备在媒体传完前提前结束上传");
            return;
        }
        // Each handshake reply advances only from its matching state, so a duplicate or late reply
        // in another state is ignored.
        if (command == 6 && state == 4) {
            requestSessionStart();
            return;
        }
        if (command == 3 && state == 5) {
            requestFileOpen();
            return;
        }
        if (command == 7 && state == 6) {
            syncTime();
            return;
        }
        if (command == 33 && state == 7) {
            requestCommit();
            return;
        }
        if (command == 39 && state == 8) {
            sendMetadata();
            return;
        }
        if (command == 27 && state == 9) {
            // The metadata ACK needs a status byte and one more byte; bytes 2..3, when present,
            // give the device's chunk size big-endian.
            if (payload.length < 2) {
                abortUpload("设备元数据 ACK 格式错误：只有 " + payload.length + "");
                return;
            }
            int status = payload[0] & 0xff;
            if (status != 0) {
                abortUpload("" + String.format(Locale.ROOT, "", status));
                return;
            }
            if (payload.length >= 4) {
                int size = ((payload[2] & 0xff) << 8) | (payload[3] & 0xff);
                // Example: 0x0200 sets 512; 0 or 0x2000 falls back to 490.
                chunkSize = size > 0 && size <= 0x1000 ? size : 490;
            } else {
                chunkSize = 490;
                log("设备未返回分片大小，使用默认值 " + chunkSize + "");
            }
            log("设备分片大小：" + chunkSize + "");
            state = 10;
            int token = ++requestId;
            // The device must send the first window ACK within 30 s, otherwise this token-guarded
            // task fails the upload.
            handler.postDelayed(new DeferredCall(this, token, "等待首个窗口 ACK 超时，设备可能残留旧上传会话", 0), 30000);
            return;
        }
        // Window ACK: status at byte 1, a 16-bit field at bytes 2..3 used as the window size and a
        // 32-bit field at bytes 4..7 used as the byte offset.
        if (command == 29 && packet.type == 128 && (state == 10 || state == 11)
                && payload.length >= 8) {
            int status = payload[1] & 0xff;
            int startIndex = ((payload[2] & 0xff) << 8) | (payload[3] & 0xff);
            int windowSize = ((payload[4] & 0xff) << 24) | ((payload[5] & 0xff) << 16)
                    | ((payload[6] & 0xff) << 8) | (payload[7] & 0xff);
            if (status != 0) {
                abortUpload("" + Integer.toHexString(status));
                return;
            }
            // While a window is still being written, the ACK is stored and replayed once that
            // window ends, so two windows never interleave.
            if (state == 11) {
                pendingAck = true;
                pendingAckOffset = windowSize;
                pendingAckWindow = startIndex;
                log("窗口 ACK 提前到达，当前窗口写入结束后继续：偏移 " + windowSize);
            } else {
                startWindow(windowSize, startIndex);
            }
            return;
        }
        if (command == 32 && packet.type == 192
                && (state == 10 || state == 11)) {
            // Completion before all bytes were written is treated as an early stop and aborts the
            // upload.
            if (sentOffset < data.length) {
                abortUpload("设备提前结束传输，请重新发送");
                return;
            }
            int header = payload.length == 0 ? sequence : payload[0] & 0xff;
            requestId++;
            state = 12;
            String path = new String(new char[] { '\u555c' }) + DATE_FORMAT.format(Calendar.getInstance().getTime())
                    + "." + extension;
            // The reply is 0, the echoed header byte, the path in UTF-16LE, and two trailing bytes
            // that stay zero from array creation.
            byte[] pathBytes = path.getBytes(StandardCharsets.UTF_16LE);
            byte[] response = new byte[pathBytes.length + 4];
            response[0] = 0;
            response[1] = (byte) header;
            System.arraycopy(pathBytes, 0, response, 2, pathBytes.length);
            writeCharacteristic(commandChar, PacketFramer.frame(response, 0, 32));
            log("收到设备完成通知，已回复存储路径");
            // After replying, the device has 5 s in state 12 to send its closing command 28.
            scheduleTimeout(5000, "", 12);
        }
    }

    /**
     * Negative offsets clamp to 0 and sizes to at least 1; the bump invalidates the pending window
     * ACK timeout.
     */
    public final void startWindow(int offset, int size) {
        if (finished) {
            return;
        }
        requestId++;
        windowStart = Math.max(0, offset);
        windowSize = Math.max(1, size);
        windowSent = 0;
        windowSeq = 0;
        state = 11;
        sendWindowChunk();
    }

    /**
     * Writes one chunk per call and posts the next step 24 ms later, so a window is spread over
     * several handler turns.
     */
    public final void sendWindowChunk() {
        if (finished || state != 11) {
            return;
        }
        int source = windowStart + windowSent;
        // A window ends when its size is reached or the image runs out; a stored early ACK then
        // starts the next window right away instead of arming the timeout.
        if (windowSent >= windowSize || source >= data.length) {
            state = 10;
            if (pendingAck) {
                int offset = pendingAckOffset;
                int size = pendingAckWindow;
                pendingAck = false;
                log("处理提前到达的窗口 ACK：偏移 " + offset);
                startWindow(offset, size);
                return;
            }
            log("窗口发送完成，等待设备 ACK");
            int token = ++requestId;
            handler.postDelayed(new DeferredCall(
                    this,
                    token,
                    "等待窗口 ACK 超时，设备可能停止响应",
                    0
            ), 30000);
            return;
        }
        // Example: chunkSize 490, windowSize 1000 and windowSent 980 give min(490, 20) = 20 bytes.
        int length = Math.min(chunkSize, Math.min(windowSize - windowSent, data.length - source));
        int crc = PacketFramer.crc16(data, source, length);
        // Chunk layout: sequence, 29, window chunk index, big-endian CRC16 of the data part, then
        // the data.
        byte[] chunk = new byte[length + 5];
        chunk[0] = (byte) nextSequence();
        chunk[1] = 29;
        chunk[2] = (byte) windowSeq;
        chunk[3] = (byte) (crc >>> 8);
        chunk[4] = (byte) crc;
        System.arraycopy(data, source, chunk, 5, length);
        byte[] packet = PacketFramer.frame(chunk, 128, 1);
        // A failed write leaves windowSent and sentOffset unchanged, because the retry path posts
        // its own task.
        if (!sendWithRetry(packet, source, 0)) {
            return;
        }
        windowSent += length;
        sentOffset = Math.max(sentOffset, source + length);
        // The chunk index wraps from 7 back to 0.
        windowSeq = (windowSeq + 1) & 7;
        listener.uploadProgress(sentOffset, data.length, sentOffset >= data.length ? "正在等待设备确认" : "正在发送图片");
        handler.postDelayed(new HandshakeStep(this, 10), 24);
    }

    public final void abortUpload(String message) {
        if (finished) {
            return;
        }
        log("");
        // Sends command 28 with a 0 status byte so the device drops the session; the upload fails
        // even if this write cannot start.
        byte[] payload = new byte[] { (byte) nextSequence(), 0 };
        if (!writeCharacteristic(commandChar, PacketFramer.frame(payload, 192, 28))) {
            log("上传会话中止帧未发起");
        }
        fail(message);
    }

    public final void syncTime() {
        // Runs from state 6 or 7 and moves to 15, so a repeated trigger after that does nothing.
        if (state != 6 && state != 7) {
            return;
        }
        state = 15;
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Starts with the 0x9e type of the system packets and a little-endian length of 7 at bytes
        // 4..5, matching the seven time bytes: year low and high, month made 1-based from
        // Calendar's 0-based month, day, 0, hour, minute.
        byte[] payload = new byte[] {
                -98, 69, 8, 2, 7, 0,
                (byte) (year & 0xff),
                (byte) ((year >>> 8) & 0xff),
                (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH),
                0,
                (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE)
        };
        sendCommand(payload, "同步设备时间",
                new HandshakeStep(this, 7), 0);
    }

    public final void sendFileTypeSetting() {
        // Entered from the space reply (state 13) or again while state 14 waits for the file type
        // reply.
        if (finished || state != 13 && state != 14) {
            return;
        }
        state = 14;
        log("");
        sendCommand(hexToBytes(""), "设置 E87 文件类型",
                new HandshakeStep(this, 13), 0);
    }

    public final void requestFileInfo() {
        if (finished || state != 13 && state != 14) {
            return;
        }
        // Command 33's reply in state 7 leads to requestCommit; otherwise a step posted for state
        // 7 runs after 2000 ms.
        state = 7;
        byte[] payload = new byte[] { (byte) nextSequence(), 0 };
        writeCharacteristic(commandChar, PacketFramer.frame(payload, 192, 33));
        scheduleStep(7, 2000, new HandshakeStep(this, 12));
    }

    public final void requestSessionStart() {
        if (state != 4) {
            return;
        }
        state = 5;
        sendCommand(new byte[0], "", new HandshakeStep(this, 8), 0);
    }

    public final void requestFileOpen() {
        if (state != 5 && state != 6) {
            return;
        }
        state = 6;
        // The sequence byte is followed by five 0xff bytes.
        byte[] payload = new byte[] { (byte) nextSequence(), -1, -1, -1, -1, -1 };
        writeCharacteristic(commandChar, PacketFramer.frame(payload, 192, 7));
        scheduleStep(6, 1500, new HandshakeStep(this, 9));
    }

    public final void requestCommit() {
        if (state != 7 && state != 8) {
            return;
        }
        state = 8;
        // Command 39's reply in state 8 leads to sendMetadata; otherwise a step posted for state 8
        // runs after 2000 ms.
        writeCharacteristic(commandChar, PacketFramer.frame(new byte[0], 192, 39));
        scheduleStep(8, 2000, new HandshakeStep(this, 11));
    }

    public final void sendMetadata() {
        if (state != 8 && state != 9) {
            return;
        }
        state = 9;
        // Eight hex digits from a random int, for example "0000002a.tmp".
        String name = String.format(Locale.ROOT, "%08x.tmp", random.nextInt());
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        int checksum = PacketFramer.crc16(data, 0, data.length);
        // Layout: sequence, big-endian 32-bit image length, big-endian CRC16 of the whole image,
        // the ASCII name and a closing 0; a 12-character name makes 20 bytes.
        byte[] payload = new byte[7 + nameBytes.length + 1];
        payload[0] = (byte) nextSequence();
        payload[1] = (byte) (data.length >>> 24);
        payload[2] = (byte) (data.length >>> 16);
        payload[3] = (byte) (data.length >>> 8);
        payload[4] = (byte) data.length;
        payload[5] = (byte) (checksum >>> 8);
        payload[6] = (byte) checksum;
        System.arraycopy(nameBytes, 0, payload, 7, nameBytes.length);
        payload[payload.length - 1] = 0;
        log("发送媒体元数据：" + data.length + " 字节，临时文件=" + name + "" + String.format(Locale.ROOT, "", checksum));
        byte[] packet = PacketFramer.frame(payload, 192, 27);
        writeCharacteristic(commandChar, packet);
        // The metadata ACK (command 27) must come within 3 s while still in state 9.
        scheduleTimeout(3000, "", 9);
    }

    /**
     * Step tasks carry the state they were posted for, as do timeouts; window timeouts carry a
     * requestId token instead.
     */
    public final void scheduleStep(int expectedState, long delay, Runnable action) {
        handler.postDelayed(new DispatchTask(this, expectedState, action, 2), delay);
    }

    public final void scheduleTimeout(long delay, String message, int expectedState) {
        handler.postDelayed(new DeferredCall(this, expectedState, message, 1), delay);
    }

    /**
     * Write without response; false when the characteristic or the connection is missing, or when
     * the stack does not start the write.
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null || gatt == null) {
            return false;
        }
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Chunk writes go to commandChar. A failure retries after 24 + 8 × retry ms (24 ms up to 112
     * ms) and fails once retry reaches 12; it logs only on the first and seventh tries.
     */
    public final boolean sendWithRetry(byte[] packet, int offset, int retry) {
        if (finished) {
            return false;
        }
        if (writeCharacteristic(commandChar, packet)) {
            return true;
        }
        if (retry >= 12) {
            fail("" + offset + "");
            return false;
        }
        if (retry == 0 || retry == 6) {
            log("" + offset + "" + (retry + 1) + "");
        }
        handler.postDelayed(new GattEventTask(this, packet, offset, retry, 2),
                24L + retry * 8L);
        return false;
    }

    /**
     * Handshake commands go to dataChar. After a successful write the continuation runs 60 ms
     * later; failures retry after 60 + 10 × retry ms until retry reaches 8.
     */
    public final void sendCommand(byte[] packet, String label, Runnable continuation, int retry) {
        if (finished) {
            return;
        }
        if (writeCharacteristic(dataChar, packet)) {
            handler.postDelayed(continuation, 60L);
            return;
        }
        if (retry >= 8) {
            fail("" + label + "");
            return;
        }
        if (retry == 0) {
            log("" + label);
        }
        handler.postDelayed(new TaskRunnable(this, packet, label, continuation, retry, 0),
                60L + retry * 10L);
    }

}
