package uk.ac.lanmevex.jast.xpath;

import uk.ac.lanmevex.jast.filter.Filter;
import uk.ac.lanmevex.jast.filter.NodeFilter;

/**
 * Selects child content of any kind, as node() does, or the kinds its filter accepts, as text(),
 * comment() and processing-instruction() do.
 */
public class ContentAxisRule extends ChildAxisRule
{
    public ContentAxisRule()
    {
        super(new NodeFilter(Filter.XPATHNODES));
    }

    public ContentAxisRule(Filter filter)
    {
        super(filter);
    }
}
