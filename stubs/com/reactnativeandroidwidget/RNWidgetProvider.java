// Stand-in for the React Native widget library's widget provider (RNWidgetProvider): it
// takes the system's widget updates and keeps the ids of the widgets it was asked to draw (the
// library would render them with JavaScript, which does not run here).
package com.reactnativeandroidwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class RNWidgetProvider extends AppWidgetProvider {
  public static final List<Integer> updatedWidgetIds = new ArrayList<>();

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    for (int id : appWidgetIds) updatedWidgetIds.add(id);
    Log.i("Widget", getClass().getSimpleName() + " updates " + appWidgetIds.length + " widget(s)");
  }
}
