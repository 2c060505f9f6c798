/*
 * Shared upload settings: logging and proxy switches, preference key names, time spans in
 * milliseconds, the usage-log server path, and enums for connection scheme, GSLB class and
 * serial-number and alias pairs.
 */
package com.samsung.knox.securefolder.switcher.uploadmanager;

public interface Constants {

    boolean ISLOGENABLE = true;

    // TO ENABLE PROXY SET TO "TRUE"
    boolean isProxyEnable = true;
    String NEXT_UPLOAD = "next_upload";
    String SERVER_TIME = "server_time";
    long CONVET_MSEC = 1000000l;
    /**
     * Both spans are computed in int arithmetic: ONE_DAY is 86,400,000 and WEEK_TIME 604,800,000,
     * both below Integer.MAX_VALUE, so neither overflows before widening to long.
     */
    long ONE_DAY = 24 * 60 * 60 * 1000;
    long WEEK_TIME = 7 * 24 * 60 * 60 * 1000;

    String KNOX_USAGE_LOG_URI = "/knoxlog/api/ContainerUsage/";

    enum ServerConnectionType {
        HTTPS, HTTP
    }

    enum GSLBClass {
        GSLB_CLASS_REDIRECTION, GSLB_CLASS_POLICY
    }

    /**
     * Each constant pairs a serial number with an alias, read back through the two getters.
     */
    enum PUBSerialNumber {
        PROD_SN("knoxlogcloud001", "knoxusagekeyprod"),
        QA_SN("knoxlogqatest001", "knoxusagekeyqa");

        private String mPUBSerialNumber = null;
        private String alias = null;

        PUBSerialNumber(final String SerialNumber, final String mAlias) {
            mPUBSerialNumber = SerialNumber;
            alias = mAlias;
        }

        public String getSerialNumebr() {
            return mPUBSerialNumber;
        }

        public String getAlias() {
            return alias;
        }
    }
}
