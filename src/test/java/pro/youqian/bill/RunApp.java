/*
 * Prints what it finds instead of asserting, so its output is read by hand. The count comes from
 * the system property count, which defaults to "0".
 */
package pro.youqian.bill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.BillFastAppWidget;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The app's host here: launches MainActivity, places the widget, sends it the day's bill count
 * (-Dcount) as the Dart side does, prints what the widget shows, taps it and prints what it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is set up before the send so that its onCreate has already registered the
        // channel handler; a send before it would be answered notImplemented.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidgets returns the ids it made, and index 0 is the only one asked for here.
        int id = widgets.createWidgets(BillFastAppWidget.class, R.layout.bill_fast_widget, 1)[0];
        // The count is passed as a string, the same form the tests send.
        MethodCall call = new MethodCall("updateWidgetView", Collections.singletonMap("dayBillCount", System.getProperty("count", "0")));
        activity.getFlutterEngine().getDartExecutor().send(MainActivity.WIDGET_CHANNEL, call, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("Dart side got: success");
            }

            @Override
            public void notImplemented() {
                System.out.println("Dart side got: notImplemented");
            }
        });
        // The view is read after the send, so it shows the count just sent.
        View widget = widgets.getViewFor(id);
        System.out.println("Widget shows: " + ((TextView) widget.findViewById(R.id.dayBillCount)).getText());
        widget.findViewById(R.id.lly_bg).performClick();
        // toUri(0) prints both the intent's data and its component; if the tap starts nothing,
        // getNextStartedActivity gives null and this line throws.
        System.out.println("Tap opened: " + shadowOf(app).getNextStartedActivity().toUri(0));
    }
}
