/*
 * Declares the client telemetry Feature at version 1 and lists it as both the call feature and the
 * required feature.
 */
package featuresets;

import com.google.android.gms.common.Feature;

/**
 * The service feature that telemetry logging needs.
 */
public final class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] CALL_FEATURES = {CLIENT_TELEMETRY};
    public static final Feature[] REQUIRED_FEATURES = {CLIENT_TELEMETRY};
}
