package com.telbetix.annotation;

import com.telbetix.connection.loocupserver.CurrentSession;
import com.telbetix.connection.loocupserver.LoocupSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.enterprise.inject.Produces;

/**
 * Produces the settings: the defaults of /telbetix.properties, each overridden by the Java system property of the
 * same name. Values are read at each injection, so a system property set later takes effect on the next one.
 */
public class SettingsProducer {

	public static final String URL = "telbetix.url";
	private static final String USER = "telbetix.user";
	private static final String CALL_BACK_PAGE = "telbetix.callBackPage";
	private static final String ROOT_CONFIG_PATH = "telbetix.rootConfigPath";
	/** Prefix of the external resources: telbetix.resource.&lt;name&gt;=&lt;path&gt; */
	public static final String RESOURCE_PREFIX = "telbetix.resource.";

	private static final Properties DEFAULTS = new Properties();

	static {
		try (InputStream is = SettingsProducer.class.getResourceAsStream("/telbetix.properties")) {
			DEFAULTS.load(is);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String get(String key) {
		return System.getProperty(key, DEFAULTS.getProperty(key));
	}

	@Produces
	@RootConfigPath
	public static String getRootConfigPath() {
		return get(ROOT_CONFIG_PATH);
	}

	@Produces
	@CallBackPage
	public static String getCallBackPage() {
		return get(CALL_BACK_PAGE);
	}

	@Produces
	@ExternalResources
	public static Map<String, String> getExternalResources() {
		Map<String, String> resources = new HashMap<>();
		for (Properties p : new Properties[] { DEFAULTS, System.getProperties() }) {
			for (String key : p.stringPropertyNames()) {
				if (key.startsWith(RESOURCE_PREFIX)) {
					resources.put(key.substring(RESOURCE_PREFIX.length()), p.getProperty(key));
				}
			}
		}
		return resources;
	}

	@Produces
	@CurrentSession
	public static LoocupSession getCurrentSession() {
		return new LoocupSession(get(URL), get(USER));
	}
}
