package app.cookie;

/**
 * CookieObserver
 * Storage가 수정되면 등록된 인스턴스의 함수가 실행됩니다.
 */
public interface CookieObserver {
    /**
     * Storage 수정시 모든 CookieObserver에 대하여 실행됩니다.
     * @param key Cookie의 key 값입니다.
     * @param cookie Cookie 값을 전달합니다.
     */
    void onCookieChanged(String key, Cookie cookie);
}
