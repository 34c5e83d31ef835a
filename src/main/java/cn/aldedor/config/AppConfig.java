/*
 * Compile-time constants: debug and beta flags off, identifiers for the app and its build, and a
 * timeout of 10000 milliseconds.
 */
package cn.aldedor.config;

public final class AppConfig {
	public static final boolean DEBUG = false;
    
	public static final boolean IS_BETA = false;
	
    public static final String APP_ID = "com.example.app";
    
    public static final String CHANNEL = "";
    
    public static final String VERSION_NAME = "1.0.0";
    
    public static final String BUILD_TYPE = "release";
    
	public static final int TIMEOUT_MS = 10000;
}
