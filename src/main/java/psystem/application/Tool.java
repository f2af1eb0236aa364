package psystem.application;

import java.awt.Component;

/**
 * Tool interface
 * This should be implemented by all tools.
 */
public interface Tool
{
    //when this is fired the tool should do its business
    public void processEvent(int eventType, Object... params);
    //the gui to be shown when the tool is invoked
    public Component getGUI();
}
