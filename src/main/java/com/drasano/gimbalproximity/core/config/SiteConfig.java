/*
 * Eager singleton that reads proximity.properties once when the class loads; getSiteUrl returns
 * null when the key is absent.
 */
package com.drasano.gimbalproximity.core.config;

public final class SiteConfig {

	private static final SiteConfig instance = new SiteConfig();
	private PropertiesLoader config = new PropertiesLoader("proximity.properties");

	public static SiteConfig getInstance() {
		return instance;
	}

	private SiteConfig() {
	}

	public final String getSiteUrl() {
		return config.getProperty("proximity.site.url");
	}

}
