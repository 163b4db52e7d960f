/*
 * Holds the suspended state of ChannelSettingLauncher.handleSelectee. Its fields keep the context,
 * selection and selectee, user and group lists across suspension points. Resuming re-enters
 * handleSelectee and passes this object as its continuation.
 */
package app.adapter;

import android.content.Context;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

// Continuation for the contact select delegate's handleSelectee.
@DebugMetadata(c = "com.rennedex.works.ptt.base.di.ContactModule$provideContactSelectDelegate$1", f = "ContactModule.kt", l = 50, m = "handleSelectee")
public final class ContactSelectContinuation extends ContinuationImpl {
    public ChannelSettingLauncher savedOwner;
    public Context context;
    public g.c_2 selection;
    public ArrayList selectees;
    public ArrayList users;
    public ArrayList groups;
    public Object result;
    public int label;
    /**
     * The launcher whose handleSelectee is entered again when this continuation resumes.
     */
    public final ChannelSettingLauncher owner;

    public ContactSelectContinuation(ChannelSettingLauncher owner, Continuation<? super ContactSelectContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption. handleSelectee then continues from
        // label using the saved fields and ignores the null arguments passed below.
        this.label |= Integer.MIN_VALUE;
        return owner.handleSelectee(null, null, null, null, null, this);
    }
}
