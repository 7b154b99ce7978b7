/*
 * Compiles an XPath-like pattern into an ordered list of XPathRule steps, using one character of
 * lookahead over a StringReader. lastChar always holds the next unconsumed character, or -1 at the
 * end, and each parse method leaves it on the first character it did not use, so the caller
 * decides the next step from it. Segments between '/' separators become axis rules through
 * addRule, which may fold a step into the previous rule. Predicates in brackets and trailing
 * comparisons become filters that addFilter attaches to the last rule. compilePattern resets this
 * state, so one instance can compile patterns in turn.
 */
package uk.ac.lanmevex.jast.xpath;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import uk.ac.lanmevex.jast.SyntaxError;
import uk.ac.lanmevex.jast.filter.AndFilter;
import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.IndexFilter;
import uk.ac.lanmevex.jast.filter.NameFilter;
import uk.ac.lanmevex.jast.filter.NodeFilter;
import uk.ac.lanmevex.jast.filter.NotFilter;
import uk.ac.lanmevex.jast.filter.OrFilter;
import uk.ac.lanmevex.jast.filter.PositionFilter;
import uk.ac.lanmevex.jast.filter.RestrictFilter;
import uk.ac.lanmevex.jast.filter.XPathFilter;

public class XPathCompiler
{
    private String xpathString;
    private LinkedList<XPathRule> xpathRules;
    private StringReader scanner;
    /**
     * Lookahead character; -1 once the reader is exhausted.
     */
    private int lastChar = 0x00;

    public XPathCompiler()
    {
        xpathString = "";
        xpathRules = new LinkedList<XPathRule>();
    }

    public String getPattern()
    {
        return xpathString;
    }

    public List<XPathRule> getRules()
    {
        return xpathRules;
    }

    public void compilePattern(String pattern) throws SyntaxError
    {
        xpathString = pattern;
        // A fresh list per call, so a list returned earlier by getRules keeps its old rules.
        xpathRules = new LinkedList<XPathRule>();
        scanner = new StringReader(xpathString);
        try
        {
            lastChar = scanner.read();
            // A leading '/' adds an AbsolutePathRule before the first segment.
            if (lastChar == '/')
            {
                xpathRules.add(new AbsolutePathRule());
                lastChar = scanner.read();
            }
            while (lastChar != -1)
            {
                compileNextSegment();
                // Each segment must end at a '/' or the end of input; the separator is consumed
                // here.
                if (lastChar == '/')
                    lastChar = scanner.read();
                else if (lastChar != -1)
                    syntaxError("expected path separator");
            }
            scanner.close();
        }
        catch (IOException e)
        {
            // Read failures are reported as a SyntaxError.
            syntaxError("premature end of XPath query pattern.");
        }
    }

    private void syntaxError(String message) throws SyntaxError
    {
        String start = "";
        if (lastChar != -1)
            start = "at char '" + (char) lastChar + "', ";
        throw new SyntaxError(start + "in pattern '" + xpathString + "', " + message);
    }

    private void addFilter(Filter filter)
    {
        // Filters restrict the most recent rule; with no rule yet, the filter starts a
        // SelfAxisRule.
        if (!xpathRules.isEmpty())
        {
            XPathRule lastRule = xpathRules.getLast();
            lastRule.restrict(filter);
        }
        else addRule(new SelfAxisRule(filter));
    }

    private void addRule(XPathRule rule)
    {
        if (xpathRules.isEmpty())
            xpathRules.add(rule);
        else
        {
            XPathRule lastRule = xpathRules.getLast();
            // After another rule, a self step adds no new step: "a/." only restricts the rule for
            // a with the self rule's filter. A content step right after a subtree step is folded
            // the same way, so "//text()" becomes one subtree rule restricted to text.
            if (rule instanceof SelfAxisRule)
                lastRule.restrict(rule.getFilter());
            else if (lastRule instanceof SubtreeAxisRule && rule instanceof ContentAxisRule)
                lastRule.restrict(rule.getFilter());
            else
                xpathRules.add(rule);
        }
    }

