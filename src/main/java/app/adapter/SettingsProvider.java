/*
 * Builds a RestrictPolicy from the policy manager's free trial days, free duration minutes and
 * free suspension minutes, reading them again on each call.
 */
package app.adapter;

import ptt.policy.AppPolicyManager;
import app.ptt.PttPolicyInterface;
import policy.RestrictPolicy;

// PttPolicyInterface reading the free usage limits from the app policy.
public final class SettingsProvider implements PttPolicyInterface {
    public final dagger.Lazy<AppPolicyManager> provider;

    public SettingsProvider(dagger.Lazy<AppPolicyManager> lazyProvider) {
        this.provider = lazyProvider;
    }

    @Override
    public final RestrictPolicy getRestrictPolicy() {
        // dagger.Lazy creates the manager on the first get and returns the same instance
        // afterwards, so all three reads come from one manager.
        return new RestrictPolicy(provider.get().getFreeTrialDays(), provider.get().getFreeDurationMins(), provider.get().getFreeSuspensionMins());
    }
}
