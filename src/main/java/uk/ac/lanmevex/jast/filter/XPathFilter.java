package uk.ac.lanmevex.jast.filter;

import java.util.List;

import uk.ac.lanmevex.jast.SyntaxError;
import uk.ac.lanmevex.jast.xml.Content;
import uk.ac.lanmevex.jast.xpath.XPathCompiler;
import uk.ac.lanmevex.jast.xpath.XPathRule;

/**
 * Accepts a node when its pattern, applied from that node, selects at least one node.
 */
public class XPathFilter extends Filter
{
    private XPathCompiler compiler = new XPathCompiler();

    public XPathFilter(String pattern) throws SyntaxError
    {
        compiler.compilePattern(pattern);
    }

    @Override
    public boolean accept(Content node)
    {
        List<Content> nodes = List.of(node);
        for (XPathRule rule : compiler.getRules())
            nodes = rule.apply(nodes);
        return !nodes.isEmpty();
    }
}
