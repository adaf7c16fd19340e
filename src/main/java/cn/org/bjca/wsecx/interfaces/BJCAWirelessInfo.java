/*
 * Groups the numeric codes into three nested interfaces, CertInfo, DeviceInfo and ErrorInfo, whose
 * fields are implicitly public static final and whose nested types are implicitly public static.
 * Certificate field selectors are bytes from 1 to 23, device queries are ints from 1 to 7, and
 * error codes are ints computed as offsets from a base of 1000. Because every field is a
 * compile-time constant, callers inline its value, so changing a number here needs the code that
 * uses it recompiled.
 */
package cn.org.bjca.wsecx.interfaces;

/**
 * The engine's numbered constants: certificate fields, device queries and error codes.
 */
public interface BJCAWirelessInfo {

    /**
     * Selectors are typed as byte and run consecutively from 1 to 23, well inside the byte range.
     */
    interface CertInfo {
        byte BCA_GET_CERT_VERSION = 1;
        byte BCA_GET_CERT_SERIAL = 2;
        byte BCA_GET_CERT_SIGNALG = 3;
        byte BCA_GET_CERT_ISSUER_COUNTRY = 4;
        byte BCA_GET_CERT_ISSUER_ORGAN = 5;
        byte BCA_GET_CERT_ISSUER_PART = 6;
        byte BCA_GET_CERT_ISSUER_STATE = 7;
        byte BCA_GET_CERT_ISSUER_NAME = 8;
        byte BCA_GET_CERT_ISSUER_CITY = 9;
        byte BCA_GET_CERT_ISSUER_EMAIL = 10;
        byte BCA_GET_CERT_START_TIME = 11;
        byte BCA_GET_CERT_END_TIME = 12;
        byte BCA_GET_CERT_SUBJECT_COUNTRY = 13;
        byte BCA_GET_CERT_SUBJECT_ORGAN = 14;
        byte BCA_GET_CERT_SUBJECT_PART = 15;
        byte BCA_GET_CERT_SUBJECT_STATE = 16;
        byte BCA_GET_CERT_SUBJECT_NAME = 17;
        byte BCA_GET_CERT_SUBJECT_CITY = 18;
        byte BCA_GET_CERT_SUBJECT_EMAIL = 19;
        /**
         * The DER public key and its length have separate selectors, 20 and 21.
         */
        byte BCA_GET_CERT_DER_PUBLIC_KEY = 20;
        byte BCA_GET_CERT_DER_PUBLIC_KEY_LEN = 21;
        byte BCA_GET_CERT_SUBJECT_DN = 22;
        byte BCA_GET_CERT_SUBJECT_UID = 23;
    }

    /**
     * Query codes run consecutively from 1 to 6, and DEVICE_INFO_END takes the next number, 7.
     */
    interface DeviceInfo {
        int DEVICE_TYPE = 1;
        int DEVICE_PROVIDER_INFO = 2;
        int DEVICEID = 3;
        int DEVICE_SPACE = 4;
        int DEVICE_PASSWORD_TIMES = 5;
        int DEVICE_VID_PID = 6;
        int DEVICE_INFO_END = 7;
    }

    interface ErrorInfo {
        /**
         * Every error code below is this base plus an offset, so changing the base shifts all of
         * them together.
         */
        int ERROR_INFO_BEGIN = 1000;

