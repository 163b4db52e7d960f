/*
 * A String-to-String function that chains y_2.r0 and w_2.T, both given 3.
 */
package app.notice

import Ud.w_2
import Ud.y_2

internal class Substring3Mapper : Function1<String, String> {
  override fun invoke(from: String): String {
    return w_2.T(y_2.r0(3, from), 3)
  }
}
