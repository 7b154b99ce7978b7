/*
 * Accepts a node when either filter accepts it, asking the right filter only after the left one
 * rejects.
 */
package uk.ac.lanmevex.jast.filter;

import uk.ac.lanmevex.jast.xml.Content;

public class OrFilter extends Filter
{
    private Filter left;
    private Filter right;

    public OrFilter(Filter left, Filter right)
    {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean accept(Content node)
    {
        return left.accept(node) || right.accept(node);
    }
}
