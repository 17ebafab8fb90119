/*
 * Runs one Bluetooth LE job at a time, either a timed scan for nearby devices or an image upload,
 * and reports the outcome through a Flutter method-channel result. startOperation claims the job
 * by storing the pending result and incrementing sessionId. finish answers that stored result and
 * calls reset, which increments sessionId again, drops every posted handler task, stops the scan,
 * closes the GATT connection and clears the queues. Delayed tasks and the connect thread receive
 * the session number that was current when their job began. During an upload, characteristics
 * awaiting notification setup wait in pendingNotifications, and advanceGatt handles one per call
 * before creating a GattUploader and writing the first authentication packet.
 */
package app.bridge2

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanSettings
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import chat.vibeforge.hutian.MainActivity
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Scans for BLE screens and uploads an image to the selected device over GATT.
 * Progress is reported to Flutter through [channel].
 */
class BluetoothImageUploader(@JvmField val activity: MainActivity) {

    /**
     * Main-looper handler for scan and connect timeouts. reset removes every callback and message
     * on it, so anything else posted here is dropped too when a job ends.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    lateinit var channel: MethodChannel
    /**
     * Result of the job in progress. A non-null value means busy, and startOperation refuses a
     * second job until finish takes and clears it.
     */
    @JvmField var callback: MethodChannel.Result? = null
    var bluetoothScanner: BluetoothLeScanner? = null
    var scanCallback: UploadScanCallback? = null
    @JvmField var gatt: BluetoothGatt? = null
    @JvmField var gattUploader: GattUploader? = null
    @JvmField var imageData: ByteArray? = null
    /**
     * Result waiting for the permission dialog. While it is set, further permission requests are
     * rejected as busy.
     */
    var permissionCallback: MethodChannel.Result? = null
    /**
     * Incremented on every start and every reset. For example, a scan started from 0 runs as
     * session 1, and finishing it moves the counter to 2, so its dispatch task still holding 1 no
     * longer equals the current value.
     */
    @JvmField var sessionId = 0
    @JvmField var disposed = false
    /**
     * Insertion-ordered map from UUID to characteristic. advanceGatt looks up the two upload
     * characteristics here and passes null for either one that is absent.
     */
    @JvmField val characteristics = LinkedHashMap<UUID, BluetoothGattCharacteristic>()
    /**
     * Characteristics still needing notifications enabled. advanceGatt drains them from the front,
     * one per call.
     */
    @JvmField val pendingNotifications = ArrayDeque<BluetoothGattCharacteristic>()
    @JvmField val gattCallback = GattCallback(this)

