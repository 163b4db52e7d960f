/*
 * Shows a Toast created on first use: the constructor stores a weak context reference and a lazy
 * that runs makeToast once, and show displays the cached result if there is one.
 */
package app.toast;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.util.ActivityStateChecker;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.lang.ref.WeakReference;

public final class ToastWrapper {
    private final WeakReference<Context> contextRef;
    private final CharSequence text;
    public final int duration;
    private final Lazy toast;
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }

    public ToastWrapper(Context context, CharSequence charSequence, int i) {
        this.text = charSequence;
        this.duration = i;
        // Weak so a wrapper that is kept around does not stop an Activity from being collected.
        this.contextRef = new WeakReference<>(context);
        this.toast = LazyKt.lazy(new ToastLazyInit(0, (Object) this));
    }

    public static Toast makeToast(ToastWrapper toastWrapper) {
        Context context = toastWrapper.contextRef.get();
        // Null when the context was already collected or there is no text; the lazy caches this
        // null too, so later show calls do nothing.
        if (context == null || toastWrapper.text == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity castedContext = (Activity) context;
            ActivityStateChecker.INSTANCE.getClass();
            // A finishing or destroyed Activity also yields no toast.
            if (castedContext.isFinishing() || castedContext.isDestroyed()) {
                return null;
            }
        }
        // The toast is built on the application context, so it does not hold on to the Activity.
        Context appContext = context.getApplicationContext();
        return Toast.makeText(appContext, toastWrapper.text, toastWrapper.duration);
    }

    public final void show() {
        Toast value = (Toast) this.toast.getValue();
        if (value != null) {
            value.show();
        }
    }
}