    private void compileNextSegment() throws SyntaxError, IOException
    {
        switch (lastChar)
        {
            case '@' -> compileAttribute();
            case '.' -> compileParentOrSelf();
            case '/' -> compileDescendantsOrSelf();
            default -> compileChildOrContent();
        }
        // A comparison or a space after the segment adds a RestrictFilter: for "@id='x'" the name
        // token stops at '=', the operator is "=" and the quoted value is x.
        if (lastChar == '=' || lastChar == '!' || lastChar == '<' ||
                lastChar == '>' || lastChar == ' ')
        {
            String operator = parseOperatorToken();
            String value = parseValueString();
            addFilter(new RestrictFilter(operator, value));
        }
    }

    private void compileDescendantsOrSelf()
    {
        // No character is read here, so the second '/' of "//" stays in lastChar and is consumed
        // as the separator by compilePattern.
        addRule(new SubtreeAxisRule());
    }

    private void compileParentOrSelf() throws SyntaxError, IOException
    {
        lastChar = scanner.read();
        // A second '.' makes "..", the parent step; a lone '.' is the self step.
        if (lastChar == '.')
        {
            lastChar = scanner.read();
            addRule(new ParentAxisRule());
        }
        else addRule(new SelfAxisRule());
        while (lastChar == '[')
            compilePredicate();
    }

    private void compileAttribute() throws SyntaxError, IOException
    {
        lastChar = scanner.read();
        // '@*' selects every attribute; otherwise the attribute step filters by name.
        if (lastChar == '*')
        {
            lastChar = scanner.read();
            addRule(new AttributeAxisRule());
        }
        else
        {
            String identifier = parseNameToken();
            addRule(new AttributeAxisRule(new NameFilter(identifier)));
        }
        while (lastChar == '[')
            compilePredicate();
    }

    private void compileChildOrContent() throws SyntaxError, IOException
    {
        if (lastChar == '*')
        {
            lastChar = scanner.read();
            addRule(new ChildAxisRule());
        }
        else
        {
            String identifier = parseNameToken();
            // A name followed by '(' is a content selector such as text(), not an element name.
            if (lastChar == '(')
                compileContent(identifier);
            else addRule(new ChildAxisRule(new NameFilter(identifier)));
        }
        while (lastChar == '[')
            compilePredicate();
    }

    private void compileContent(String selector) throws SyntaxError, IOException
    {
        lastChar = scanner.read();
        // Selectors take no arguments, so ')' must follow '(' directly.
        if (lastChar != ')')
            syntaxError("expected ')' closing content-selector.");
        lastChar = scanner.read();
        switch (selector)
        {
            case "node" -> addRule(new ContentAxisRule());
            case "text" -> addRule(new ContentAxisRule(new NodeFilter(Filter.XPATHTEXT)));
            case "comment" -> addRule(new ContentAxisRule(new NodeFilter(128)));
            case "processing-instruction" -> addRule(new ContentAxisRule(new NodeFilter(32)));
            default -> syntaxError("unknown content-selector '" + selector + "()'.");
        }
    }

    private void compilePosition(String selector) throws SyntaxError, IOException
    {
        if (selector == null)
        {
            // Simple offset index reference
            int index = parseDigitToken();
            if (index <= 0)
                syntaxError("expected positive offset index.");
            // For "[3]" this adds IndexFilter(3).
            addFilter(new IndexFilter(index));
        }
        else
        {
            // Comparison index references
            if (lastChar != '(')
                syntaxError("expected open parenthesis '('.");
            lastChar = scanner.read();
            if (lastChar != ')')
                syntaxError("expected close parenthesis ')'.");
            lastChar = scanner.read();
            if (selector.equals("last"))
            {
                // from end of sequence.
                if (lastChar == ']')
                    addFilter(new IndexFilter(0));
                else
                {
                    int index = parseDigitToken();
                    if (index >= 0)
                        syntaxError("expected negative offset index.");
                    addFilter(new IndexFilter(index));
                }
            }
            else
            {
                // position comparison
                String operator = parseOperatorToken();
                int index = parseDigitToken();
                if (index <= 0)
                    syntaxError("expected positive reference index.");
                addFilter(new PositionFilter(operator, index));
            }
        }
    }

