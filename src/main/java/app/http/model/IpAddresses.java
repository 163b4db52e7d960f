/*
 * Checks whether a string has the shape of an IPv4 address or a bracketed IPv6 address. The class
 * initializer builds a grammar tree from digit, range and text nodes and joins the two address
 * forms as alternatives. It then compiles that tree into a regex string and wraps the result in a
 * PatternMatcher, so matches only delegates to that one prebuilt matcher.
 */
package app.http.model;

import dsl.GrammarBuilders;
import grammar.AlternativeNode;
import app.pattern.DigitNode;
import grammar.Grammar;
import app.pattern.RangeNode;
import grammar.RepetitionNode;
import grammar.SequenceNode;
import app.pattern.StringMatcher;
import app.pattern.TextNode;
import java.util.LinkedHashMap;
import regex.PatternCompiler;
import regex.PatternMatcher;
import text.StringInput;

public final class IpAddresses {
   private static final Grammar IPv4address;
   private static final Grammar IPv6address;
   private static final StringMatcher IP_PARSER;

   public static final boolean matches(String value) {
      return IP_PARSER.match(value);
   }

   static {
      DigitNode firstDigits = new DigitNode();
      // Each IPv4 part is a run of digits followed by a dot, and every later part extends the
      // sequence before it, so the finished grammar reads digits.digits.digits.digits.
      SequenceNode firstPart = GrammarBuilders.then(new RepetitionNode(firstDigits), new TextNode("."));
      DigitNode secondDigits = new DigitNode();
      SequenceNode secondPart = GrammarBuilders.then(GrammarBuilders.then(firstPart, new RepetitionNode(secondDigits)), new TextNode("."));
      DigitNode thirdDigits = new DigitNode();
      SequenceNode thirdPart = GrammarBuilders.then(GrammarBuilders.then(secondPart, new RepetitionNode(thirdDigits)), new TextNode("."));
      DigitNode fourthDigits = new DigitNode();
      IPv4address = GrammarBuilders.then(thirdPart, new RepetitionNode(fourthDigits));
      // The IPv6 form accepts any run of hex digits and colons between square brackets, such as
      // "[::1]", without counting groups.
      AlternativeNode hexChar = GrammarBuilders.or(GrammarBuilders.or(GrammarBuilders.or(new DigitNode(), new RangeNode('A', 'F')), new RangeNode('a', 'f')), new TextNode(":"));
      RepetitionNode hexChars = new RepetitionNode(hexChar);
      IPv6address = GrammarBuilders.then(GrammarBuilders.then(new TextNode("["), hexChars), new TextNode("]"));
      AlternativeNode address = GrammarBuilders.or(IPv4address, IPv6address);
      LinkedHashMap groups = new LinkedHashMap<>();
      // The same groups map goes to both compile and the matcher.
      String pattern = PatternCompiler.compile(address, groups, 0, 6).getRegex();
      IP_PARSER = new PatternMatcher(new StringInput(pattern), groups);
   }
}
