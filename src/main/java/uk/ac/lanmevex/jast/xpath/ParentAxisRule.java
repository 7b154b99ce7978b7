/*
 * Steps from each context node to its parent and reaches nothing from a node without one, such as
 * the Document; the filter then keeps parents of the kinds in Filter.PARENTNODES.
 */
package uk.ac.lanmevex.jast.xpath;

import java.util.List;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.NodeFilter;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * Selects the parent of the context node.
 */
public class ParentAxisRule extends XPathRule
{
    public ParentAxisRule()
    {
        super(new NodeFilter(Filter.PARENTNODES));
    }

    @Override
    protected List<Content> getAxis(Content node)
    {
        Content parent = node.getParent();
        return (parent != null) ? List.of(parent) : List.of();
    }
}
