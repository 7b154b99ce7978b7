package uk.ac.lanmevex.jast;

/**
 * Thrown when a well formed request cannot be met, such as a search for a null identifier. It is
 * unchecked, as SyntaxError is.
 */
public class SemanticError extends RuntimeException
{
    public SemanticError(String message)
    {
        super(message);
    }
}
