package uk.ac.lanmevex.jast.xml;

import uk.ac.lanmevex.jast.SyntaxError;

/**
 * This class defines a namespace enabled markup content node. It is used as a
 * general descriptor for naming elements and attribute identifiers. Markup
 * identifiers, are constructed by appending an optional name-space prefix to
 * an XML Name Token.
 */
public abstract class Markup extends Content
{
    private String identifier;
    private String prefix;
    private String name;

    /**
     * Always throws. The setters rely on this so nothing after a failed check runs, such as
     * namebuf[0] on an empty name.
     */
    private void invalidID(String message, String identifier) throws SyntaxError
    {
        if (identifier == null)
            throw new SyntaxError(message);
        throw new SyntaxError("'" + identifier + "' " + message);
    }

    private void setName(String name) throws SyntaxError
    {
        if (name == null || name.length() == 0)
            invalidID("name is null or empty.", null);

        char[] namebuf = name.toCharArray();
        // A name may also start with '_' and may contain '-' and '.'. A prefix allows none of
        // these.
        if (!Character.isUnicodeIdentifierStart(namebuf[0]) && namebuf[0] != '_')
            invalidID("name has illegal first character.", name);
        for (int i=1;i<namebuf.length;i++)
        {
            if (!Character.isUnicodeIdentifierPart(namebuf[i]))
            {
                if (namebuf[i] != '-' && namebuf[i] != '.')
                    invalidID("name contains illegal character.", name);
            }
        }
        // Interned so names and identifiers can be compared with ==.
        this.name = name.intern();
    }

    private void setPrefix(String prefix) throws SyntaxError
    {
        if (prefix == null || prefix.length() == 0)
            invalidID("prefix is null or empty.", null);

        char[] prebuf = prefix.toCharArray();
        if (!Character.isUnicodeIdentifierStart(prebuf[0]))
            invalidID("prefix has illegal first character.", prefix);
        for (int i=1;i<prebuf.length;i++)
            if (!Character.isUnicodeIdentifierPart(prebuf[i]))
                invalidID("prefix contains illegal character.", prefix);
        this.prefix = prefix.intern();
    }

    public Markup(String identifier) throws SyntaxError
    {
        if (identifier == null || identifier.length() == 0)
            invalidID("identifier is null or empty", null);

        // Splits at the first colon only, so "a:b:c" gives the name "b:c", which setName rejects.
        int colon = identifier.indexOf(':');
        if (colon == -1)
        {
            prefix = null;
            setName(identifier);
            // This is the same interned string as name, so getName() == getIdentifier() when there
            // is no prefix.
            this.identifier = name;
        }
        else
        {
            setPrefix(identifier.substring(0, colon));
            setName(identifier.substring(colon + 1));
            this.identifier = identifier.intern();
        }
    }

    public Markup(String prefix, String name) throws SyntaxError
    {
        setPrefix(prefix);
        setName(name);
        // Built only after both parts are validated, so a null prefix never yields "null:...".
        this.identifier = (prefix + ":" + name).intern();
    }

    @Override
    public String getIdentifier()
    {
        return identifier;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getName()
    {
        return name;
    }

    /**
     * This method will return a namespace descriptor for the current target node.
     * That descriptor will contain both the namespace attribute value (which may
     * be empty but never null) and the corresponding prefix (if any).
     *
     * @return Namespace for target node.
     */
    public Namespace getNamespace()
    {
        String nsIdentifier = (prefix != null) ? "xmlns:" + prefix : "xmlns";

        // An attribute's namespace is declared on its owning element. The search therefore starts
        // there, climbs the ancestors, and stops at the first one that is not an Element.
        Content node = (this instanceof Attribute) ? this.getParent() : this;
        while (node != null && node instanceof Element)
        {
            Attribute nsAttribute = ((Element) node).getAttribute(nsIdentifier);
            if (nsAttribute != null)
                return Namespace.createNamespace(nsAttribute);
            node = node.getParent();
        }
        return Namespace.createNamespace();
    }
}