    private void compileNegation(String selector) throws SyntaxError, IOException
    {
        if (lastChar != '(')
            syntaxError("expected open parenthesis '('.");
        lastChar = scanner.read();
        StringBuilder buffer = new StringBuilder();
        int bracketCount = 0;
        // Text up to the ')' that closes the call is copied raw, counting nested parentheses, so
        // "not(f(a))" keeps "f(a)" whole; reaching the end first is an error.
        while ((lastChar != ')' || bracketCount > 0) && lastChar != -1)
        {
            // track nested parentheses within the negated expression.
            if (lastChar == '(')
                ++bracketCount;
            else if (lastChar == ')')
                --bracketCount;
            buffer.appendCodePoint(lastChar);
            lastChar = scanner.read();
        }
        if (lastChar != ')' || bracketCount != 0)
            syntaxError("expected close parenthesis ')'.");
        lastChar = scanner.read();
        // The negated text is kept as an XPathFilter inside a NotFilter rather than compiled into
        // rules here.
        addFilter(new NotFilter(new XPathFilter(buffer.toString())));
    }

    private void compilePredicate() throws SyntaxError, IOException
    {
        lastChar = scanner.read();
        // Dispatch on the first character after '[': a digit is a position, '@' or '.' starts a
        // nested path, and a name is last, position, not, or the start of a nested path, passed on
        // as the pattern's prefix.
        if (Character.isDigit(lastChar))
        {
            compilePosition(null);
        }
        else if (lastChar == '@' || lastChar == '.')
        {
            String pattern = parseNestedPattern("");
            compileNestedXPath(pattern);
        }
        else
        {
            String selector = parseNameToken();
            if (selector.equals("last") || selector.equals("position"))
                compilePosition(selector);
            else
            {
                if (selector.equals("not"))
                    compileNegation(selector);
                else
                {
                    String pattern = parseNestedPattern(selector);
                    compileNestedXPath(pattern);
                }
            }
        }
        // Consuming ']' here leaves lastChar on what follows, so the while loops after each step
        // can pick up another predicate.
        if (lastChar != ']')
            syntaxError("expected closing ']'");
        lastChar = scanner.read();
    }

    private void compileNestedXPath(String pattern)
    {
        // " and " is tried before " or ", so "@a or @b and @c" splits into "@a or @b" and "@c",
        // each kept as one XPathFilter.
        String[] paths = pattern.split(" and ");
        if (paths.length > 1)
            addFilter(joinPaths(paths, true));
        else
        {
            paths = pattern.split(" or ");
            if (paths.length > 1)
                addFilter(joinPaths(paths, false));
            else
                addFilter(new XPathFilter(pattern));
        }
    }

    /**
     * Joins every operand of " and " or " or ", in order.
     */
    private Filter joinPaths(String[] paths, boolean conjunction)
    {
        // Operands fold from the left: three paths give ((p0, p1), p2), nested in AndFilter or
        // OrFilter.
        Filter filter = new XPathFilter(paths[0]);
        for (int i=1;i<paths.length;i++)
        {
            if (conjunction)
                filter = new AndFilter(filter, new XPathFilter(paths[i]));
            else filter = new OrFilter(filter, new XPathFilter(paths[i]));
        }
        return filter;
    }

