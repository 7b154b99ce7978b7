package uk.ac.lanmevex.jast;

/**
 * Thrown for a malformed name or XPath pattern. It is unchecked, so a filter that compiles its
 * own text while a pattern is compiled still reaches the caller of compilePattern.
 */
public class SyntaxError extends RuntimeException
{
    public SyntaxError(String message)
    {
        super(message);
    }
}
