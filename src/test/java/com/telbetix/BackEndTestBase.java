package com.telbetix;

import com.telbetix.annotation.SettingsProducer;

import java.io.IOException;
import java.nio.file.Paths;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import loocup.LoocupServer;

/**
 * Base of the tests that run through the container: starts the back-end stand-in on a free port of 127.0.0.1,
 * answering from src/test/resources/replies, points the back-end URL at it and boots Weld SE.
 */
public abstract class BackEndTestBase {

	protected static LoocupServer loocup;
	protected static WeldContainer container;

	@BeforeAll
	static void startBackEnd() throws IOException {
		loocup = LoocupServer.start(0, Paths.get("src/test/resources/replies"));
		System.setProperty(SettingsProducer.URL, "http://127.0.0.1:" + loocup.getPort() + "/");
		container = new Weld().initialize();
	}

	@AfterAll
	static void stopBackEnd() {
		container.shutdown();
		loocup.stop();
	}

	protected static <T> T bean(Class<T> type) {
		return container.select(type).get();
	}
}