        /**
         * Resolves to 1001, the first error code.
         */
        int UNLOGIN = ERROR_INFO_BEGIN + 1;
        int UNFOUND_ALG_ERROR = ERROR_INFO_BEGIN + 2;
        int KEY_TYPE_ERROR = ERROR_INFO_BEGIN + 3;
        int CERT_INVAILD = ERROR_INFO_BEGIN + 4;
        int CERT_SAVE_EXCEPTION = ERROR_INFO_BEGIN + 5;
        int KEY_PIN_INVOILD = ERROR_INFO_BEGIN + 6;
        int KEY_PIN_UNMATCH = ERROR_INFO_BEGIN + 7;
        int KEY_UNINIT = ERROR_INFO_BEGIN + 8;
        int KEY_PIN_LOCKED = ERROR_INFO_BEGIN + 9;
        int ENV_UNINIT = ERROR_INFO_BEGIN + 10;
        int DATA_LENGTH_ERROR = ERROR_INFO_BEGIN + 11;
        int PRIVATEKEY_FORMAT_ERROR = ERROR_INFO_BEGIN + 12;
        int PUBLICKEY_FORMAT_ERROR = ERROR_INFO_BEGIN + 13;
        int CERT_FORMAT_ERROR = ERROR_INFO_BEGIN + 14;
        int SIGN_CRYPT_ERROR = ERROR_INFO_BEGIN + 15;
        int PKCS10_REQUEST_ERROR = ERROR_INFO_BEGIN + 16;
        int IOSTORE_ERROR = ERROR_INFO_BEGIN + 17;
        int INSTANCE_BJCA_WIRELESS_INTERFACE_ERROR = ERROR_INFO_BEGIN + 18;
        int DEVICE_INFO_ERROR = ERROR_INFO_BEGIN + 19;
        int INPUT_PARAM_NULL_INVAILD = ERROR_INFO_BEGIN + 20;
        int UNMATCH_ALIAS = ERROR_INFO_BEGIN + 21;
        int NONSYMM_TYPE_ERROR = ERROR_INFO_BEGIN + 22;
        int DIGEST_ALG_TYPE_ERROR = ERROR_INFO_BEGIN + 23;
        int SYMMALG_TYPE_ERROR = ERROR_INFO_BEGIN + 24;
        int NONSYMM_CIPHER_INVALID = ERROR_INFO_BEGIN + 25;
        int P12_FILE_INVALID = ERROR_INFO_BEGIN + 26;
        int SIGN_VERIFY_INVALID = ERROR_INFO_BEGIN + 27;
        int SYMM_CIPHER_INVALID = ERROR_INFO_BEGIN + 28;
        int ENV_SYSTEM_EXCEPTION = ERROR_INFO_BEGIN + 29;
        int ENV_HARDWARE_EXCEPTION = ERROR_INFO_BEGIN + 30;
        int ENV_SET_EXCEPTION = ERROR_INFO_BEGIN + 31;
        int KEY_SPACE_EXCEPTION = ERROR_INFO_BEGIN + 32;
        int BLE_NO_BOOT = ERROR_INFO_BEGIN + 33;
        int BLE_FORBIDDEN = ERROR_INFO_BEGIN + 34;
        int DEVICE_UNFOUND = ERROR_INFO_BEGIN + 35;
        int DEVICE_UNBINDER = ERROR_INFO_BEGIN + 36;
        int DEVICE_BINDER_FAIL = ERROR_INFO_BEGIN + 37;
        int ALIAS_CERT_UNFOUND = ERROR_INFO_BEGIN + 38;
        int PKCS7_SIGN_ERROR = ERROR_INFO_BEGIN + 39;
        int PKCS7_ENCODE_ERROR = ERROR_INFO_BEGIN + 40;
        /**
         * Offsets 1 through 41 are consecutive, giving codes 1001 to 1041.
         */
        int SIGN_STAMP_ERROR = ERROR_INFO_BEGIN + 41;
        /**
         * The numbering jumps here to 1090; the next group uses 1092 to 1095, and 1091 is not
         * assigned.
         */
        int KEY_CONNECT_PASSWORD_EXCEPTION = ERROR_INFO_BEGIN + 90;
        int KEY_CONNECTING_EXCEPTION = ERROR_INFO_BEGIN + 92;
        int UNBINDER_EXCEPTION = ERROR_INFO_BEGIN + 93;
        int BLE_REBINDER_EXCEPTION = ERROR_INFO_BEGIN + 94;
        int AIDL_SERVICE_EXCEPTION = ERROR_INFO_BEGIN + 95;
        /**
         * A separate group uses offsets 200 to 203, giving codes 1200 to 1203.
         */
        int COPYRIGHT_EXCEPTION = ERROR_INFO_BEGIN + 200;
        int COUNTERSIGNATURE_SIGNEDDATA_EXCEPTION = ERROR_INFO_BEGIN + 201;
        int ECOPYRIGHT_NOEXIST_EXCEPTION = ERROR_INFO_BEGIN + 202;
        int COPYRIGHT_NOEXIST_EXCEPTION = ERROR_INFO_BEGIN + 203;
        /**
         * Offsets 998 and 999 give 1998 and 1999, the highest codes in the table.
         */
        int HARD_UNKNOW_EXCEPTION = ERROR_INFO_BEGIN + 998;
        int UNIMPL_METHOD = ERROR_INFO_BEGIN + 999;
    }
}
