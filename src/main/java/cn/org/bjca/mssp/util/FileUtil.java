/*
 * Writes a byte array to a path, replacing any file there, and reads a whole file back into
 * memory.
 */
package cn.org.bjca.mssp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	public static void write2File(byte[] data, String filePath) throws IOException {
		// 把byte[] 写入文件中去
		FileOutputStream fos = new FileOutputStream(filePath);
		fos.write(data);

		fos.close();
	}

	public static byte[] readFromFile(String filePath) throws Exception {

		// A missing path is reported as a plain Exception naming the path, before any stream is
		// opened.
		if (!new File(filePath).exists()) {
			throw new Exception("file " + filePath + "  not found!");
		}
		// 把文件中的数据读取到byte[]字节数组中
		FileInputStream fis = new FileInputStream(filePath);
		byte[] buffer = new byte[fis.available()];
		fis.read(buffer);
		fis.close();
		return buffer;
	}
}
