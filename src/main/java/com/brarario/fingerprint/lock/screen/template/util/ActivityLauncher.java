/*
 * Static helpers that start or stop a service by its class through an explicit intent on the given
 * context.
 */
package com.brarario.fingerprint.lock.screen.template.util;

import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

	public static void startService(Class<?> serviceClass, Context context) {
		context.startService(new Intent(context, serviceClass));
	}

	public static void stopService(Class<?> serviceClass, Context context) {
		context.stopService(new Intent(context, serviceClass));
	}
}
