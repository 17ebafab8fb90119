/*
 * Turns an Outcome into exactly one message sent through a Reply. Each instance is fixed to one
 * kind at construction, and invoke uses that kind to pick which exception type supplies a
 * structured error and how a successful value is cast before a one-element list packages it.
 * Failures always produce a three-entry list of code, message and details, while successes produce
 * the wrapped value or a wrapped null. invoke returns Unit.INSTANCE, so the reply is its only
 * real result.
 */
package app.bridge;

import app.camera.analysis.AnalysisResult;
import app.camera.analysis.MessageUtils;
import app.common.Signal;
import app.device.DeviceException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import io.flutter.plugin.common.BasicMessageChannel.Reply;
import kotlin.Result.Failure;
import results.Outcome;
import kotlin.Unit;
import app.plugin.PluginException;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Holds no state beyond its two final fields, so one instance can be invoked repeatedly; each call
 * reads only its argument and those fields.
 */
public final class ResultMapper implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 12 each have their own case, and every other value,
     * including negatives, falls to the default branch.
     */
    public final int kind;
    /**
     * Receives the single message each successful invoke call produces, either the error list or
     * the wrapped success value.
     */
    public final Reply reply;

    /**
     * Argument order is reply first, then kind; nothing validates kind, so an out-of-range value
     * quietly uses the default branch.
     */
    public ResultMapper(Reply reply, int i) {
        this.kind = i;
        this.reply = reply;
    }

    /**
     * Expects a non-null Outcome; a null or a different type throws before any reply is sent.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object payload;
        List list;
        // Every case returns, so there is no fallthrough between kinds.
        // Only the Outcome's value slot is used from here on; the Outcome itself is not passed on.
        Object outcomeValue = ((Outcome) obj).value;
        switch (this.kind) {
            case 0: {
                // The code treats a non-null result as a failure and sends the error list instead
                // of any value.
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    // Kinds 0 to 8 recognise this exception type, whose own code, message and
                    // details are sent as-is in that order.
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        // Any other throwable is described by its simple class name, its toString,
                        // and one detail string built from its cause and the text
                        // Log.getStackTraceString gives; new IllegalStateException("boom") yields
                        // "IllegalStateException" and "java.lang.IllegalStateException: boom" as
                        // the first two entries.
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    // The error reply always has three entries, so the receiver can read code,
                    // message and details by position.
                    reply.reply(list);
                } else {
                    // Kinds 0, 1, 3 and 4 ignore the success value and reply with a wrapped null,
                    // signalling completion without data.
                    reply.reply(Collections.singletonList(null));
                }
                // The return value carries nothing; callers learn the result only through the
                // reply.
                return Unit.INSTANCE;
            }
            // Same as kind 0: ServiceException errors and an empty success reply.
            case 1: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    reply.reply(Collections.singletonList(null));
                }
                return Unit.INSTANCE;
            }
            // Kind 2 replies with the successful value as a Long; a value of 42L is sent as
            // Collections.singletonList(42L).
            case 2: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    // A Failure value becomes null here rather than reaching the cast below.
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    // A value of another type throws ClassCastException before send, so no reply
                    // is sent at all.
                    reply.reply(Collections.singletonList((Long) payload));
                }
                return Unit.INSTANCE;
            }
            // Kind 3 mirrors kind 0.
            case 3: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    reply.reply(Collections.singletonList(null));
                }
                return Unit.INSTANCE;
            }
            // Kind 4 also mirrors kind 0, sending no data on success.
            case 4: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    reply.reply(Collections.singletonList(null));
                }
                return Unit.INSTANCE;
            }
            // Kind 5 sends the successful AnalysisResult; errors still use ServiceException
            // fields.
            case 5: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    // A null result passes the cast and reaches singletonList as null.
                    reply.reply(Collections.singletonList((AnalysisResult) payload));
                }
                return Unit.INSTANCE;
            }
            // Kind 6 sends the successful value as a String.
            case 6: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    reply.reply(Collections.singletonList((String) payload));
                }
                return Unit.INSTANCE;
            }
            // Kind 7 sends the successful value as a Signal.
            case 7: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    reply.reply(Collections.singletonList((Signal) payload));
                }
                return Unit.INSTANCE;
            }
            // Kind 8 sends a ResultPayload and is the last kind whose structured errors come from
            // ServiceException.
            case 8: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof ServiceException) {
                        ServiceException exception = (ServiceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    reply.reply(Collections.singletonList((ResultPayload) payload));
                }
                return Unit.INSTANCE;
            }
            // Kinds 9 to 11 send a List on success and recognise PluginException instead of
            // ServiceException.
            case 9: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof PluginException) {
                        PluginException exception = (PluginException) error;
                        // Only code and message come from a PluginException; the third slot is
                        // null so the list keeps its three-entry shape.
                        list = CollectionsKt.listOf(exception.code, exception.message, null);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    // The List is cast without checking its elements, and this method passes it to
                    // singletonList without changing it.
                    reply.reply(Collections.singletonList((List) payload));
                }
                return Unit.INSTANCE;
            }
            // Kind 10 behaves exactly like kind 9.
            case 10: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof PluginException) {
                        PluginException exception = (PluginException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, null);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    reply.reply(Collections.singletonList((List) payload));
                }
                return Unit.INSTANCE;
            }
            // Kind 11 behaves exactly like kind 9.
            case 11: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof PluginException) {
                        PluginException exception = (PluginException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, null);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    reply.reply(Collections.singletonList((List) payload));
                }
                return Unit.INSTANCE;
            }
            // Kind 12 sends a Boolean on success and takes structured errors from DeviceException,
            // including its details.
            case 12: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof DeviceException) {
                        DeviceException exception = (DeviceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    // As with the other casts, a value of another type throws here and no reply is
                    // sent.
                    reply.reply(Collections.singletonList((Boolean) payload));
                }
                return Unit.INSTANCE;
            }
            // Every kind outside 0 to 12 lands here: DeviceException errors, and a String sent on
            // success.
            default: {
                Throwable error = Outcome.failureOf(outcomeValue);
                if (error != null) {
                    if (error instanceof DeviceException) {
                        DeviceException exception = (DeviceException) error;
                        list = CollectionsKt.listOf(exception.code, exception.message, exception.details);
                    } else {
                        list = CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), MessageUtils.concatThrowable("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error)));
                    }
                    reply.reply(list);
                } else {
                    if (outcomeValue instanceof Failure) {
                        payload = null;
                    } else {
                        payload = outcomeValue;
                    }
                    // A success value of "ok" is sent as Collections.singletonList("ok").
                    reply.reply(Collections.singletonList((String) payload));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
