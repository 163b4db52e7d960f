package app.http.model;

import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class HeaderTokens {
   private static final Set<Character> HeaderFieldValueSeparators = SetsKt.setOf(new Character[]{'(', ')', '<', '>', '@', ',', ';', ':', '\\', '"', '/', '[', ']', '?', '=', '{', '}', ' ', '\u0009', '\n', '\r'});

   // An empty value needs quotes; a value already wrapped in quotes with no unescaped inner quote does not.
   public static final boolean needsQuoting(String value) {
      int length = value.length();
      boolean result = true;
      if (length != 0) {
         quoted: {
            unquoted: {
               if (value.length() >= 2) {
                  if (value.length() == 0) {
                     throw new NoSuchElementException("Char sequence is empty.");
                  }
                  if (value.charAt(0) == '"' && StringsKt.last(value) == '"') {
                     int index = 1;
                     do {
                        index = StringsKt.indexOf(value, '"', index, false);
                        if (index == StringsKt.getLastIndex(value)) {
                           break;
                        }
                        // An even number of preceding backslashes leaves the quote unescaped.
                        int backslashes = 0;
                        for (int i = index - 1; value.charAt(i) == '\\'; i--) {
                           backslashes++;
                        }
                        if (backslashes % 2 == 0) {
                           break unquoted;
                        }
                        index++;
                     } while (index < value.length());
                     break quoted;
                  }
               }
            }
            int valueLength = value.length();
            for (int i = 0; i < valueLength; i++) {
               if (HeaderFieldValueSeparators.contains(value.charAt(i))) {
                  return result;
               }
            }
         }
         result = false;
      }
      return result;
   }
}
