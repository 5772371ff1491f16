/*
 * Stand-in for the push service's client (play-services-gcm is not served): only the scope that
 * GcmIntentService asks a token for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
