/*
 * Injection hook the component implements to supply an FcmMessagingService's dependencies.
 */
package push;

import com.rennedex.works.ptt.feature.push.fcm.FcmMessagingService;

public interface FcmInjector {
    void inject(FcmMessagingService fcmMessagingService);
}
