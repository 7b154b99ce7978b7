/*
 * Accepts markup nodes whose type passes the inherited mask and whose name matches a fixed
 * identifier, compared by reference after interning.
 */
package uk.ac.lanmevex.jast.filter;

import uk.ac.lanmevex.jast.xml.Content;
import uk.ac.lanmevex.jast.xml.Markup;

public class NameFilter extends MaskFilter
{
    private String identifier;
    private boolean simple;

    private boolean matchName(Markup node)
    {
        // Identity comparison holds because both sides are interned; an identifier without a colon
        // matches the local name, so "p" accepts both "p" and "x:p", while "x:p" must equal the
        // whole identifier.
        return simple ? node.getName() == identifier : node.getIdentifier() == identifier;
    }

    public NameFilter(String identifier)
    {
        super(NAMENODES);
        this.identifier = identifier.intern();
        simple = identifier.indexOf(':') == -1;
    }

    public NameFilter(String identifier, int contentType)
    {
        super(contentType & NAMENODES);
        this.identifier = identifier.intern();
        simple = identifier.indexOf(':') == -1;
    }

    @Override
    public boolean accept(Content node)
    {
        return super.accept(node) && matchName((Markup) node);
    }

    @Override
    protected NameFilter andNodeFilter(NodeFilter other)
    {
        // Merging with a NodeFilter keeps this name and intersects the two masks, giving one
        // filter instead of an AndFilter.
        return new NameFilter(identifier, mask & other.mask);     
    }

    public String getSearchKey()
    {
        return identifier;
    }
}
