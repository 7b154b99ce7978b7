/*
 * Defines the base predicate over Content nodes. Subclasses implement accept, select keeps the
 * accepted nodes of a list in their order, and not, and and or build composite filters. The and
 * and or methods dispatch on the argument's runtime type to protected hooks. A subclass can
 * therefore merge with a NodeFilter into one filter, or hand an IndexFilter the combination,
 * instead of always wrapping both in an AndFilter or OrFilter.
 */
package uk.ac.lanmevex.jast.filter;

import java.util.ArrayList;
import java.util.List;

import uk.ac.lanmevex.jast.xml.Content;

public abstract class Filter
{
    /**
     * Bit masks of content types; subclasses intersect a requested type with one of these using &,
     * as NameFilter does.
     */
    public static final int ALLCONTENT = 0x1FF;
    public static final int XPATHNODES = 431;
    public static final int XPATHTEXT = 12;
    public static final int PARENTNODES = 258;
    public static final int PROPERTYNODES = 114;
    public static final int NAMENODES = 3;
    public static final int VALUENODES = 15;

    protected Filter()
    {
        super();
    }

    public abstract boolean accept(Content node);

    /**
     * Returns the nodes this filter accepts, in their order. IndexFilter overrides it, as it
     * counts the positions of the nodes.
     */
    public <T extends Content> List<T> select(List<T> nodes)
    {
        List<T> found = new ArrayList<T>();
        for (T node : nodes)
            if (accept(node))
                found.add(node);
        return found;
    }

    public Filter not()
    {
        return new NotFilter(this);
    }

    public Filter and(Filter filter)
    {
        if (filter instanceof NodeFilter)
            return andNodeFilter((NodeFilter) filter);
        if (filter instanceof IndexFilter)
            return andIndexFilter((IndexFilter) filter);
        return new AndFilter(this, filter);
    }

    public Filter or(Filter filter)
    {
        if (filter instanceof NodeFilter)
            return orNodeFilter((NodeFilter) filter);
        return new OrFilter(this, filter);
    }

    protected IndexFilter andIndexFilter(IndexFilter filter)
    {
        // Operands are swapped so the IndexFilter's own and builds the result.
        return filter.and(this);
    }

    protected Filter andNodeFilter(NodeFilter filter)
    {
        return new AndFilter(this, filter);
    }

    protected Filter orNodeFilter(NodeFilter filter)
    {
        return new OrFilter(this, filter);
    }

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName();
    }
}
