/*
 * Reads a properties resource from the class path once, in the constructor, and answers lookups
 * from it. A missing resource or a load error leaves the set empty, so getProperty returns null.
 */
package com.drasano.gimbalproximity.core.config;

import com.drasano.gimbalproximity.core.log.TaggedLogger;
import com.qualcomm.common.logging.TaggedLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {

	private static final TaggedLogger log = TaggedLoggerFactory.getLogger(PropertiesLoader.class.getSimpleName());
	private Properties properties = new Properties();

	public PropertiesLoader(String pFileName) {
		InputStream fis = null;
		try {
			fis = getClass().getClassLoader().getResourceAsStream(pFileName);
			if (fis != null) {
				properties.load(fis);
			}
		} catch (Exception e) {
			// Load failures are logged rather than thrown, so construction always completes.
			log.errorWithCause("Error occurred while loading configuration property", e);
		} finally {
			closeStream(fis);
		}
	}

	public final String getProperty(String pKey) {
		return properties.getProperty(pKey);
	}

	private static void closeStream(InputStream pStream) {
		if (pStream != null) {
			try {
				pStream.close();
			} catch (IOException ioe) {
				// A failure on close is only logged at debug level.
				log.debug("Error occurred while closing resource stream [%s]", ioe.getMessage());
			}
		}
	}

}
