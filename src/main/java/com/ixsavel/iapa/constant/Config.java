/*
 * Holds shared notification and preference constants as static finals; only the server key is an
 * instance field, so reading it needs a Config object.
 */
package com.ixsavel.iapa.constant;

public class Config {

    public  String SERVERKEY = "YOUR_FCM_SERVER_KEY";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "FirebaseRegId";

    public static final String POST_FCM_SERVER_PREF = "fcmidposted";

    public static final String TOPIC_GLOBAL = "global";
}
