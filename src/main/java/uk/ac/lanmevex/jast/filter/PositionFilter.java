package uk.ac.lanmevex.jast.filter;

import uk.ac.lanmevex.jast.SyntaxError;

/**
 * Compares the position of a node, counted as IndexFilter counts it, with the index, as in
 * "position() < 3".
 */
public class PositionFilter extends IndexFilter
{
    private String operator;

    public PositionFilter(String operator, int index) throws SyntaxError
    {
        super(index);
        // Checked now, as RestrictFilter checks its operator.
        RestrictFilter.compare(operator, 0);
        this.operator = operator;
    }

    @Override
    protected boolean acceptPosition(int position, int size)
    {
        return RestrictFilter.compare(operator, Integer.compare(position, index));
    }
}
