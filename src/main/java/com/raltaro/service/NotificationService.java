/*
 * A Service whose onBind returns null, so it cannot be bound and can only be started and stopped.
 */
package com.raltaro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started and stopped by push topics.
 */
public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
