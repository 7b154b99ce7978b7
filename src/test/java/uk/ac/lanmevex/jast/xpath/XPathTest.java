/*
 * Runs compiled patterns over a fixed catalog, three books with a comment and a processing
 * instruction between them. It compares the selected nodes, each named by its id or else its
 * value, with expected strings. The cases cover node kinds, positional and value predicates,
 * document order across overlapping context nodes, self, parent and root steps, and the messages
 * of malformed patterns.
 */
package uk.ac.lanmevex.jast.xpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import uk.ac.lanmevex.jast.SyntaxError;
import uk.ac.lanmevex.jast.xml.Attribute;
import uk.ac.lanmevex.jast.xml.Comment;
import uk.ac.lanmevex.jast.xml.Content;
import uk.ac.lanmevex.jast.xml.Document;
import uk.ac.lanmevex.jast.xml.Element;
import uk.ac.lanmevex.jast.xml.ProcessingInstruction;
import uk.ac.lanmevex.jast.xml.Text;

class XPathTest
{
    private final Document document = new Document();
    private final Element catalog = new Element("catalog");

    XPathTest()
    {
        catalog.addAttribute(new Attribute("xmlns", "urn:c")).addAttribute(new Attribute("xmlns:p", "urn:p"));
        catalog.addContent(book("book", "b1", "Alpha", "10").addAttribute(new Attribute("p:lang", "en")));
        catalog.addContent(new Comment("note"));
        catalog.addContent(book("book", "b2", "Beta", "25"));
        catalog.addContent(new ProcessingInstruction("render", "fast"));
        catalog.addContent(book("p:book", "b3", "Gamma", "7"));
        document.addContent(catalog);
    }

    private static Element book(String identifier, String id, String title, String price)
    {
        Element book = new Element(identifier);
        book.addAttribute(new Attribute("id", id));
        book.addContent(new Element("title").addContent(new Text(title)));
        return book.addContent(new Element("price").addContent(new Text(price)));
    }

    /**
     * Applies the rules of the pattern from the node, and names each selected node: an element by
     * its id, else by its value, as any other node.
     */
    private static String select(String pattern, Content from)
    {
        // A fresh compiler for each call, whose rules are applied in turn from the given node.
        XPathCompiler compiler = new XPathCompiler();
        compiler.compilePattern(pattern);
        List<Content> nodes = List.of(from);
        for (XPathRule rule : compiler.getRules())
            nodes = rule.apply(nodes);
        List<String> names = new ArrayList<String>();
        for (Content node : nodes)
        {
            String id = (node instanceof Element) ? ((Element) node).getValue("id") : null;
            names.add((id != null) ? id : node.getValue());
        }
        return String.join(" ", names);
    }

    @Test
    void patternsSelectFromTheCatalog()
    {
        // In book[@id][2] the index counts only books with an id, giving b2, while in
        // book[2][@p:lang] the later predicate drops b2 for lacking p:lang, giving nothing.
        // price>9 keeps b1 (10) and b2 (25) but not b3 (7).
        String[][] expected = {
            { "/catalog/book", "b1 b2 b3" }, { "/catalog/p:book", "b3" }, { "/catalog/*", "b1 b2 b3" },
            { "/catalog/node()", "b1 note b2 fast b3" }, { "/catalog/comment()", "note" },
            { "/catalog/processing-instruction()", "fast" },
            { "/catalog/book[2]", "b2" }, { "/catalog/book[last()]", "b3" },
            { "/catalog/book[last()-1]", "b2" }, { "/catalog/book[position()<3]", "b1 b2" },
            { "/catalog/book[@id][2]", "b2" }, { "/catalog/book[2][@p:lang]", "" },
            { "//book[@id='b2']/title/text()", "Beta" }, { "//book[price>9]", "b1 b2" },
            { "//book[not(@p:lang)]", "b2 b3" }, { "//book[@id and @p:lang]", "b1" },
            { "//book[@id='b1' or @id='b3']", "b1 b3" }, { "//book[@id and @p:lang and @x]", "" },
            { "//title/..", "b1 b2 b3" }, { "//@id", "b1 b2 b3" }, { "/catalog/book/@*", "b1 en b2 b3" },
        };
        for (String[] pair : expected)
            assertEquals(pair[1], select(pair[0], document), pair[0]);
        // A pattern without a leading slash starts at the context node, here catalog.
        assertEquals("Alpha", select("book[1]/title", catalog));
    }

    @Test
    void stepsKeepDocumentOrderAndCountPerContextNode()
    {
        // Subtrees overlap and parents are reached out of order: each node comes once, in order.
        assertEquals("Alpha Beta Gamma", select("//*//title", document));
        // The predicate matches b1's title and its text, both valued Alpha, and book b2; their
        // parents are b1, that title and catalog, reported in document order as catalog, b1,
        // title.
        assertEquals("Alpha10Beta25Gamma7 b1 Alpha", select("//node()[.='Alpha' or @id='b2']/..", document));
        // Attributes come in document order: catalog's two declarations first, then each book's,
        // with b1's id before its p:lang.
        assertEquals("urn:c urn:p b1 en b2 b3", select("//@*", document));
        // [1] is counted per book, so each book yields its title rather than only the first book
        // doing so.
        assertEquals("Alpha Beta Gamma", select("/catalog/book/*[1]", document));
        // The second index counts within what [2] kept, a single node, so it keeps b2.
        assertEquals("b2", select("book[2][1]", catalog));
        assertEquals("b2", select("book[2][@id][1]", catalog));
    }

    @Test
    void selfParentAndRootSteps()
    {
        assertEquals("b2", select("book/title[.='Beta']/..", catalog));
        // The root Document has no parent, so the parent step selects nothing.
        assertEquals("", select("/..", catalog));
        // The root step from b1 reaches the Document, whose value joins element and text values
        // and leaves out the comment and processing instruction.
        assertEquals("Alpha10Beta25Gamma7", select("/", catalog.getContent().get(0)));
    }

    @Test
    void badPatternsAreSyntaxErrors()
    {
        String[][] expected = {
            { "book[0]", "expected positive or negative digit." },
            { "text(1)", "expected ')' closing content-selector." },
            { "foo()", "unknown content-selector 'foo()'." },
            { "a]", "expected path separator" },
            { "book[position()]", "expected comparison operator symbol." },
            { "book[@id='b1]", "in pattern '@id='b1', mismatched quotes in value-string." },
        };
        for (String[] pair : expected)
        {
            String message = assertThrows(SyntaxError.class,
                    () -> new XPathCompiler().compilePattern(pair[0]), pair[0]).getMessage();
            // Only the end of each message is compared, since a message can carry more text before
            // it, as the last case shows.
            assertTrue(message.endsWith(pair[1]), message);
        }
    }
}
