/*
 * Collects everything written through the Output print methods in one growing buffer, so a
 * converter's result can be read back as a string and cleared for reuse.
 */
package psystem.conversion;

import psystem.Output;

public class BufferedStringOutput implements Output {

    private StringBuffer buffer;

    public BufferedStringOutput() {
        this.buffer = new StringBuffer();
    }

    
    public void print(String text) {
        this.buffer.append(text);
    }

    public void println(String text) {
        this.buffer.append(text + "\n");
    }

    public void println() {
        this.buffer.append("\n");
    }

    public StringBuffer getStringBuffer() {
        return buffer;
    }

    public String getString() {
        return buffer.toString();
    }

    public void resetBuffer() {
        buffer.delete(0, buffer.length());
    }


}
