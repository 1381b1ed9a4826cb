/*
 * Checks that a boot broadcast does not start the middleware service while no network is active,
 * and does start it once a network comes back. Robolectric's ConnectivityManager shadow switches
 * the network off and on, and the main looper is idled so the receiver's delayed work runs. The
 * test reads the started service from the application shadow.
 */
package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quadarix.middleware.service.MoreTVService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** On boot the receiver waits for the network, then starts the middleware's service. */
@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {
	@Test
	public void bootStartsTheServiceOnceTheNetworkIsUp() {
		Application app = RuntimeEnvironment.getApplication();
		RequestHelper.getInstance(app).setAppContext(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the default active network so it can be restored later and stand for the network
		// coming up.
		android.net.NetworkInfo up = cm.getActiveNetworkInfo();
		// With no active network the receiver must hold off starting the service.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The system hands the boot to the receiver the manifest declares (Robolectric registers none).
		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Ten seconds of main-looper time with no network must go by without the service being
		// started.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(shadowOf(app).getNextStartedService());
		// Restoring the network lets the receiver's next check on the main looper go ahead and
		// start the service.
		shadowOf(cm).setActiveNetworkInfo(up);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(MoreTVService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Clears the application context set on the helper instance at the start, so that later
		// tests do not see this one's.
		RequestHelper.getInstance(app).setAppContext(null);
	}
}
