package com.rennedex.works.ptt.core.commonui.mainbottomsheet;

/**
 * BottomSheet 전역적으로 변동될 수 있는 Dimanstion 정의된 수치들을 관리합니다.
 */
public final class BottomSheetDimens {
    /**
     * The constructor is private, so INSTANCE is the only instance. All the values are static, so
     * it holds no state.
     */
    public static final BottomSheetDimens INSTANCE = new BottomSheetDimens();

    private BottomSheetDimens() {}

    // 실제로 사용자가 보는 `현재 화면` 과 가상으로 입력된 `UI` 사이의 크기 배율
    public static final float scale = 1.0f;

    // BottomSheet가 닫혀있을 때, 화면에 보이는 부분의 세로 길이를 의미
    public static final float peekHeight = 56 * scale;

    // BottomSheet가 열렸을 때, 화면에 보이는 부분의 세로 길이를 의미
    public static final float maxHeight = 640 * scale;
}
