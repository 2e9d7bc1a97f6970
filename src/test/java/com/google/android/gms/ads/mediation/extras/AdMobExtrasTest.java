/*
 * Checks that AdMobExtras hands back the very Bundle it was built with, compared by identity and
 * not by content.
 */
package com.google.android.gms.ads.mediation.extras;

import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobExtrasTest
{
	@Test
	public void returnsItsBundle()
	{
		Bundle extras = new Bundle();
		assertSame(extras, new AdMobExtras(extras).getExtras());
	}
}
