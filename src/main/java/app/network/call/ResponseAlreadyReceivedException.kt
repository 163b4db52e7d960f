package app.network.call

import io.ktor.client.call.HttpClientCall

/**
 * 호출의 응답을 이미 받은 뒤 다시 받으려 할 때 발생하는 예외입니다.
 */
public class ResponseAlreadyReceivedException(
  call: HttpClientCall,
) : IllegalStateException() {

  /**
   * The call's string form identifies which call was received twice.
   */
  public override val message: String = "Response already received: $call"
}
