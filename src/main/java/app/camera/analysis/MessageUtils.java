/*
 * Static helpers shared by the bridge and WebView code. The send methods wrap an error in a
 * failure, wrap that in an outcome and emit it under a key. The map helpers build single-entry or
 * read-only maps, and the rest assemble message and log strings or small integer sums. None of
 * them keep state, so call order between them does not matter.
 */
package app.camera.analysis;

import android.util.Log;

import app.bridge.BridgeEvents;
import app.bridge.ServiceException;
import app.gatt.codec.CodecEntry;
import app.gatt.codec.EntryData;
import app.gatt.codec.Failures;
import builders.EntryBuilder;
import model.BuildResult;
import results.Outcome;
import util.Validator;
import webview.WebViewError;
import webview.WebViewEvents;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class MessageUtils {
    /**
     * Failures.create turns the exception into a failure, Outcome.wrap packages it, and the result
     * is emitted with the key and param; the other send helpers follow the same chain.
     */
    public static void sendEvent(ServiceException exception, String key, Object param) {
        BridgeEvents.emit(key, param, Outcome.wrap(Failures.create(exception)));
    }

    /**
     * Calls verify on each argument in the order given.
     */
    public static void checkFive(int zero, int first, int second, int third, int fourth) {
        Validator.verify(zero); Validator.verify(first); Validator.verify(second); Validator.verify(third); Validator.verify(fourth);
    }

    /**
     * Adds i1, i2 and i3 to the value U_2.r returns for i.
     */
    public static int sumFour(int i, int i1, int i2, int i3) {
        return com.google.android.gms.internal.mlkit_vision_barcode_bundled.U_2.r(i) + i1 + i2 + i3;
    }

    /**
     * Same chain as sendErrorEvent, but the error is a WebViewError and it goes out through
     * WebViewEvents.
     */
    public static void sendPigeonErrorEvent(String message1, String message2, String detail, String key, Object param) {
        WebViewEvents.emit(key, param, Outcome.wrap(Failures.create(new WebViewError(message1, message2, detail))));
    }

    public static String joinTwo(String base, String part) {
        return new StringBuilder(base).append(part).toString();
    }

    public static void sendErrorEvent(String code, String message, String detail, String key, Object param) {
        BridgeEvents.emit(key, param, Outcome.wrap(Failures.create(new ServiceException(code, message, detail))));
    }

    public static int sumThree(int i, int i1, int i2) {
        return com.google.android.gms.internal.mlkit_vision_barcode_bundled.U_2.r(i) + i1 + i2;
    }

    /**
     * Multiplication happens before integer division, e.g. value 7, multiplier 3, divisor 2,
     * remainder 1 gives 21 / 2 = 10, then 11; a zero divisor throws ArithmeticException and a
     * large product wraps.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int remainder) {
        return value * multiplier / divisor + remainder;
    }

    /**
     * The entry is added before build(), so the built result includes it.
     */
    public static BuildResult attachAndBuild(int id, EntryData data, EntryBuilder builder) {
        builder.add(new CodecEntry(id, data));
        return builder.build();
    }

    /**
     * Returns a mutable single-entry map keyed by class.
     */
    public static HashMap mapOfHandler(Class cls, Object handler) {
        HashMap hashMap = new HashMap();
        hashMap.put(cls, handler);
        return hashMap;
    }

    public static void makeReadOnly(HashMap map) {
        Collections.unmodifiableMap(new HashMap(map));
    }

    public static void sendPigeonEvent(WebViewError error, String key, Object param) {
        WebViewEvents.emit(key, param, Outcome.wrap(Failures.create(error)));
    }

    /**
     * Copying first means later changes to the argument don't show through the returned read-only
     * view.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * The ids are boxed to Integer; if key1 equals key2, the second put wins and only id2 remains.
     */
    public static void putTwo(int id1, HashMap map, String key1, int id2, String key2) {
        map.put(key1, id1);
        map.put(key2, id2);
    }

    /**
     * Throws ClassCastException for any non-null argument and returns quietly for null.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Output order is prefix, first, suffix, second, e.g. ("x" prefix, 3, "-", 0) gives "x3-0".
     */
    public static String concatWithInts(int first, int second, String prefix, String suffix) {
        return new StringBuilder(prefix).append(first).append(suffix).append(second).toString();
    }

    public static String concatFragment(String prefix, androidx.fragment.app.H_2 fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /**
     * For example "a".hashCode() is 97; with seed 1 and multiplier 31 that gives 98 * 31 = 3038;
     * overflow wraps and a null str throws NullPointerException.
     */
    public static int hashScaled(int seed, int multiplier, String str) {
        return (str.hashCode() + seed) * multiplier;
    }

    /**
     * Adds i1 and i2 to the value k_2.h returns for i.
     */
    public static int sumProtobufSize(int i, int i1, int i2) {
        return com.google.crypto.tink.shaded.protobuf.k_2.h(i) + i1 + i2;
    }

    public static void reportError(String msg, String info, String code) {
        Failures.create(new WebViewError(msg, info, code));
    }

    /**
     * The category is the log tag and the int is appended to the message text.
     */
    public static void logInt(String message, String category, int i) {
        Log.i(category, message + i);
    }

    /**
     * The third argument is the tag and s1 + s2 is the logged text.
     */
    public static void logConcat(String s1, String s2, String tag) {
        Log.i(tag, new StringBuilder(s1).append(s2).toString());
    }

    public static String concatTwo(String s1, String s2) {
        return s1 + s2;
    }

    public static String concatInt(String s1, String suffix, int value) {
        return new StringBuilder(s1).append(value).append(suffix).toString();
    }

    public static String concatThree(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3).toString();
    }

    /**
     * The throwable is appended through its string form, so a null error appears as "null".
     */
    public static String concatThrowable(String s1, Throwable error, String middle, String suffix) {
        return new StringBuilder(s1).append(error).append(middle).append(suffix).toString();
    }

    /**
     * getClass() makes a null argument throw NullPointerException; otherwise the exception is
     * returned for the caller to throw.
     */
    public static ClassCastException castFailure(Object obj) {
        obj.getClass();
        return new ClassCastException();
    }

    /**
     * The caller's builder is changed in place and keeps the appended text after this returns;
     * appendTwo behaves the same way.
     */
    public static String appendLong(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String s1, String s2) {
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }
}
