package uk.ac.lanmevex.jast.filter;

import uk.ac.lanmevex.jast.SyntaxError;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * Compares the value of a node with a value string, as in "@id='b1'" or "price > 9": as numbers
 * when both sides are numbers, else as strings.
 */
public class RestrictFilter extends Filter
{
    private String operator;
    private String value;

    /**
     * Tells whether the result of a comparison satisfies the operator. An unknown operator throws.
     */
    static boolean compare(String operator, int comparison) throws SyntaxError
    {
        return switch (operator)
        {
            case "=" -> comparison == 0;
            case "!=" -> comparison != 0;
            case "<" -> comparison < 0;
            case "<=" -> comparison <= 0;
            case ">" -> comparison > 0;
            case ">=" -> comparison >= 0;
            default -> throw new SyntaxError("unknown comparison operator '" + operator + "'.");
        };
    }

    public RestrictFilter(String operator, String value) throws SyntaxError
    {
        // Checked now, so a bad operator fails when the pattern is compiled.
        compare(operator, 0);
        this.operator = operator;
        this.value = value;
    }

    @Override
    public boolean accept(Content node)
    {
        String nodeValue = node.getValue();
        int comparison;
        try
        {
            comparison = Double.compare(Double.parseDouble(nodeValue), Double.parseDouble(value));
        }
        catch (NumberFormatException e)
        {
            comparison = nodeValue.compareTo(value);
        }
        return compare(operator, comparison);
    }
}
