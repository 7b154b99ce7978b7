package uk.ac.lanmevex.jast.filter;

import java.util.ArrayList;
import java.util.List;

import uk.ac.lanmevex.jast.xml.Content;

/**
 * Keeps the node at one position among the nodes it is given: [n] the n-th, last() (index 0) the
 * last, and last()-k (index -k) the k-th before the last. Joined to the filters of a step, it
 * counts only the nodes that the filters before it accept, and the filters after it narrow what it
 * keeps, so predicates apply in order.
 */
public class IndexFilter extends Filter implements Cloneable
{
    protected int index;
    private Filter filter = null;
    private Filter restriction = null;

    private IndexFilter joined(Filter filter, Filter restriction)
    {
        try
        {
            IndexFilter joined = (IndexFilter) clone();
            joined.filter = filter;
            joined.restriction = restriction;
            return joined;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e);
        }
    }

    public IndexFilter(int index)
    {
        this.index = index;
    }

    protected boolean acceptPosition(int position, int size)
    {
        return position == ((index > 0) ? index : size + index);
    }

    /**
     * A single node is at position 1 of 1.
     */
    @Override
    public boolean accept(Content node)
    {
        return !select(List.of(node)).isEmpty();
    }

    @Override
    public <T extends Content> List<T> select(List<T> nodes)
    {
        List<T> counted = (filter != null) ? filter.select(nodes) : nodes;
        List<T> found = new ArrayList<T>();
        for (int position = 1; position <= counted.size(); position++)
            if (acceptPosition(position, counted.size()))
                found.add(counted.get(position - 1));
        return (restriction != null) ? restriction.select(found) : found;
    }

    /**
     * The first filter joined to a new index filter is the one before it, which Filter.and hands
     * over through andIndexFilter. Every later one comes after it, another index filter too, and
     * narrows the nodes this one keeps.
     */
    @Override
    public IndexFilter and(Filter other)
    {
        if (filter == null)
            return joined(other, restriction);
        return joined(filter, (restriction != null) ? restriction.and(other) : other);
    }
}
