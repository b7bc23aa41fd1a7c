/*
 * Robolectric does not provide the provider-wide updateAppWidget, so this shadow supplies it. It
 * looks up every id bound to the provider and passes them to the overload that takes an id array,
 * so one draw call reaches every placed widget.
 */
package pro.youqian.bill;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget manager leaves out updateAppWidget(ComponentName, RemoteViews), which the
 * widget draws with; as on a device, it updates every widget placed for that provider.
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
