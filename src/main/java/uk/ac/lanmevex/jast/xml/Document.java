package uk.ac.lanmevex.jast.xml;

/**
 * The root of a tree. It holds the top content: the root element and any comments or processing
 * instructions beside it.
 */
public class Document extends Content
{
    @Override
    public int getContentType()
    {
        return 256;
    }

    public Document addContent(Content node)
    {
        addNewContent(node);
        return this;
    }
}
