package app.adapter;

import ptt.policy.AppPolicyManager;
import ptt.api.PttSettingsProvider;
import ptt.api.RestrictPolicy;

// PttSettingsProvider reading the free usage limits from the app policy.
public final class SettingsProvider implements PttSettingsProvider {
    public final Ib.a_2<AppPolicyManager> provider;

    public SettingsProvider(Ib.a_2<AppPolicyManager> lazyProvider) {
        this.provider = lazyProvider;
    }

    @Override
    public final RestrictPolicy createSettings() {
        // The policy is fetched at call time for each limit, so every new RestrictPolicy reflects
        // the current policy values.
        return new RestrictPolicy(provider.get().getFreeTrialDays(), provider.get().getFreeDurationMins(), provider.get().getFreeSuspensionMins());
    }
}
