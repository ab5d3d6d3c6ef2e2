/*
 * Opens the main screen of the activity held by the listener that scheduled this task.
 */
package com.raltaro.activity.welcome;

class DelayedLaunchTask implements Runnable {
	
	final LaunchErrorListener listener;
	
	DelayedLaunchTask(LaunchErrorListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.activity.openMain();
	}
}
