/*
 * Thin facade over one zzea instance. The static create obtains an instance through zzea.zza and
 * then zzga, and every instance method forwards its arguments to the held zzea and returns that
 * result unchanged. The class keeps no state besides that one reference and adds no checks of its
 * own, so results and failures come straight from zzea.
 */
package com.google.android.gms.measurement.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzea;

import java.util.List;
import java.util.Map;

public class AppMeasurement 
{
	private final zzea appMeasurement;

	public static AppMeasurement create(Context context, String origin, String name,
			String appId, Bundle referrerBundle) 
	{
		// The context, origin, name, app id and referrer bundle all go to zzea.zza, and zzga on
		// its result yields the AppMeasurement that is returned.
		return zzea.zza(context, origin, name, appId, referrerBundle).zzga();
	}

	public AppMeasurement(zzea appMeasurement) 
	{
		this.appMeasurement = appMeasurement;
	}

	public void beginAdUnitExposure(String adUnitId) {
		this.appMeasurement.beginAdUnitExposure(adUnitId);
	}

	public void clearConditionalUserProperty(String packageName,
			String conditionProperty, Bundle conditionalUserProperty) 
	{
		this.appMeasurement.clearConditionalUserProperty(packageName, conditionProperty,
				conditionalUserProperty);
	}

	public void endAdUnitExposure(String adUnitId) 
	{
		this.appMeasurement.endAdUnitExposure(adUnitId);
	}

	public String getAppIdOrigin() 
	{
		return this.appMeasurement.getAppIdOrigin();
	}

	public String getAppInstanceId() 
	{
		// The app instance id comes from zzgc, not from a method with a matching name.
		return this.appMeasurement.zzgc();
	}

	public String getCurrentScreenClass() 
	{
		return this.appMeasurement.getCurrentScreenClass();
	}

	public String getCurrentScreenName() 
	{
		return this.appMeasurement.getCurrentScreenName();
	}

	public String getGmpAppId() 
	{
		return this.appMeasurement.getGmpAppId();
	}

	public List getConditionalProperties(String packageName, String conditionProperties) 
	{
		return this.appMeasurement.getConditionalUserProperties(packageName, conditionProperties);
	}

	public int getMaxUserProperties(String packageName) 
	{
		return this.appMeasurement.getMaxUserProperties(packageName);
	}

	public Map getUserProperties(String packageName, String userProperties, boolean bool) 
	{
		return this.appMeasurement.getUserProperties(packageName, userProperties, bool);
	}

	public long generateEventId() 
	{
		return this.appMeasurement.generateEventId();
	}

	public void logEvent(String origin, String name, Bundle eventParams) 
	{
		this.appMeasurement.logEventInternal(origin, name, eventParams);
	}

	public void setConditionalProperty(Bundle conditionalUserProperty) 
	{
		this.appMeasurement.setConditionalUserProperty(conditionalUserProperty);
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassName) 
	{
		this.appMeasurement.setCurrentScreen(activity, screenName, screenClassName);
	}

	public void setDefaultEventParameters(Bundle defaultEventParams) 
	{
		// This call and sanitizeParams use the same zza(Bundle, boolean) overload. Here the flag
		// is false and the returned Bundle is dropped; sanitizeParams passes true and returns the
		// result.
		this.appMeasurement.zza(defaultEventParams, false);
	}

	public void setUserProperty(String origin, String name, Object setValue) 
	{
		// The fourth argument of zza(String, String, Object, boolean) is always true here.
		this.appMeasurement.zza(origin, name, setValue, true);
	}

	public Bundle sanitizeParams(Bundle eventParams) 
	{
		return this.appMeasurement.zza(eventParams, true);
	}
}
