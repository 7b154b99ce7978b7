package uk.ac.lanmevex.jast.xpath;

import java.util.ArrayList;
import java.util.List;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.NodeFilter;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * Selects the context node and all its descendants, attributes aside, as "//" does.
 */
public class SubtreeAxisRule extends XPathRule
{
    public SubtreeAxisRule()
    {
        super(new NodeFilter(Filter.ALLCONTENT));
    }

    @Override
    protected List<Content> getAxis(Content node)
    {
        return addSubtree(node, new ArrayList<Content>(), false);
    }
}
