/*
 * Integer request codes identifying signing operations: -1 for none and 1001–1011 for the rest, a
 * range distinct from the 301–304 codes in BJCASignetInfo.ParamConst.
 */
package cn.org.bjca.signet;

/**
 * 请求码
 */
public class RequestCode {
    final static public int RESQ_NO = -1;
    final static public int RESQ_SIGN = 1001;
    final static public int RESQ_LOGIN = 1002;
    final static public int RESQ_QR_REG = 1003;
    final static public int RESQ_QR_LOGIN = 1004;
    final static public int RESQ_REG = 1005;
    final static public int RESQ_USER_EXIT = 1006;
    final static public int RESQ_FIND_BACK_USER = 1007;
    final static public int RESQ_QR_SIGN = 1008;
    final static public int RESQ_SIGN_DOCU = 1009;
    final static public int RESQ_SET_SIGN_IMG = 1010;
    final static public int RESQ_FIND_BACK_SIGNET = 1011;
}
