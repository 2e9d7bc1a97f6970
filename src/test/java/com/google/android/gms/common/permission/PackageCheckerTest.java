/*
 * Under Robolectric, checks PackageChecker against the shadow package manager of the test
 * application. It covers permission answers for the app's own package and its own calling
 * identity, and application and package info lookups. It also covers NameNotFoundException for an
 * unknown package and instant-app detection that follows the calling uid. JUnit builds a new
 * instance for each test, so every test starts from fresh fields.
 */
package com.google.android.gms.common.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckerTest
{
	/**
	 * The checker is built over the same application whose shadow package manager the tests edit,
	 * so those edits are what it sees.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();
	private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
	private final PackageChecker checker = new PackageChecker(app);

	@Test
	public void answersForThisPackage() throws Exception
	{
		// Only INTERNET is declared as requested and granted, both in the package info and on the
		// shadow application. CAMERA is never granted, so it serves as the denied case.
		PackageInfo own = pm.getInternalMutablePackageInfo(pkg);
		own.requestedPermissions = new String[] {INTERNET};
		own.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
		shadowOf(app).grantPermissions(INTERNET);

		assertEquals(PERMISSION_GRANTED, checker.checkPermission(INTERNET, pkg));
		assertEquals(PERMISSION_GRANTED, checker.checkCallingPermission(INTERNET));
		assertEquals(PERMISSION_DENIED, checker.checkPermission(CAMERA, pkg));
		assertEquals(PERMISSION_DENIED, checker.checkCallingPermission(CAMERA));
		assertEquals(pkg, checker.getApplicationInfo(pkg, 0).packageName);
		assertEquals(pkg, checker.getPackageInfo(pkg, 0).packageName);
		// Nothing has set the instant flag yet, so the own caller is not an instant app.
		assertFalse(checker.isCallerInstantApp());
	}

	@Test
	public void missingPackageThrows()
	{
		assertThrows(NameNotFoundException.class, () -> checker.getApplicationInfo("no.such.app", 0));
		assertThrows(NameNotFoundException.class, () -> checker.getPackageInfo("no.such.app", 0));
	}

	// The own uid asks about this app; another uid is looked up by its package name.
	@Test
	public void seesInstantCallers()
	{
		// Setting the instant flag on the own package's application info is enough for the own uid
		// to count as instant.
		pm.getInternalMutablePackageInfo(pkg).applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
		assertTrue(checker.isCallerInstantApp());

		// Once the calling uid is 4242 and no package name is mapped to it, the own package's flag
		// no longer counts.
		ShadowBinder.setCallingUid(4242);
		assertFalse(checker.isCallerInstantApp());
		// The other package is installed with the instant flag already set, and only after uid
		// 4242 is mapped to its name does the check turn true.
		PackageInfo other = new PackageInfo();
		other.packageName = "other.instant";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		other.applicationInfo.privateFlags = ApplicationInfo.PRIVATE_FLAG_INSTANT;
		pm.installPackage(other);
		pm.setNameForUid(4242, other.packageName);
		assertTrue(checker.isCallerInstantApp());
	}
}
