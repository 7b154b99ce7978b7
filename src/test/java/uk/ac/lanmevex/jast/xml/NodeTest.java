/*
 * Checks the tree nodes: how identifiers split into prefix and name and which names are refused,
 * and how a descriptor adds, replaces, finds and removes attributes. It also checks that clone
 * copies a subtree apart from its original, and that a node finds its namespace from declarations
 * above it.
 */
package uk.ac.lanmevex.jast.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import uk.ac.lanmevex.jast.SemanticError;
import uk.ac.lanmevex.jast.SyntaxError;
import uk.ac.lanmevex.jast.filter.NameFilter;

class NodeTest
{
    @Test
    void namesSplitAtThePrefix()
    {
        Element book = new Element("p:book");
        assertEquals("p", book.getPrefix());
        assertEquals("book", book.getName());
        // Both constructors yield the very same identifier String object, not just equal text.
        assertSame(book.getIdentifier(), new Element("p", "book").getIdentifier());
        assertEquals("'1a' name has illegal first character.",
                assertThrows(SyntaxError.class, () -> new Element("1a")).getMessage());
        // In a:b:c the first colon splits off the prefix a, so the name b:c is refused for its
        // colon.
        assertEquals("'b:c' name contains illegal character.",
                assertThrows(SyntaxError.class, () -> new Element("a:b:c")).getMessage());
        // The prefix _p is refused for its first character, so a prefix is checked apart from the
        // name.
        assertEquals("'_p' prefix has illegal first character.",
                assertThrows(SyntaxError.class, () -> new Element("_p:x")).getMessage());
        assertEquals("identifier is null or empty",
                assertThrows(SyntaxError.class, () -> new Element("")).getMessage());
    }

    @Test
    void attributesAreFoundReplacedAndRemoved()
    {
        Element book = new Element("book");
        assertFalse(book.hasAttributes());
        book.addAttribute(new Attribute("p:lang", "en")).addAttribute(new Attribute("id", "b1"));
        book.addAttribute(new Attribute("id", "b2"));
        // The second id replaced the first rather than being added, leaving p:lang and id, with
        // the later value b2.
        assertEquals(2, book.getAttributes().size());
        assertEquals("b2", book.getValue("id"));
        // Lookup by identifier is exact: lang does not find p:lang, though NameFilter("lang")
        // accepts it in FilterTest.
        assertNull(book.getAttribute("lang"));
        assertSame(book, book.getAttribute("p:lang").getParent());
        assertEquals(1, book.getAttributes(new NameFilter("p:lang")).size());
        // setValue returns the element; it changes id in place and creates xml:space and an
        // unprefixed lang beside p:lang.
        book.setValue("id", "b3").setValue("xml:space", "preserve").setValue("lang", "fr");
        assertEquals("b3", book.getValue("id"));
        assertEquals("preserve", book.getValue("xml:space"));
        assertEquals("fr", book.getValue("lang"));
        assertEquals("fr", book.removeAttribute("lang").getValue());

        Attribute lang = book.getAttribute("p:lang");
        // Removing by object returns that same attribute and detaches it from the element.
        assertSame(lang, book.removeAttribute(lang));
        assertNull(lang.getParent());
        assertEquals("b3", book.removeAttribute("id").getValue());
        book.removeAttribute("xml:space");
        // Removing an absent name answers null rather than throwing.
        assertNull(book.removeAttribute("id"));
        assertFalse(book.hasAttributes());
        // A null identifier is a SemanticError, not a SyntaxError.
        assertThrows(SemanticError.class, () -> book.getAttribute((String) null));

        // A copy of a descriptor whose attributes were all removed gets a list of its own.
        Element copy = (Element) book.clone();
        copy.addAttribute(new Attribute("id", "c1"));
        assertFalse(book.hasAttributes());
    }

    @Test
    void cloneCopiesAttributesAndChildren()
    {
        Element title = new Element("title").addContent(new Text("Alpha"));
        Element book = new Element("book").addContent(title);
        book.addAttribute(new Attribute("id", "b1"));
        new Document().addContent(book);

        Element copy = (Element) book.clone();
        assertNull(copy.getParent());
        // Changing the copy's attribute and children must leave the original untouched.
        copy.setValue("id", "c1");
        copy.addContent(new Element("price"));
        ((Element) copy.getContent().get(0)).addContent(new Text(" and more"));

        assertEquals("b1", book.getValue("id"));
        assertEquals(1, book.getContent().size());
        assertEquals("Alpha", book.getValue());
        // The copy's value joins its children's values: title gives Alpha plus " and more", and
        // the empty price adds nothing.
        assertEquals("Alpha and more", copy.getValue());
        assertSame(copy, copy.getAttribute("id").getParent());
        assertSame(copy, copy.getContent().get(0).getParent());
        assertSame(book, title.getParent());
    }

    @Test
    void namespacesAreDeclaredAbove()
    {
        Element title = new Element("title");
        Element book = new Element("p:book").addContent(title);
        book.addAttribute(new Attribute("p:lang", "en"));
        Element catalog = new Element("catalog").addContent(book);
        catalog.addAttribute(new Attribute("xmlns", "urn:c")).addAttribute(new Attribute("xmlns:p", "urn:p"));
        new Document().addContent(catalog);

        assertNamespace("p", "urn:p", book.getNamespace());
        assertNamespace(null, "urn:c", title.getNamespace());
        assertNamespace("p", "urn:p", book.getAttribute("p:lang").getNamespace());
        // With no declaration above it, even a prefixed element gets the empty namespace with a
        // null prefix.
        assertNamespace(null, "", new Element("p:orphan").getNamespace());
    }

    private static void assertNamespace(String prefix, String value, Namespace namespace)
    {
        assertEquals(prefix, namespace.getPrefix());
        assertEquals(value, namespace.getValue());
    }
}
