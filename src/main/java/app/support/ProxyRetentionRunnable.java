/*
 * Runs one of two jobs picked by kind: kind 0 passes target to
 * DomainGroupSelectionHandler.BaseQuery.execute, and any other kind, negative included, treats
 * target as a FirebaseMessaging. In that case, when the stored proxy_retention preference
 * disagrees with the flag read from it, it builds a task for that flag and attaches a completion
 * listener. The target must fit the kind, or the cast throws ClassCastException at run time.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import tasks.Task;

/**
 * kind 값에 따라 작업을 나눠 실행하는 Runnable입니다.
 * </p>
 * 0이면 DomainGroupSelectionHandler.BaseQuery를 실행하고,
 * 그 외에는 FirebaseMessaging의 proxy_retention 설정을 저장된 값과 맞춥니다.
 */
public final class ProxyRetentionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    
    public ProxyRetentionRunnable(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run(){
        int kind = this.kind;
        Object target = this.target;
        switch(kind){
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                Context context = firebaseMessaging.b;
                com.google.firebase.messaging.E_2.a(context);
                boolean isProxyRetentionEnabled = firebaseMessaging.h();
                SharedPreferences preferences = com.google.firebase.messaging.G_2.a(context);
                // contains is tested first, so the false default of getBoolean never decides
                // anything: a missing key always enters the block, and a stored true against a
                // current true skips it.
                if (!preferences.contains("proxy_retention") || preferences.getBoolean("proxy_retention", false) != isProxyRetentionEnabled) {
                    com.google.android.gms.cloudmessaging.c_2 client = firebaseMessaging.c.c;
                    Task task;

                    // Below 241100000 no request is built; the task starts out failed with
                    // IOException SERVICE_NOT_AVAILABLE, and the listener below is still attached
                    // to it.
                    if(client.c.a() >= 241100000) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("proxy_retention", isProxyRetentionEnabled);
                        com.google.android.gms.cloudmessaging.B_2 instance = com.google.android.gms.cloudmessaging.B_2.a(client.b);
                        int i;
                        // The post-increment runs under the instance lock, so concurrent runs get
                        // distinct request numbers.
                        synchronized (instance) {
                            i = instance.d++;
                        }
                        task = instance.b(new com.google.android.gms.cloudmessaging.x_2(i, 4, bundle));
                    } else {
                        IOException exception = new IOException("SERVICE_NOT_AVAILABLE");
                        task = new Task<>();
                        task.setException(exception);
                    }
                    task.addOnCompleteListener(new androidx.profileinstaller.e_2(), new com.google.firebase.messaging.F_2(context, isProxyRetentionEnabled));
                }

                if (firebaseMessaging.h()) {
                    firebaseMessaging.f();
                    return;
                }
                break;
            case 0:
                DomainGroupSelectionHandler.BaseQuery.execute((DomainGroupSelectionHandler.BaseQuery) target);
                break;
        }
    }
}
