/*
 * The productivity channel (ChannelDispatcher kind 3) called as Dart calls it: alarm, timer, memo,
 * todo and calendar event, the calendar permission denied, and an event missing its date.
 */
package chat.vibeforge.hutian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Robolectric has no clock, notes or calendar app installed, so the channel's intents and
 * content-resolver writes can be inspected directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductivityChannelTest {
    /**
     * The productivity channel is the name at index 3.
     */
    private static final String CHANNEL = MainActivity.CHANNEL_NAMES.get(3);

    private static Intent started(final DartSide dart) {
        // Each call takes the next started activity off the queue, so every test checks the intent
        // its own call started.
        return shadowOf(dart.activity).getNextStartedActivity();
    }

    @Test
    public void setAlarmOpensTheClockWithRepeatDays() {
        final DartSide dart = new DartSide();
        // Mixes a short day name, a lowercase full name and an unknown entry. The reply pads both
        // fields to two digits: hour 7 and minute 5 become 07:05.
        final Map<?, ?> reply = (Map<?, ?>) dart.call(CHANNEL, "setAlarm", Map.of("hour", 7, "minute", 5, "title", "起床", "days", List.of("Mon", "friday", "x")));
        assertEquals(Map.of("success", true, "message", "闹钟已设置: 07:05"), reply);
        final Intent alarm = started(dart);
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(7, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals("起床", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        // Mon maps to 2 and friday to 6, the Calendar day constants; "x" is dropped.
        assertEquals(List.of(2, 6), alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));
    }

    @Test
    public void setTimerOpensTheClock() {
        final DartSide dart = new DartSide();
        // duration_seconds is passed unchanged as the timer length.
        assertEquals(true, ((Map<?, ?>) dart.call(CHANNEL, "setTimer", Map.of("duration_seconds", 90))).get("success"));
        final Intent timer = started(dart);
        assertEquals(AlarmClock.ACTION_SET_TIMER, timer.getAction());
        assertEquals(90, timer.getIntExtra(AlarmClock.EXTRA_LENGTH, -1));
    }

    @Test
    public void createMemoWithoutNotesAppOffersTheText() {
        final DartSide dart = new DartSide();
        // With no notes app to take the memo, the text is offered through a chooser instead.
        assertEquals(true, ((Map<?, ?>) dart.call(CHANNEL, "createMemo", Map.of("title", "购物"))).get("success"));
        final Intent chooser = started(dart);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Without content the title is the body.
        assertEquals("购物", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void createTodoOpensTheCalendarAtItsDueTime() {
        final DartSide dart = new DartSide();
        // due_at_millis becomes the begin time of the calendar insert intent.
        assertEquals(true, ((Map<?, ?>) dart.call(CHANNEL, "createTodo", Map.of("title", "交报告", "due_at_millis", 1_700_000_000_000L))).get("success"));
        final Intent insert = started(dart);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(1_700_000_000_000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    /** A writable calendar with id 3 and the calendar permissions granted. */
    private static DartSide withCalendar() {
        final DartSide dart = new DartSide();
        // Both permissions are granted up front, so no permission request interrupts the call.
        shadowOf(dart.activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // One-row cursor for the Calendars URI. Its id 3 is the calendar the event must be written
        // into.
        final RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][] {{3L}});
        shadowOf(dart.activity.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        return dart;
    }

    @Test
    public void addCalendarEventWritesEventAndReminder() {
        final DartSide dart = withCalendar();
        final Map<?, ?> reply = (Map<?, ?>) dart.call(CHANNEL, "addCalendarEvent",
                Map.of("title", "会议", "start_date", "2024-05-06", "start_time", "23:00", "end_time", "00:30", "recurrence", "weekly"));
        assertEquals(true, reply.get("success"));
        final List<ShadowContentResolver.InsertStatement> inserts = shadowOf(dart.activity.getContentResolver()).getInsertStatements();
        // The event is the first insert and its reminder the second.
        final ContentValues event = inserts.get(0).getContentValues();
        assertEquals(3L, event.get(CalendarContract.Events.CALENDAR_ID));
        assertEquals("FREQ=WEEKLY", event.get(CalendarContract.Events.RRULE));
        // 23:00 to 00:30 runs past midnight.
        assertEquals("P5400S", event.get(CalendarContract.Events.DURATION));
        // The reminder is written with 30 minutes.
        assertEquals(30, inserts.get(1).getContentValues().get(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void deniedCalendarPermissionRepliesFailure() {
        // No permissions are granted here, so the call has to request them.
        final DartSide dart = new DartSide();
        final List<Object> replies = new ArrayList<>();
        // Uses a bare Result, because the reply waits on the permission answer and a blocking call
        // would not see that.
        dart.dart.callFromDart(CHANNEL, "addCalendarEvent", Map.of("title", "会议", "start_date", "2024-05-06", "all_day", true), new MethodChannel.Result() {
            @Override public void success(final Object r) { replies.add(r); }
            @Override public void error(final String c, final String m, final Object d) { replies.add(c); }
            @Override public void notImplemented() { replies.add("notImplemented"); }
        });
        // No reply until Android answers the permission request.
        assertEquals(List.of(), replies);
        // Answers with the request code the activity used, so the result reaches its pending
        // callback.
        final int code = shadowOf(dart.activity).getLastRequestedPermission().requestCode;
        dart.activity.onRequestPermissionsResult(code, new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(Map.of("success", false, "error", "未获得日历权限")), replies);
        // The pending callback is cleared after replying.
        assertNull(dart.activity.pendingCalendarCallback);
    }

    @Test
    public void calendarEventWithoutDateIsRefused() {
        final DartSide dart = withCalendar();
        // Without start_date the event is refused with success false, and nothing is inserted.
        final Map<?, ?> reply = (Map<?, ?>) dart.call(CHANNEL, "addCalendarEvent", Map.of("title", "会议", "start_time", "09:00"));
        assertEquals(false, reply.get("success"));
        assertEquals(List.of(), shadowOf(dart.activity.getContentResolver()).getInsertStatements());
    }
}
