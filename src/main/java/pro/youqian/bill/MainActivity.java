/*
 * Routes calls from Dart on the widget channel: once the engine is configured, "updateWidgetView"
 * calls go to BillFastAppWidget.updateWidgetView and are answered success, and every other method
 * is answered notImplemented.
 */
package pro.youqian.bill;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.BillFastAppWidget;

public class MainActivity extends FlutterActivity {
    /**
     * The channel on which Flutter sends the day's bill count to the home-screen widget.
     */
    public static final String WIDGET_CHANNEL = "pro.youqian.bill/widget";

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        new MethodChannel(flutterEngine.getDartExecutor(), WIDGET_CHANNEL).setMethodCallHandler((call, result) -> {
            if ("updateWidgetView".equals(call.method)) {
                BillFastAppWidget.updateWidgetView(call);
                // Success is sent only after the widget update returns, so if that update throws,
                // the call gets no answer.
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }
}
