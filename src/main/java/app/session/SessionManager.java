package app.session;

import async.AsyncResult;

public interface SessionManager {

  /**
   * Token as an async result; getToken returns it directly instead.
   */
  AsyncResult<String> getTokenFlow();

  String getToken();

  void clearSession();
}
