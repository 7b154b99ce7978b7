package uk.ac.lanmevex.jast.filter;

/**
 * A filter on content type alone, such as Filter.XPATHTEXT for text().
 */
public class NodeFilter extends MaskFilter
{
    public NodeFilter(int contentType)
    {
        super(contentType);
    }
}
