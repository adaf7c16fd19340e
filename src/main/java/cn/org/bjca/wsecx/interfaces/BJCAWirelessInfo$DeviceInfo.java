package cn.org.bjca.wsecx.interfaces;

public interface BJCAWirelessInfo$DeviceInfo {
        /**
         * Device query selectors run 1 to 7 without gaps.
         */
        int DEVICE_TYPE = 1;
        int DEVICE_PROVIDER_INFO = 2;
        int DEVICEID = 3;
        int DEVICE_SPACE = 4;
        int DEVICE_PASSWORD_TIMES = 5;
        int DEVICE_VID_PID = 6;
        int DEVICE_INFO_END = 7;
    }
