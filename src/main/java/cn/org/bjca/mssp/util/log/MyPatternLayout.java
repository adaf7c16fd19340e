/*
 * A PatternLayout that carries a header string set through SetHeader; getHeader returns it and is
 * null until SetHeader is called.
 */
package cn.org.bjca.mssp.util.log;

import org.apache.log4j.PatternLayout;

public class MyPatternLayout extends PatternLayout {
	private String Header = null;

	/**
	 * 功能：构造
	 */
	public MyPatternLayout() {
		super();
	}

	/**
	 * 功能：构造
	 */
	public MyPatternLayout(String pattern) {
		super(pattern);
	}

	public void SetHeader(String pheader) {
		Header = pheader;
	}

	public String getHeader() {
		return Header;
	}

	public static void main(String[] args) {
	}
}
