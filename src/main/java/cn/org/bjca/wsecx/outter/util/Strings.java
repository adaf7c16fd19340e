package cn.org.bjca.wsecx.outter.util;

public class Strings {

    /**
     * True for a name a container can't have: empty, or holding '_', which separates the parts of
     * its stored name.
     */
    public static boolean invaildText(String text) {
        return text.trim().length() == 0 || text.indexOf('_') != -1;
    }
}
