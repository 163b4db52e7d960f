package detail;

import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity;

/** Injects the channel setting screen (PttAppComponent). */
public interface DetailInjector {
    void injectMessageChannelSettingActivity(MessageChannelSettingActivity activity);
}
