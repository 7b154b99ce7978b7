package uk.ac.lanmevex.jast.xml;

/**
 * A namespace declaration as Markup.getNamespace finds it: the declared prefix, null for a plain
 * "xmlns", and the declared value, which may be empty but is never null.
 */
public class Namespace
{
    private String prefix;
    private String value;

    private Namespace(String prefix, String value)
    {
        this.prefix = prefix;
        this.value = (value != null) ? value : "";
    }

    public static Namespace createNamespace(Attribute declaration)
    {
        // "xmlns:p" is read as the prefix xmlns and the name p, so the declared prefix is the name.
        String prefix = (declaration.getPrefix() != null) ? declaration.getName() : null;
        return new Namespace(prefix, declaration.getValue());
    }

    /**
     * The empty namespace, for a node with no declaration above it.
     */
    public static Namespace createNamespace()
    {
        return new Namespace(null, "");
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getValue()
    {
        return value;
    }
}
