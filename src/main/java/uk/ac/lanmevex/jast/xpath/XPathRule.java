package uk.ac.lanmevex.jast.xpath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * One step of a compiled pattern: an axis, which gives the nodes a step can reach from a context
 * node, and a filter, which selects among them. A caller applies the rules of a pattern one after
 * another, each to the nodes the one before it selected.
 */
public abstract class XPathRule
{
    private Filter filter;

    protected XPathRule(Filter filter)
    {
        this.filter = filter;
    }

    protected static Content getRoot(Content node)
    {
        while (node.getParent() != null)
            node = node.getParent();
        return node;
    }

    /**
     * Adds the node and its descendants to nodes in document order, each node's attributes before
     * its children when attributes is true.
     */
    protected static List<Content> addSubtree(Content node, List<Content> nodes, boolean attributes)
    {
        nodes.add(node);
        if (attributes)
            nodes.addAll(node.getAttributes());
        for (Content child : node.getContent())
            addSubtree(child, nodes, attributes);
        return nodes;
    }

    /**
     * The nodes this step can reach from one context node, in document order.
     */
    protected abstract List<Content> getAxis(Content node);

    public Filter getFilter()
    {
        return filter;
    }

    public void restrict(Filter filter)
    {
        this.filter = this.filter.and(filter);
    }

    /**
     * Returns the nodes this step selects from the context nodes, in document order and no node
     * twice. Positional predicates count among the nodes reached from each context node alone.
     */
    public List<Content> apply(List<Content> context)
    {
        // The nodes reached from one context node are already in order.
        if (context.size() == 1)
            return filter.select(getAxis(context.get(0)));

        Set<Content> found = new HashSet<Content>();
        Set<Content> roots = new LinkedHashSet<Content>();
        for (Content node : context)
        {
            for (Content selected : filter.select(getAxis(node)))
            {
                found.add(selected);
                roots.add(getRoot(selected));
            }
        }
        List<Content> ordered = new ArrayList<Content>(found.size());
        for (Content root : roots)
            for (Content node : addSubtree(root, new ArrayList<Content>(), true))
                if (found.contains(node))
                    ordered.add(node);
        return ordered;
    }
}
