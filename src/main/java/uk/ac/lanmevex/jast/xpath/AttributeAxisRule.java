package uk.ac.lanmevex.jast.xpath;

import java.util.List;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.NodeFilter;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * Selects the attributes of the context node, or those its filter accepts.
 */
public class AttributeAxisRule extends XPathRule
{
    public AttributeAxisRule()
    {
        super(new NodeFilter(1));
    }

    public AttributeAxisRule(Filter filter)
    {
        super(filter);
    }

    @Override
    protected List<Content> getAxis(Content node)
    {
        return List.copyOf(node.getAttributes());
    }
}
