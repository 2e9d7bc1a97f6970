// Stand-in for the Google Mobile Ads SDK's ad request builder:
// c(String) adds a test device, a() builds the request. Only the members the project calls.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class f_2 {

	/** The built ad request (stand-in for AdRequest): the test devices it names. */
	public static final class Request {
		final List<String> testDevices;

		Request(List<String> testDevices) {
			this.testDevices = Collections.unmodifiableList(new ArrayList<String>(testDevices));
		}
	}

	private final List<String> testDevices = new ArrayList<String>();

	public f_2 c(String testDevice) {
		testDevices.add(testDevice);
		return this;
	}

	public Request a() {
		return new Request(testDevices);
	}
}
