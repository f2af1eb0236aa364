package psystem.application;

import javax.swing.JTextArea;

import psystem.Output;

/**
 * Sends Output text to a Swing text area by appending, so earlier text stays, and println adds a
 * trailing newline.
 */
public class TextAreaOutput implements Output
{
    private JTextArea ta;

    public TextAreaOutput(JTextArea ta)
    {
        this.ta = ta;
    }

    public void print(String text)
    {
        ta.append(text);
    }

    public void println(String text)
    {
        ta.append(text + "\n");
    }

    public void println()
    {
        ta.append("\n");
    }

}
