package mainscreen;

import com.rennedex.works.ptt.base.main.MainActivity;

import mainchannel.MainChannelInjector;

/**
 * Base of MainActivity: the graph's Compose-screen base (photo.BaseActivity builds the activity
 * component and injects once a context is available); this hands MainActivity to its injector.
 */
public abstract class BaseActivity extends photo.BaseActivity {
    @Override
    protected void inject(Object component) {
        ((MainChannelInjector) component).injectMainActivity((MainActivity) this);
    }
}
