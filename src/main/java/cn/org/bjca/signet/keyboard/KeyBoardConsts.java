/*
 * Keeps one shared static map from digit key ids to the digits shown on them. initMap refills it
 * with a fresh random permutation, so any reader of numBoardMap sees new digit positions after
 * each call.
 */
package cn.org.bjca.signet.keyboard;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全键盘：数字键 id(0x20001000+i) 到键上数字的映射，每次打开键盘重新打乱
 */
public class KeyBoardConsts {

	public static final int NUM_KEY_BASE = 0x20001000;

	/**
	 * Empty until initMap first runs, then holds ten entries. It is public and mutable.
	 */
	public static Map<Integer, Character> numBoardMap = new HashMap<Integer, Character>();

	public static void initMap() {
		List<Character> digits = new ArrayList<Character>();
		for (char c = '0'; c <= '9'; c++) {
			digits.add(c);
		}
		// SecureRandom keeps each new order from being predicted from earlier ones.
		Collections.shuffle(digits, new SecureRandom());
		numBoardMap.clear();
		for (int i = 0; i < 10; i++) {
			// Ids NUM_KEY_BASE through NUM_KEY_BASE+9 map to the shuffled digits;
			// KeyBoardLayoutUtils gives its ten digit buttons the same ids.
			numBoardMap.put(NUM_KEY_BASE + i, digits.get(i));
		}
	}
}
