/*
 * Hosts a state builder and a property builder side by side, both working on one SessionData
 * loaded from the given pattern files. The constructor checks the files, loads them, creates the
 * two builders, passes this tool to each through setTool, then adds a menu bar and a split pane.
 * processEvent relays STATE_UPDATE to the property builder so it refreshes its GUI elements after
 * states change. The Exit and About menu items go through ActionHandler to the Application given
 * by setApplication, so that must be set before those items are used.
 */
package psystem.application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import psystem.propertycheck.PropertyBuilder;
import psystem.propertycheck.SessionData;
import psystem.propertycheck.StateBuilder;

//application tool
public class PropertyBuilderTool extends JPanel implements Tool
{
    /**
     * Only event code handled by processEvent.
     */
    public static final int STATE_UPDATE = 1;

    private Application app; //handle for the application
    private SessionData data; //handle for session data
    /**
     * One listener for all menu items, choosing its action by action command string.
     */
    private ActionHandler actionHandler; //action handler for menu and children
    //children
    public StateBuilder stateBuilder;
    public PropertyBuilder propBuilder;
    //menu bar
    private JMenuBar menuBar;

    public PropertyBuilderTool(File[] patternFiles)
    {
        super(new BorderLayout());
        if (!checkPatternFiles(patternFiles))
        {
            UserMessageHandler.displayMessage(UserMessageHandler.NO_PATTERN_FILES, this);
            // Returning here leaves the panel empty: no session data, builders or menu bar are
            // created, and only the error dialog is shown.
            return;
        }
        data = new SessionData();
        // Patterns are loaded before either builder is constructed, so both start from the same
        // loaded session data.
        data.loadPatterns(patternFiles);
        actionHandler = new ActionHandler();
        stateBuilder = new StateBuilder(data); //create state builder
        stateBuilder.setTool(this);
        propBuilder = new PropertyBuilder(data); //create property builder
        propBuilder.setTool(this);
        makeMenuBar(); //create menubar
        JSplitPane splitPane = new JSplitPane();
        splitPane.setDividerSize(5);
        // State builder starts 300 pixels wide, matching the older layout.
        splitPane.setDividerLocation(300);
        splitPane.setLeftComponent(stateBuilder);
        splitPane.setRightComponent(propBuilder);
        add(menuBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    private void makeMenuBar()
    {
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        JMenuItem fi1 = new JMenuItem("Exit");
        // Must match the "exit" string compared in ActionHandler; "about" is paired the same way
        // below.
        fi1.setActionCommand("exit");
        fi1.addActionListener(actionHandler);
        fileMenu.add(fi1);
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');
        JMenuItem ei1 = new JMenuItem("Preferrences");
        editMenu.add(ei1);
        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');
        JMenuItem hi1 = new JMenuItem("About");
        hi1.setActionCommand("about");
        hi1.addActionListener(actionHandler);
        helpMenu.add(hi1);
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(helpMenu);
    }

    /**
     * Reports each missing file in its own warning with its absolute path and returns true if at
     * least one file exists; null or empty input returns false. Example: {missing a, existing b}
     * shows one warning for a and returns true.
     */
    private boolean checkPatternFiles(File[] patternFiles)
    {
        if (patternFiles == null)
        {
            return false;
        }
        boolean b = false;
        for (File f : patternFiles)
        {
            if (!f.exists())
            {
                UserMessageHandler.displayMessage(UserMessageHandler.PATTERN_FILE_NOT_FOUND, this, f.getAbsolutePath()); //report innexistent file
            }
            else
            {
                b = true; //at least one file found
            }
        }
        return b;
    }

    public void setApplication(Application app)
    {
        this.app = app;
    }

    public Application getApplication()
    {
        return app;
    }

    /**
     * Event types other than STATE_UPDATE are ignored.
     */
    public void processEvent(int eventType, Object... params)
    {
        switch (eventType)
        {
            case STATE_UPDATE:
                propBuilder.updateGUIElements();
                break;
            default:
        }
    }

    /**
     * The tool is itself the panel shown.
     */
    public Component getGUI()
    {
        return this;
    }

    //action handler
    private class ActionHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
            // Commands are compared exactly; any other command does nothing.
            if (command.equals("exit"))
            {
                app.requestAction(Application.EXIT_ACTION); //exit
            }
            else if (command.equals("about"))
            {
                app.requestAction(Application.ABOUT_ACTION); //about
            }
        }
    }

}
