package com.rennedex.works.ptt.feature.push.message;

import kotlin.text.StringsKt;

public final class PushPayloadKeys {

  public static final PushPayloadKeys INSTANCE = new PushPayloadKeys();

  private PushPayloadKeys() {
  }

  final private static String DOMAIN_ID = "domain_id";
  final private static String USER_ID_NO = "userNo";
  final private static String PUSH_TYPE = "nType";
  final private static String SERVICE_TYPE = "sType";
  final private static String DETAIL_MESSAGE_EXIST = "detailMessageExist";
  final private static String NOTIFICATION_NO = "notificationNo";
  final private static String LOC_KEY = "loc-key";
  final private static String LOC_ARGS = "loc-args";
  final private static String TOKEN = "token";

  /**
   * Returns 0 for null and for any text that is not a decimal int. Example: "12" gives 12 and "abc"
   * gives 0. Input "0" cannot be told apart from a failed parse.
   */
  public static int parseIntOrZero(String value) {
    if (value == null) return 0;

    Integer i = StringsKt.toIntOrNull(value);
    return i == null ? 0 : i;
  }

}
