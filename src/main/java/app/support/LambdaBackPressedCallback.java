package app.support;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 백 버튼이 눌렸을 때 생성자에서 받은 함수를 자기 자신을 인자로 호출하는 콜백입니다.
 */
public final class LambdaBackPressedCallback extends OnBackPressedCallback {
    public final Function1<OnBackPressedCallback, Unit> onBackPressed;

    /**
     * enabled goes straight to the superclass. The function is stored as given.
     */
    public LambdaBackPressedCallback(Function1<OnBackPressedCallback, Unit> onBackPressed, boolean enabled) {
        super(enabled);
        this.onBackPressed = onBackPressed;
    }

    @Override
    public void handleOnBackPressed() {
        // Passes this callback to the function, so the function can act on the callback that
        // fired.
        onBackPressed.invoke(this);
    }
}
