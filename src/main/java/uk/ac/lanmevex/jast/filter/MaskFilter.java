package uk.ac.lanmevex.jast.filter;

import uk.ac.lanmevex.jast.xml.Content;

/**
 * Accepts a node whose content-type bit is in the mask.
 */
public abstract class MaskFilter extends Filter
{
    protected int mask;

    protected MaskFilter(int mask)
    {
        this.mask = mask;
    }

    @Override
    public boolean accept(Content node)
    {
        return (node.getContentType() & mask) != 0;
    }
}
