/*
 * Removes a JVM system property by key, swallowing any error, and returns an empty string either
 * way.
 */
package storage;

/**
 * 系统属性 工具类
 */
public final class SystemProperties {
	
    /*
     * 清理系统属性，始终返回空字符串
     */
    public static String clearSystemProperty(String key){
    	try {
    		System.clearProperty(key);
		} catch (Throwable e) {}
    	
		return "";
    }
}
