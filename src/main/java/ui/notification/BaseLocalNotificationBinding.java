/*
 * An abstract data-binding base exposing the layout's LocalNotificationLayout view. It passes 0 to
 * ViewDataBinding as its count of observed local fields.
 */
package ui.notification;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.rennedex.works.core.commonui.widget.LocalNotificationLayout;

public abstract class BaseLocalNotificationBinding extends ViewDataBinding {
    public final LocalNotificationLayout localNotificationLayout;

    public BaseLocalNotificationBinding(Object obj, View view, LocalNotificationLayout localNotificationLayout) {
        super(obj, view, 0);
        this.localNotificationLayout = localNotificationLayout;
    }
}
