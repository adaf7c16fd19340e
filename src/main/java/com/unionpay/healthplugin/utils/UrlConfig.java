package com.unionpay.healthplugin.utils;

/**
 * Where the plugin server is. The base URL is a setting, read from the system property
 * "uphealthplugin.url", and defaults to a plugin server on this machine, port 8089. It is not
 * final, so javac does not inline it into callers.
 */
public final class UrlConfig {

	/** Base address of every endpoint, ending in "/". */
	public static String BASE_URL = System.getProperty("uphealthplugin.url", "http://127.0.0.1:8089/healthplugin/");

	/** The server's RSA public key (X.509, Base64) that wraps each new session key. */
	public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxQqoPdFfr0kMooSMww9sUiHEgIowFyC2Q72X6f6QykR6wXMifKtSdbJGsiUttHB6dSlCS+/aKF4Io1rKwfpP5zh/ORtrjLyFz8dy6p+ALD6Pg1LfqocfUdffoXIen9IKZwKJde0St6/yKXOXXmkwwqomJAdZ5+RJ/X+/sffN4OuSAV8Fqh8/6LNwhOfHi8RBAc+N6z+9cYia3tTsnrYG/0ta7LjXDqvKBmfnR2nXYgb3rG/25F13G9Mgi8sbz6QczNYZbNKY/nob6HozDAq+6JPtJFl6mOWbvgWF9+iYKa/MGiMvIRUSVATSc/9aHzW+TRSNQgUVBSdLariJRQfeRQIDAQAB";
}
