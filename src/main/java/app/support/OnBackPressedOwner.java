package app.support;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

/**
 * 백 버튼 처리를 담당하는 `ActionTarget`을 제공하는 `LifecycleOwner`입니다.
 */
public interface OnBackPressedOwner extends LifecycleOwner {
    /**
     * Implementers supply the target that back-button handling goes through.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
