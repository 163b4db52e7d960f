package mainchannel;

import com.rennedex.works.ptt.base.main.MainActivity;

/**
 * The activity component injects MainActivity through this.
 */
public interface MainChannelInjector {
    void injectMainActivity(MainActivity activity);
}
