package uk.ac.lanmevex.jast.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.ac.lanmevex.jast.SemanticError;
import uk.ac.lanmevex.jast.filter.Filter;

/**
 * Base of every node in a tree. Each node knows its parent and its content type, one of the bits
 * that Filter's constants combine: 1 attribute, 2 element, 4 text, 32 processing instruction,
 * 128 comment and 256 document. Elements and documents also hold child content, in order.
 */
public abstract class Content implements Cloneable
{
    private Content parent = null;

    /**
     * Created lazily when the first child is added, so it stays null on nodes that never had one.
     */
    private List<Content> contentList = null;

    public abstract int getContentType();

    public Content getParent()
    {
        return parent;
    }

    protected void setParent(Content parent)
    {
        this.parent = parent;
    }

    /**
     * Only markup has an identifier; any other content answers null.
     */
    public String getIdentifier()
    {
        return null;
    }

    public List<Attribute> getAttributes()
    {
        return Collections.emptyList();
    }

    public Content addAttribute(Attribute node) throws SemanticError
    {
        throw new SemanticError(getClass().getSimpleName() + " content holds no attributes.");
    }

    public List<Content> getContent()
    {
        // The live list is returned, as Descriptor does for attributes.
        if (contentList != null)
            return contentList;
        return Collections.emptyList();
    }

    protected void addNewContent(Content node)
    {
        if (contentList == null)
            contentList = new ArrayList<Content>();
        node.setParent(this);
        contentList.add(node);
    }

    /**
     * The text content: the values of the child elements and text, in order. Nodes that carry a
     * value of their own override this.
     */
    public String getValue()
    {
        StringBuilder value = new StringBuilder();
        for (Content child : getContent())
            if ((child.getContentType() & Filter.VALUENODES) != 0)
                value.append(child.getValue());
        return value.toString();
    }

    /**
     * The copy has no parent. Its children are copies too, whose parent is the copy, so the two
     * nodes never share one list.
     */
    @Override
    public Content clone()
    {
        try
        {
            Content cloned = (Content) super.clone();
            cloned.parent = null;
            cloned.contentList = null;
            for (Content child : getContent())
                cloned.addNewContent(child.clone());
            return cloned;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e);
        }
    }
}
