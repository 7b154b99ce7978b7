/*
 * Accepts exactly the nodes the wrapped filter rejects, inverting its result for each node.
 */
package uk.ac.lanmevex.jast.filter;

import uk.ac.lanmevex.jast.xml.Content;

public class NotFilter extends Filter
{
    private Filter filter;

    public NotFilter(Filter filter)
    {
        this.filter = filter;
    }

    @Override
    public boolean accept(Content node)
    {
        return !filter.accept(node);
    }
}
