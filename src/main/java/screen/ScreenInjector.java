package screen;

import com.rennedex.works.feature.message.member.MessageMemberActivity;

/** Injects the channel member screen (PttAppComponent). */
public interface ScreenInjector {
    void injectMessageMemberActivity(MessageMemberActivity activity);
}
