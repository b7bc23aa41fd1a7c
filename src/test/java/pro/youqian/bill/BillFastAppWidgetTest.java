/*
 * Tests under Robolectric the path from a Dart call on MainActivity's channel to the widget's text
 * and its taps. place() binds an id and sends the update broadcast the system would send. send()
 * starts MainActivity and hands a call to its engine's executor. text() reads the count view of
 * the drawn widget. Before each test, freshProcess clears the widget's static context and sends an
 * empty call, so a count left by an earlier test is not seen. Each test expects the count text to
 * show the last count sent, and a tap to open the bill-create URI on MainActivity.
 */
package pro.youqian.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.BillFastAppWidget;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillFastAppWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's widget manager, which binds ids and keeps the view drawn for each one.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * JUnit makes a new instance for each test, so ids start again at 1 in every test.
     */
    private int nextId = 1;

    /** The widget's static state outlives a test here, as it never would a fresh process. */
    @Before
    public void freshProcess() {
        BillFastAppWidget.context = null;
        // An empty map is the call that callWithoutCount expects to show 0, so it resets any count
        // an earlier test left.
        BillFastAppWidget.updateWidgetView(new MethodCall("updateWidgetView", new HashMap<>()));
    }

    /** Places a widget as a launcher does: binds an id, then the system asks the manifest's receiver to draw it. */
    private int place() {
        int id = nextId++;
        widgets.bindAppWidgetId(id, new ComponentName(app, BillFastAppWidget.class));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // id is returned; without this, getViewFor would find nothing drawn yet.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    private String text(int id) {
        // The cast holds only while dayBillCount is a TextView in the widget's layout.
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.dayBillCount)).getText().toString();
    }

    /** Sends a call as the Dart side does, on MainActivity's channel, and gives its answer. */
    private String send(String method, Object arguments) {
        // A new activity runs onCreate on every call, which creates an engine and registers the
        // channel handler again, so no channel state carries over between sends.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The answer is read as soon as send returns, which works because the executor here calls
        // the handler synchronously; it stays null if the handler never answers.
        String[] answer = new String[1];
        activity.getFlutterEngine().getDartExecutor().send(MainActivity.WIDGET_CHANNEL, new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = "success";
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                    }
                });
        return answer[0];
    }

    /**
     * Builds the one-entry argument map, keyed dayBillCount, with the count passed as a string.
     */
    private static Map<String, String> count(String dayBillCount) {
        return Collections.singletonMap("dayBillCount", dayBillCount);
    }

    @Test
    public void placedWidgetShowsZeroBeforeAnyCount() {
        assertEquals("今日记账0笔", text(place()));
    }

    @Test
    public void countSentBeforePlacingIsShownOncePlaced() {
        // A count sent when no widget is placed must be kept and drawn once one is placed.
        assertEquals("success", send("updateWidgetView", count("4")));
        assertEquals("今日记账4笔", text(place()));
    }

    @Test
    public void countSentRedrawsEveryPlacedWidget() {
        int first = place();
        int second = place();
        // One call must redraw both ids, not only the one placed last.
        assertEquals("success", send("updateWidgetView", count("7")));
        assertEquals("今日记账7笔", text(first));
        assertEquals("今日记账7笔", text(second));
    }

    @Test
    public void callWithoutCountShowsZeroAndCallWithoutArgumentsChangesNothing() {
        int id = place();
        send("updateWidgetView", count("3"));
        // Null arguments leave the 3 in place, while an empty map resets to 0, so the two cases
        // must be told apart.
        send("updateWidgetView", null);
        assertEquals("今日记账3笔", text(id));
        send("updateWidgetView", new HashMap<>());
        assertEquals("今日记账0笔", text(id));
    }

    @Test
    public void otherMethodIsNotImplemented() {
        int id = place();
        // Another method name is refused and leaves the widget at the 0 it showed when placed.
        assertEquals("notImplemented", send("deleteBill", count("9")));
        assertEquals("今日记账0笔", text(id));
    }

    @Test
    public void tapOnBackgroundOrAddOpensBillCreatePage() {
        int id = place();
        // getNextStartedActivity removes the intent it returns, so each turn of the loop checks
        // only its own tap.
        for (int view : new int[] {R.id.lly_bg, R.id.add}) {
            widgets.getViewFor(id).findViewById(view).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Uri.parse("xqzrich://bill-create-page"), opened.getData());
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void secondTapBelowAndroid12StillOpensBillCreatePage() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to R (API 30) to take the below-Android-12 path, and it is put back in
        // finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            int id = place();
            // Two taps in a row check that the second tap also starts the page, not only the
            // first.
            for (int tap = 0; tap < 2; tap++) {
                widgets.getViewFor(id).findViewById(R.id.add).performClick();
                assertEquals(Uri.parse("xqzrich://bill-create-page"), shadowOf(app).getNextStartedActivity().getData());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
