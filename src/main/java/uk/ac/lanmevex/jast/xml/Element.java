/*
 * An element node, content type 2, named by one identifier or by a prefix and name; addContent
 * appends a child, sets its parent and returns the element.
 */
package uk.ac.lanmevex.jast.xml;

import uk.ac.lanmevex.jast.SyntaxError;

public class Element extends Descriptor
{
    public Element(String identifier) throws SyntaxError
    {
        super(identifier);
    }

    public Element(String prefix, String name) throws SyntaxError
    {
        super(prefix, name);
    }

    @Override
    public int getContentType()
    {
        return 2;
    }

    public Element addContent(Content node)
    {
        addNewContent(node);
        return this;
    }
}
