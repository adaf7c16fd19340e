package cn.org.bjca.wsecx.interfaces;

public interface BJCAWirelessInfo$CertInfo {
        /**
         * Certificate field selectors run 1 to 23 without gaps, all within byte range. Issuer
         * fields 4 to 10 and subject fields 13 to 19 follow the same order: country, organ, part,
         * state, name, city, email.
         */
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
        byte BCA_GET_CERT_DER_PUBLIC_KEY = 20;
        byte BCA_GET_CERT_DER_PUBLIC_KEY_LEN = 21;
        byte BCA_GET_CERT_SUBJECT_DN = 22;
        byte BCA_GET_CERT_SUBJECT_UID = 23;
    }
