/*
 * Robolectric shadow for AbstractHttpClient that replaces the client's route planner with one
 * backed by the JVM's default ProxySelector, so requests follow whatever proxy the JVM has been
 * given.
 */
package com.weldavex.dr;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.net.ProxySelector;

/**
 * Host part: Android's bundled Apache HttpClient routes through the system proxy; under Robolectric the app gets
 * httpclient 4.5.14's client instead, which ignores it. This gives that client the platform's route planner.
 */
@Implements(AbstractHttpClient.class)
public class PlatformHttpClientShadow {
	@RealObject
	AbstractHttpClient mReal;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		// The planner reuses the client's own scheme registry, and AbstractHttpClient calls this
		// method the first time it needs a planner, so the default selector is read at that point.
		return new ProxySelectorRoutePlanner(mReal.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
	}
}
