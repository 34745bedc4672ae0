package com.allavel;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import appserver.AppServer;

/** Brings the server replacement up before the tests run and stops it after. */
public class ServerRunListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		AppServer.start();
	}

	@Override
	public void testRunFinished(Result result) {
		AppServer.stop();
	}
}
