/*
 * A comment node whose value is the text it was made with; content type 128 is the comment bit.
 */
package uk.ac.lanmevex.jast.xml;

public class Comment extends Content
{
    private String value;

    public Comment(String value)
    {
        this.value = value;
    }

    @Override
    public int getContentType()
    {
        return 128;
    }

    @Override
    public String getValue()
    {
        return value;
    }
}
