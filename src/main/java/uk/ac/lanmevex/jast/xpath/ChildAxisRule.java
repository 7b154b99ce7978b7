package uk.ac.lanmevex.jast.xpath;

import java.util.List;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.NodeFilter;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * Selects the child elements of the context node, or the children its filter accepts.
 */
public class ChildAxisRule extends XPathRule
{
    public ChildAxisRule()
    {
        super(new NodeFilter(2));
    }

    public ChildAxisRule(Filter filter)
    {
        super(filter);
    }

    @Override
    protected List<Content> getAxis(Content node)
    {
        return node.getContent();
    }
}
