/*
 * A processing instruction with a target and a value, content type 32; getValue gives only the
 * value, and the target comes from getTarget.
 */
package uk.ac.lanmevex.jast.xml;

public class ProcessingInstruction extends Content
{
    private String target;
    private String value;

    public ProcessingInstruction(String target, String value)
    {
        this.target = target;
        this.value = value;
    }

    @Override
    public int getContentType()
    {
        return 32;
    }

    public String getTarget()
    {
        return target;
    }

    @Override
    public String getValue()
    {
        return value;
    }
}
