/*
 * Builds a small catalog tree under a Document and prints what five XPath patterns select from it.
 * For each pattern the compiler's rules are applied in turn, each to the node list the rule before
 * it returned, starting from the document node. Every selected node is then printed through
 * describe.
 */
import java.util.List;

import uk.ac.lanmevex.jast.xml.Attribute;
import uk.ac.lanmevex.jast.xml.Comment;
import uk.ac.lanmevex.jast.xml.Content;
import uk.ac.lanmevex.jast.xml.Document;
import uk.ac.lanmevex.jast.xml.Element;
import uk.ac.lanmevex.jast.xml.ProcessingInstruction;
import uk.ac.lanmevex.jast.xml.Text;
import uk.ac.lanmevex.jast.xpath.XPathCompiler;
import uk.ac.lanmevex.jast.xpath.XPathRule;

/**
 * Builds a small catalog and prints what a few XPath patterns select from it.
 */
public class Example
{
    /**
     * Gives an element with an id attribute and title and price child elements, each holding one
     * text node; addContent returns the element, so the caller can add more attributes to the
     * result.
     */
    static Element book(String identifier, String id, String title, String price)
    {
        Element book = new Element(identifier);
        book.addAttribute(new Attribute("id", id));
        book.addContent(new Element("title").addContent(new Text(title)));
        return book.addContent(new Element("price").addContent(new Text(price)));
    }

    public static void main(String[] args)
    {
        Element catalog = new Element("catalog");
        catalog.addAttribute(new Attribute("xmlns", "urn:c"));
        catalog.addAttribute(new Attribute("xmlns:p", "urn:p"));
        // Only b1 carries p:lang, so //book[not(@p:lang)] prints b2 and b3.
        catalog.addContent(book("book", "b1", "Alpha", "10").addAttribute(new Attribute("p:lang", "en")));
        catalog.addContent(new Comment(" prices in pounds "));
        catalog.addContent(book("book", "b2", "Beta", "25"));
        catalog.addContent(new ProcessingInstruction("render", "compact"));
        // The prefixed b3 still matches the unprefixed step book, while describe shows its
        // namespace as urn:p, not urn:c.
        catalog.addContent(book("p:book", "b3", "Gamma", "7"));
        Document document = new Document().addContent(catalog);

        XPathCompiler compiler = new XPathCompiler();
        for (String pattern : new String[] { "/catalog/book[2]/title/text()", "//book[price>9]/@id",
                "//book[not(@p:lang)]", "/catalog/node()[last()]", "//title/.." })
        {
            compiler.compilePattern(pattern);
            List<Content> nodes = List.of(document);
            for (XPathRule rule : compiler.getRules())
                nodes = rule.apply(nodes);
            System.out.println(pattern);
            for (Content node : nodes)
                System.out.println("    " + describe(node));
        }
    }

    /**
     * Elements print their identifier, id value and namespace value; attributes print their name
     * and value; text, comments and processing instructions print their class name and value.
     */
    static String describe(Content node)
    {
        if (node instanceof Element element)
            return "<" + element.getIdentifier() + "> id=" + element.getValue("id")
                    + " namespace=" + element.getNamespace().getValue();
        if (node instanceof Attribute attribute)
            return "@" + attribute.getIdentifier() + "=" + attribute.getValue();
        return node.getClass().getSimpleName() + " '" + node.getValue() + "'";
    }
}