    private String parseNestedPattern(String token) throws SyntaxError, IOException
    {
        StringBuilder buffer = new StringBuilder(token);
        int bracketCount = 0;
        // Stops at the ']' that closes the predicate without consuming it; brackets inside are
        // counted, so "a[1]" stays whole.
        while ((lastChar != ']' || bracketCount > 0) && lastChar != -1)
        {
            if (lastChar == '[')
                ++bracketCount;
            else if (lastChar == ']')
                --bracketCount;
            buffer.appendCodePoint(lastChar);
            lastChar = scanner.read();
        }
        // At the end of input with balanced brackets this returns, and compilePredicate reports
        // the missing ']'.
        if (bracketCount != 0)
            syntaxError("expected closing ']'.");
        return buffer.toString();
    }

    private String parseOperatorToken() throws SyntaxError, IOException
    {
        StringBuilder buffer = new StringBuilder();
        skipSpace();
        // Any run of '=', '!', '<' and '>' forms the operator, e.g. "!=" or "<="; spaces around it
        // are skipped.
        while (lastChar == '=' || lastChar == '!' || lastChar == '<' || lastChar == '>')
        {
            buffer.appendCodePoint(lastChar);
            lastChar = scanner.read();
        }
        if (buffer.length() == 0)
            syntaxError("expected comparison operator symbol.");
        skipSpace();
        return buffer.toString();
    }

    private String parseNameToken() throws SyntaxError, IOException
    {
        // Names start with an identifier-start character or '_' and may hold one colon; the
        // ++colons test stops the token at a second one, so "a:b:c" yields "a:b".
        if (!Character.isUnicodeIdentifierStart(lastChar) && lastChar != '_')
            syntaxError("expected start of XML name token.");
        StringBuilder buffer = new StringBuilder();
        buffer.appendCodePoint(lastChar);
        lastChar = scanner.read();
        int colons = 0;
        while (Character.isUnicodeIdentifierPart(lastChar) ||
                ((lastChar == ':') && (++colons < 2)) ||
                lastChar == '-' ||
                lastChar == '.')
        {
            buffer.appendCodePoint(lastChar);
            lastChar = scanner.read();
        }
        return buffer.toString();
    }

    private int parseDigitToken() throws SyntaxError, IOException
    {
        StringBuilder buffer = new StringBuilder();
        // An optional '-' then digits; an empty or lone '-' token, or one beyond int range, makes
        // Integer.parseInt throw NumberFormatException rather than SyntaxError.
        if (lastChar == '-')
        {
            buffer.appendCodePoint(lastChar);
            lastChar = scanner.read();
        }
        while (Character.isDigit(lastChar))
        {
            buffer.appendCodePoint(lastChar);
            lastChar = scanner.read();
        }
        int result = Integer.parseInt(buffer.toString());
        // Zero is refused here, so every caller receives a nonzero value.
        if (result == 0)
            syntaxError("expected positive or negative digit.");
        return result;
    }

    private String parseValueString() throws SyntaxError, IOException
    {
        StringBuilder buffer = new StringBuilder();
        int quoteChar = 0;
        // A quoted value runs to the matching quote and may not contain ']'; hitting ']' or the
        // end first is a mismatched-quote error.
        if (lastChar == '\'' || lastChar == '\"')
        {
            quoteChar = lastChar;
            lastChar = scanner.read();
            while (lastChar != quoteChar && lastChar != ']' && lastChar != -1)
            {
                buffer.appendCodePoint(lastChar);
                lastChar = scanner.read();
            }
            if (lastChar != quoteChar)
                syntaxError("mismatched quotes in value-string.");
            lastChar = scanner.read();
        }
        else
        {
            // An unquoted value ends at ']', a space or the end of input, none of which is
            // consumed.
            while (lastChar != ']' && lastChar != ' ' && lastChar != -1)
            {
                buffer.appendCodePoint(lastChar);
                lastChar = scanner.read();
            }
        }
        return buffer.toString();
    }

    private void skipSpace() throws IOException
    {
        // -1 is not whitespace, so this stops at the end of input.
        while (Character.isWhitespace(lastChar))
            lastChar = scanner.read();
    }
}
