package uk.ac.lanmevex.jast.xpath;

import java.util.List;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.NodeFilter;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * Selects the root of the context node's tree, the Document where there is one.
 */
public class AbsolutePathRule extends XPathRule
{
    public AbsolutePathRule()
    {
        super(new NodeFilter(Filter.ALLCONTENT));
    }

    @Override
    protected List<Content> getAxis(Content node)
    {
        return List.of(getRoot(node));
    }
}
