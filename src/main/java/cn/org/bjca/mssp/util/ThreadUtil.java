package cn.org.bjca.mssp.util;

public class ThreadUtil {
	/**
	 * 功能：线程等待 例 threadSleep(120);<br>
	 * 
	 * @param seconds 等待的秒数
	 */
	public static void threadSleep(int seconds) {
		try {
			// The long literal keeps the product from overflowing int; threadSleep(120) sleeps
			// 120000 ms.
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
		}
	}
}
