/*
 * Declares session access: the token as a Play services Task, the token read directly, and a call
 * to clear the session.
 */
package app.session;

import com.google.android.gms.tasks.Task;

public interface SessionManager {

  Task<String> getTokenFlow();

  String getToken();

  void clearSession();
}
