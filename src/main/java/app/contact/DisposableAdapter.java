/*
 * Compose effect result whose dispose, run when the effect leaves composition or its keys change,
 * calls clearProfileDemand on the held view model.
 */
package app.contact;

import androidx.compose.runtime.DisposableEffectResult;

public final class DisposableAdapter implements DisposableEffectResult {
    public final ContactsMiniProfileViewModel job;

    public DisposableAdapter(ContactsMiniProfileViewModel value) {
        this.job = value;
    }

    @Override
    public final void dispose() {
        this.job.clearProfileDemand();
    }
}
