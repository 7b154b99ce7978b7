/*
 * A named node holding a string value that setValue can replace; its content type is 1, the
 * attribute bit among those Content lists.
 */
package uk.ac.lanmevex.jast.xml;

import uk.ac.lanmevex.jast.SyntaxError;

public class Attribute extends Markup
{
    private String value;

    public Attribute(String identifier, String value) throws SyntaxError
    {
        super(identifier);
        this.value = value;
    }

    @Override
    public int getContentType()
    {
        return 1;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
