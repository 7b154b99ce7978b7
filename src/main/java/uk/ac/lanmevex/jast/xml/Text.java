/*
 * A text node whose value is the string it was made with, content type 4.
 */
package uk.ac.lanmevex.jast.xml;

public class Text extends Content
{
    private String value;

    public Text(String value)
    {
        this.value = value;
    }

    @Override
    public int getContentType()
    {
        return 4;
    }

    @Override
    public String getValue()
    {
        return value;
    }
}