    fun requestBluetoothPermissions(result: MethodChannel.Result) {
        // If permission is already granted, the call succeeds at once without showing any dialog.
        if (hasBluetoothPermissions()) {
            result.success(true)
            return
        }
        if (permissionCallback != null) {
            result.error("busy", "正在等待蓝牙权限", null)
            return
        }
        permissionCallback = result
        // API 31 and newer use the nearby-device permissions, while older versions need fine
        // location for scanning. hasBluetoothPermissions repeats the same split, so the two must
        // change together.
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT"
            )
        } else {
            arrayOf("android.permission.ACCESS_FINE_LOCATION")
        }
        ActivityCompat.requestPermissions(activity, permissions, BT_PERMISSION_REQUEST)
    }

    fun startScan(result: MethodChannel.Result) {
        if (!startOperation(result)) {
            return
        }

        // Read after startOperation incremented the counter, so the scan callback and the delayed
        // dispatch are tied to this scan only.
        val currentSession = sessionId
        // Shared between the scan callback and the dispatch task. Insertion order keeps devices in
        // the order they were first seen.
        val devices = LinkedHashMap<String, Map<String, Any?>>()
        val callback = UploadScanCallback(this, currentSession, devices)
        val adapter = getAdapter()
        val scanner = adapter?.getBluetoothLeScanner()
        // Stored before the null check so reset sees the same scanner. When it is null, finish
        // releases the claimed job with a bluetooth error.
        bluetoothScanner = scanner
        if (scanner == null) {
            finish("bluetooth", "手机蓝牙暂不可用")
            return
        }
        scanCallback = callback
        // A null filter list reports every advertising device. Low-latency mode favours fast
        // discovery within the short scan window.
        scanner.startScan(
            null,
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
            callback
        )
        // Reports the collected devices once the scan window has passed.
        handler.postDelayed(DispatchTask(this, currentSession, devices, 0), SCAN_TIMEOUT_MS)
    }

    fun sendImage(address: String?, image: ByteArray?, result: MethodChannel.Result) {
        // Validation runs before startOperation, so a bad request never claims the job or
        // increments sessionId. A null or malformed address, or a missing or empty image, fails
        // here.
        if (!BluetoothAdapter.checkBluetoothAddress(address ?: "") || image == null || image.isEmpty()) {
            result.error("image", "图片或设备不可用，请重新选择", null)
            return
        }
        if (!startOperation(result)) {
            return
        }

        val currentSession = sessionId
        sendProgress(0, 0, "正在准备图片")
        // Connecting runs on a new thread that is given the session number. The 90-second timeout
        // is posted on the main handler alongside it, and reset removes that timeout if the job
        // ends earlier.
        Thread(GattConnectTask(image, this, currentSession, address)).start()
        handler.postDelayed(BleTimeoutTask(this, currentSession, 0), CONNECT_TIMEOUT_MS)
    }

    /**
     * Checks run in order: busy, then permissions, then adapter enabled. The result is stored and
     * sessionId incremented only when all pass. Every failure answers the result itself, so
     * callers simply return.
     */
    fun startOperation(result: MethodChannel.Result): Boolean {
        if (callback != null) {
            result.error("busy", "已有蓝牙屏任务正在进行", null)
            return false
        } else if (!hasBluetoothPermissions()) {
            result.error("permission", "请允许附近设备权限后重试", null)
            return false
        } else {
            val adapter = getAdapter()
            if (adapter != null && adapter.isEnabled()) {
                callback = result
                sessionId += 1
                return true
            }
            result.error("bluetooth", "请打开手机蓝牙后重试", null)
            return false
        }
    }

    /**
     * The callback is taken and cleared before reset, so any code that reset reaches finds no job
     * in progress. A null finalError means success with a null value.
     */
    fun finish(finalError: String?, errorMessage: String?) {
        val currentCallback = callback
        callback = null
        reset()

        if (finalError == null) {
            currentCallback?.success(null)
            return
        }
        currentCallback?.error(finalError, errorMessage, null)
    }

    /**
     * Incrementing sessionId first ensures that tasks captured with the old value no longer hold
     * the current session. The scan stop and the GATT teardown are each wrapped so that an
     * exception does not skip the remaining cleanup.
     */
    fun reset() {
        sessionId += 1
        handler.removeCallbacksAndMessages(null)
        val uploader = gattUploader
        gattUploader = null
        // An unfinished uploader is failed with a user-cancelled message; one that has already
        // finished is simply dropped.
        if (uploader != null && !uploader.finished) {
            uploader.fail("用户取消上传")
        }

        try {
            val callback = scanCallback
            if (callback != null && bluetoothScanner != null) {
                bluetoothScanner!!.stopScan(callback)
            }
        } catch (_: Exception) {
        }

        scanCallback = null
        bluetoothScanner = null
        // gatt is cleared before disconnect and close. advanceGatt returns early on a null gatt,
        // so it stops processing the queue.
        val connectedGatt = gatt
        gatt = null

        try {
            connectedGatt?.disconnect()
            connectedGatt?.close()
        } catch (_: Exception) {
        }

        pendingNotifications.clear()
        characteristics.clear()
        imageData = null
    }

    /**
     * One-way progress event with no reply handler, and nothing is sent after disposal. A total of
     * 0 marks phases that have no byte count yet.
     */
    fun sendProgress(sent: Int, total: Int, message: String) {
        if (!disposed) {
            channel.invokeMethod(
                "progress",
                mapOf(
                    "message" to message,
                    "sent" to sent,
                    "total" to total
                ),
                null
            )
        }
    }

    /**
     * Enables notifications on the queued characteristics one at a time; once the queue is
     * empty, creates the uploader and starts the upload with an authentication challenge.
     */
    fun advanceGatt() {
        val currentGatt = gatt ?: return
        if (pendingNotifications.isEmpty()) {
            // Once the uploader exists, later calls with an empty queue do nothing, so repeated
            // calls cannot start a second upload.
            if (gattUploader == null) {
                sendProgress(0, 0, "正在发送图片")
                val uploader =
                    GattUploader(
                        currentGatt,
                        characteristics[CHAR_AE01],
                        characteristics[CHAR_FD02],
                        handler,
                        UploadListener(this)
                    )
                gattUploader = uploader
                val image = imageData
                if (image != null && image.isNotEmpty()) {
                    // The limit is 2,000,000 bytes, so an image of exactly that size is still
                    // sent.
                    if (image.size > 2000000) {
                        uploader.fail("媒体超过 E87 客户端允许的 2 MB 大小")
                        return
                    }
                    // Upload state is set field by field, with offset, packet index and retry
                    // count at zero and not yet authenticated, before any packet goes out.
                    uploader.data = image
                    uploader.extension = "jpg"
                    uploader.sentOffset = 0
                    uploader.sequence = 0
                    uploader.retryCount = 0
                    uploader.authenticated = false
                    uploader.finished = false
                    uploader.state = 1
                    // Challenge packet: a zero byte followed by 16 random bytes.
                    val challenge = ByteArray(16)
                    GattUploader.random.nextBytes(challenge)
                    val packet = ByteArray(17)
                    packet[0] = 0
                    System.arraycopy(challenge, 0, packet, 1, 16)
                    uploader.log("开始 Jieli 认证，准备上传 ." + uploader.extension + "（" + image.size + " 字节）")
                    // A refused write fails the upload at once. Otherwise an 8-second timeout
                    // waits for the device's reply to the challenge.
                    if (!uploader.writeCharacteristic(uploader.commandChar, packet)) {
                        uploader.fail("认证挑战写入失败")
                        return
                    }
                    uploader.scheduleTimeout(8000L, "等待设备认证响应超时", 1)
                    return
                }
                uploader.fail("媒体内容为空")
                return
            }
        } else {
            // Only one descriptor write is issued per call, because an Android GATT client allows
            // one outstanding operation at a time. The next characteristic is handled when
            // advanceGatt is called again.
            val pending = pendingNotifications.removeFirst()
            val descriptor = pending.getDescriptor(BleUuids.CLIENT_CONFIG_DESCRIPTOR)
            // Notifications need both the local setCharacteristicNotification and a write to the
            // client-configuration descriptor. A missing descriptor or a refused local enable ends
            // the job with a notify error.
            if (descriptor != null && currentGatt.setCharacteristicNotification(pending, true)) {
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                // A false return means the write never started, so the job ends instead of waiting
                // for a completion that will not come.
                if (!currentGatt.writeDescriptor(descriptor)) {
                    finish("notify", "设备连接繁忙，请重试")
                }
            } else {
                finish("notify", "设备通知不可用，请重新连接")
            }
        }
    }

    /**
     * Answers the pending permission request when the activity hands on the dialog's outcome for
     * BT_PERMISSION_REQUEST; returns false for any other request code.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
        if (requestCode != BT_PERMISSION_REQUEST) {
            return false
        }
        val result = permissionCallback
        permissionCallback = null
        // An empty grant list means the dialog was dismissed; the permissions are read again.
        result?.success(hasBluetoothPermissions())
        return true
    }

    fun getAdapter(): BluetoothAdapter? {
        // getAdapter can return null when the device has no Bluetooth, and callers treat that as
        // unavailable.
        val manager = activity.getSystemService("bluetooth") as BluetoothManager
        return manager.getAdapter()
    }

    fun hasBluetoothPermissions(): Boolean {
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT"
            )
        } else {
            arrayOf("android.permission.ACCESS_FINE_LOCATION")
        }
        for (permission in permissions) {
            // Any single missing permission makes the whole check fail.
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    companion object {
        private const val BT_PERMISSION_REQUEST = 8787
        /**
         * Scan window before the collected device list is dispatched.
         */
        private const val SCAN_TIMEOUT_MS = 6_000L
        /**
         * Upper bound for the whole connect-and-upload job.
         */
        private const val CONNECT_TIMEOUT_MS = 90_000L
        private val CHAR_AE01: UUID = BleUuids.CHAR_AE01
        private val CHAR_FD02: UUID = BleUuids.CHAR_FD02
    }
}
