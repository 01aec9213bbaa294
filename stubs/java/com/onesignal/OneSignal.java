/*
 * Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), written from the app's calls;
 * it is not the library itself. It hands back one random player id per process at once
 * (registrationId is null).
 */
package com.onesignal;

import java.util.UUID;

public class OneSignal {

    private static final String sPlayerId = UUID.randomUUID().toString();

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private OneSignal() {
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        if (handler != null) {
            handler.idsAvailable(sPlayerId, null);
        }
    }
}
