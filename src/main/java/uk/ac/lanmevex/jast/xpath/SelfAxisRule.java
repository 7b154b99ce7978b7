/*
 * Makes the context node the only candidate, so the step keeps or drops each node by its filter
 * alone; without a given filter it uses Filter.ALLCONTENT.
 */
package uk.ac.lanmevex.jast.xpath;

import java.util.List;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.NodeFilter;
import uk.ac.lanmevex.jast.xml.Content;

/**
 * Selects the context node itself.
 */
public class SelfAxisRule extends XPathRule
{
    public SelfAxisRule()
    {
        super(new NodeFilter(Filter.ALLCONTENT));
    }

    public SelfAxisRule(Filter filter)
    {
        super(filter);
    }

    @Override
    protected List<Content> getAxis(Content node)
    {
        return List.of(node);
    }
}
