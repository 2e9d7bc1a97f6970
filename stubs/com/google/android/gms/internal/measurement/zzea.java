// Stand-in for Play services' measurement service (com.google.android.gms.internal.measurement.zzea)
// that AppMeasurement hands every call to. Only the members AppMeasurement calls; all state is
// kept in memory and nothing is sent anywhere.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.measurement.api.AppMeasurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps what AppMeasurement hands it in per-instance lists and maps: each event merged over the
 * default parameters, at most 25 user properties, conditional properties by name, the current
 * screen and the start times of ad exposures.
 */
public class zzea
{
	private static final int MAX_USER_PROPERTIES = 25;

	private final String origin;
	private final String appId;
	private final String appInstanceId = UUID.randomUUID().toString();
	private final AppMeasurement appMeasurement = new AppMeasurement(this);
	private final List<Bundle> events = new ArrayList<>();
	private final Map<String, Object> userProperties = new HashMap<>();
	private final Map<String, Bundle> conditionalProperties = new LinkedHashMap<>();
	private final Map<String, Long> adExposures = new HashMap<>();
	private Bundle defaultParams = new Bundle();
	private String screenName;
	private String screenClass;
	private long lastEventId;

	private zzea(String origin, String appId)
	{
		this.origin = origin;
		this.appId = appId;
	}

	public static zzea zza(Context context, String origin, String name, String appId, Bundle referrer)
	{
		return new zzea(origin, appId);
	}

	public AppMeasurement zzga()
	{
		return appMeasurement;
	}

	public void logEventInternal(String origin, String name, Bundle params)
	{
		Bundle merged = new Bundle(defaultParams);
		if (params != null)
			merged.putAll(params);
		Bundle event = new Bundle();
		event.putString("origin", origin);
		event.putString("name", name);
		event.putBundle("params", merged);
		events.add(event);
	}

	// Sets a user property; a null value removes it.
	public void zza(String origin, String name, Object value, boolean fromApp)
	{
		if (value == null)
			userProperties.remove(name);
		else if (userProperties.size() < MAX_USER_PROPERTIES || userProperties.containsKey(name))
			userProperties.put(name, value);
	}

	// Names starting with "_" are internal.
	public Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal)
	{
		Map<String, Object> found = new HashMap<>();
		for (Map.Entry<String, Object> e : userProperties.entrySet())
			if (matches(e.getKey(), prefix) && (includeInternal || !e.getKey().startsWith("_")))
				found.put(e.getKey(), e.getValue());
		return found;
	}

	public int getMaxUserProperties(String origin)
	{
		return MAX_USER_PROPERTIES;
	}

	public void setConditionalUserProperty(Bundle property)
	{
		conditionalProperties.put(property.getString("name"), new Bundle(property));
	}

	public List<Bundle> getConditionalUserProperties(String origin, String prefix)
	{
		List<Bundle> found = new ArrayList<>();
		for (Bundle property : conditionalProperties.values())
			if (matches(property.getString("name"), prefix))
				found.add(new Bundle(property));
		return found;
	}

	public void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams)
	{
		conditionalProperties.remove(name);
	}

	// Without a class name the activity's own class names the screen.
	public void setCurrentScreen(Activity activity, String name, String className)
	{
		screenName = name;
		screenClass = className != null ? className : activity.getClass().getSimpleName();
	}

	public String getCurrentScreenName()
	{
		return screenName;
	}

	public String getCurrentScreenClass()
	{
		return screenClass;
	}

	public void beginAdUnitExposure(String adUnitId)
	{
		adExposures.put(adUnitId, SystemClock.elapsedRealtime());
	}

	public void endAdUnitExposure(String adUnitId)
	{
		adExposures.remove(adUnitId);
	}

	// Drops reserved ("_") names and values of unsupported types; unless only sanitising,
	// the result becomes the default parameters of every later event.
	public Bundle zza(Bundle params, boolean sanitizeOnly)
	{
		Bundle clean = params == null ? new Bundle() : new Bundle(params);
		for (String key : clean.keySet().toArray(new String[0]))
		{
			Object value = clean.get(key);
			if (key.startsWith("_") || !(value instanceof String || value instanceof Number))
				clean.remove(key);
		}
		if (!sanitizeOnly)
			defaultParams = clean;
		return clean;
	}

	public long generateEventId()
	{
		return ++lastEventId;
	}

	public String zzgc()
	{
		return appInstanceId;
	}

	public String getGmpAppId()
	{
		return appId;
	}

	public String getAppIdOrigin()
	{
		return origin;
	}

	private static boolean matches(String name, String prefix)
	{
		return prefix == null || name.startsWith(prefix);
	}
}
