/*
 * Callback for one event, given its origin, name, extras Bundle and a timestamp in milliseconds.
 */
package com.google.android.gms.measurement.listener;

import android.os.Bundle;

public interface AnalyticsEventCallback 
{
    void onEvent(String origin, String name, Bundle extras, long timestampMillis);
}
