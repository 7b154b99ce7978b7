/*
 * Adds an ordered attribute list to Markup. The list is created only when the first attribute
 * arrives, and it owns each attribute by setting its parent on add and clearing it on remove.
 * Lookups compare interned identifiers by reference, while setValue compares with equals. Both
 * addAttribute and setValue update an existing attribute's value rather than adding a second
 * attribute with the same identifier. Cloning copies the list with cloned, reparented attributes.
 */
package uk.ac.lanmevex.jast.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.ac.lanmevex.jast.SemanticError;
import uk.ac.lanmevex.jast.SyntaxError;
import uk.ac.lanmevex.jast.filter.Filter;

public abstract class Descriptor extends Markup
{
    private static final int ATTRIBUTE_LIST_LENGTH = 5;

    /**
     * Null until the first attribute is added; getAttributes hides that by returning an empty
     * list.
     */
    protected List<Attribute> attributeList = null;

    private void addNewAttribute(Attribute node)
    {
        if (attributeList == null)
            attributeList = new ArrayList<Attribute>(ATTRIBUTE_LIST_LENGTH);
        node.setParent(this);
        attributeList.add(node);
    }

    private Descriptor deepCopy(Descriptor other)
    {
        if (other.attributeList != null)
        {
            attributeList = new ArrayList<Attribute>(ATTRIBUTE_LIST_LENGTH);
            for (Attribute attribute : other.getAttributes())
            {
                // Each attribute is cloned and reparented so the copy's attributes point at the
                // copy, not the source.
                attribute = (Attribute) attribute.clone();
                attribute.setParent(this);
                attributeList.add(attribute);
            }
        }
        return this;
    }

    public Descriptor(String identifier) throws SyntaxError
    {
        super(identifier);
    }

    public Descriptor(String prefix, String name) throws SyntaxError
    {
        super(prefix, name);
    }

    @Override
    public Descriptor clone()
    {
        Descriptor cloned = (Descriptor) super.clone();
        return cloned.deepCopy(this);
    }

    public boolean hasAttributes()
    {
        if (attributeList != null && !attributeList.isEmpty())
            return true;
        return false;
    }

    @Override
    public List<Attribute> getAttributes()
    {
        // The live list is returned, which removeAttribute relies on to remove in place; with no
        // list, the empty list makes remove return false and removeAttribute return null.
        if (attributeList != null)
            return attributeList;
        return Collections.emptyList();
    }

    public List<Attribute> getAttributes(Filter filter)
    {
        // Unlike getAttributes, the result is a new list, so changing it leaves the descriptor
        // unchanged.
        final List<Attribute> found = new ArrayList<Attribute>(ATTRIBUTE_LIST_LENGTH);
        for (Attribute node : getAttributes())
            if (filter.accept(node))
                found.add(node);
        return found;
    }

    public Attribute getAttribute(Filter filter)
    {
        for (Attribute node : getAttributes())
            if (filter.accept(node))
                return node;
        return null;
    }

    public Attribute getAttribute(String identifier)
    {
        // Checked here because the key is interned below.
        if (identifier == null)
            throw new SemanticError("attribute search key is null.");

        // The whole identifier must match, as in setValue, so "id" never finds "x:id".
        identifier = identifier.intern();
        for (Attribute node : getAttributes())
            if (node.getIdentifier() == identifier)
                return node;
        return null;
    }

    @Override
    public Descriptor addAttribute(Attribute node)
    {
        if (node != null)
        {
            for (Attribute found : getAttributes())
            {
                // A null node is ignored; when the identifier already exists, only its value is
                // copied over and the passed node is not attached.
                if (found.getIdentifier() == node.getIdentifier())
                {
                    found.setValue(node.getValue());
                    return this;
                }
            }
            addNewAttribute(node);
        }
        return this;
    }

    public Attribute removeAttribute(Attribute node)
    {
        if (getAttributes().remove(node))
        {
            // The parent is cleared only when the node was actually in this list.
            node.setParent(null);
            return node;
        }
        return null;
    }

    public Attribute removeAttribute(String identifier)
    {
        Attribute node = getAttribute(identifier);
        return node == null ? node : removeAttribute(node);
    }

    public String getValue(String identifier)
    {
        Attribute attribute = getAttribute(identifier);
        return attribute != null ? attribute.getValue() : null;
    }

    public Descriptor setValue(String identifier, String value) throws SyntaxError
    {
        for (Attribute found : getAttributes())
        {
            // equals, unlike the identity checks elsewhere, lets a non-interned identifier match.
            if (found.getIdentifier().equals(identifier))
            {
                found.setValue(value);
                return this;
            }
        }
        addNewAttribute(new Attribute(identifier, value));
        return this;
    }
}
