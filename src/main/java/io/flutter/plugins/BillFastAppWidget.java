/*
 * Shows today's bill count on a home-screen widget and opens the bill-create deep link when it is
 * tapped. onUpdate caches the system Context in a static field and redraws with the last stored
 * count. updateWidgetView(MethodCall) takes "dayBillCount" from the channel call, stores it and
 * redraws through that cached Context. Until onUpdate has run, the cached Context is null, so a
 * call only stores the count.
 */
package io.flutter.plugins;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import io.flutter.plugin.common.MethodCall;

import java.util.Map;

import pro.youqian.bill.MainActivity;
import pro.youqian.bill.R;

/**
 * 定义快速记账插件
 */
public class BillFastAppWidget extends AppWidgetProvider {
    /**
     * Set only in onUpdate; stays null until the system has updated the widget at least once.
     */
    public static Context context;
    /**
     * Last count received, reused by onUpdate so that a system refresh keeps showing it while the
     * process lives.
     */
    private static String count = "0";

    public static void updateWidgetView(Context c, String dayBillCount) {
        if (c == null) {
            return;
        }
        if (dayBillCount == null) {
            dayBillCount = "0";
        }
        // Targets every instance of this provider, so updateAppWidget replaces the views of all
        // placed widgets at once.
        ComponentName componentName = new ComponentName(c, BillFastAppWidget.class);
        RemoteViews rv = new RemoteViews(c.getPackageName(), R.layout.bill_fast_widget);
        // 点击小组件时通过 deep link 打开记账页面
        Intent uriIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("xqzrich://bill-create-page"), c, MainActivity.class);
        PendingIntent uriPendingIntent = PendingIntent.getActivity(
                c,
                0,
                uriIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
        );
        rv.setOnClickPendingIntent(R.id.lly_bg, uriPendingIntent);
        rv.setOnClickPendingIntent(R.id.add, uriPendingIntent);
        // For example, a count of "3" displays 今日记账3笔.
        rv.setTextViewText(R.id.dayBillCount, "今日记账" + dayBillCount + "笔");
        AppWidgetManager.getInstance(c).updateAppWidget(componentName, rv);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        BillFastAppWidget.context = context;
        Log.i(BillFastAppWidget.class.getName(), "调用onUpdate" + context);
        updateWidgetView(context, count);
    }

    public static void updateWidgetView(MethodCall call) {
        Context context = BillFastAppWidget.context;
        Log.i(BillFastAppWidget.class.getName(), "更新" + context);
        if (call.arguments != null) {
            // Arguments must be a Map, and the value under dayBillCount must be a String, or the
            // casts throw.
            Map map = (Map) call.arguments;
            String dayBillCount = (String) map.get("dayBillCount");
            if (dayBillCount == null) {
                dayBillCount = "0";
            }
            // Stored before redrawing so that a later onUpdate shows it even if no Context is
            // cached yet.
            count = dayBillCount;
            updateWidgetView(context, dayBillCount);
        }
    }
}
