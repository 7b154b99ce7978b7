/*
 * Checks filters one at a time on a prefixed element p:book and a prefixed attribute p:lang. It
 * covers name matching, joining by and, or and not, and value comparison by RestrictFilter.
 */
package uk.ac.lanmevex.jast.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import uk.ac.lanmevex.jast.SyntaxError;
import uk.ac.lanmevex.jast.xml.Attribute;
import uk.ac.lanmevex.jast.xml.Element;
import uk.ac.lanmevex.jast.xml.Text;

class FilterTest
{
    private final Element book = new Element("p:book");
    private final Attribute lang = new Attribute("p:lang", "en");

    @Test
    void namesMatchWithOrWithoutPrefix()
    {
        // An unprefixed name matches whatever the prefix; a prefixed one must match the prefix
        // exactly, and a text node has no name to match.
        assertTrue(new NameFilter("book").accept(book));
        assertTrue(new NameFilter("p:book").accept(book));
        assertFalse(new NameFilter("q:book").accept(book));
        assertFalse(new NameFilter("p:book").accept(new Element("book")));
        assertFalse(new NameFilter("text").accept(new Text("text")));

        Filter elementName = new NameFilter("lang").and(new NodeFilter(2));
        // Joining a NodeFilter to a NameFilter with and yields a NameFilter, which then accepts
        // only elements named lang.
        assertInstanceOf(NameFilter.class, elementName);
        assertTrue(new NameFilter("lang").accept(lang));
        assertFalse(elementName.accept(lang));
        assertTrue(elementName.accept(new Element("lang")));
    }

    @Test
    void filtersCombine()
    {
        Filter element = new NodeFilter(2);
        // named rejects the element book despite its name, as the and and not cases below show; 1
        // is the content type Attribute gives.
        Filter named = new NameFilter("book", 1);
        assertTrue(element.or(named).accept(book));
        assertTrue(named.or(element).accept(book));
        assertFalse(element.and(named).accept(book));
        assertTrue(named.not().accept(book));
        assertFalse(new NameFilter("lang").not().accept(lang));
        assertTrue(element.and(new NameFilter("book")).accept(book));
    }

    @Test
    void valuesCompareAsNumbersElseAsStrings()
    {
        Element price = new Element("price").addContent(new Text("10"));
        assertTrue(new RestrictFilter(">", "9").accept(price));
        assertTrue(new RestrictFilter("=", "10.0").accept(price));
        assertFalse(new RestrictFilter("<=", "9").accept(price));
        // 9x is no number, so 10 and 9x compare as strings, and 1 sorts before 9.
        assertTrue(new RestrictFilter("<", "9x").accept(price));
        assertTrue(new RestrictFilter("!=", "EN").accept(lang));
        assertTrue(new RestrictFilter(">=", "en").accept(lang));
        // Operators are checked at construction, so =< and ! fail before any node is tested.
        assertThrows(SyntaxError.class, () -> new RestrictFilter("=<", "9"));
        assertThrows(SyntaxError.class, () -> new RestrictFilter("!", "9"));
    }
}
