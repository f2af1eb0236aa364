/*
 * Shows a JOptionPane dialog picked by an integer code, centred on the given parent component.
 * Codes are grouped: 0 for About, the 10s for file and log problems, the 40s for pattern, state
 * and property problems. Confirmation codes return the user's choice; every other code shows a
 * message and returns 0. Two codes read a value from params to name a file.
 */
package psystem.application;

import java.awt.Component;

import javax.swing.JOptionPane;

public class UserMessageHandler
{
    /* MESSAGE TYPES */
    public static final int ABOUT = 0;
    /**
     * Codes from here on must stay distinct, since displayMessage switches on them.
     */
    public static final int COULD_NOT_CREATE_FILE = 10;
    public static final int CREATE_NEW_FILE = 11;
    public static final int INNEXISTENT_FILE = 12;
    public static final int LOG_WRITE_ERROR = 13;
    public static final int FILE_NOT_FOUND = 14;
    public static final int COULD_NOT_READ_FROM_FILE = 15;
    public static final int INVALID_OUTPUT_FILE = 16;
    public static final int INVALID_INPUT_FILE = 17;
    /**
     * Expects the file path in params[0].
     */
    public static final int PATTERN_FILE_NOT_FOUND = 40;
    public static final int NO_PATTERN_FILES = 41;
    public static final int NO_STATE_ID = 42;
    public static final int DUPLICATE_ID = 43;
    public static final int PROPERTY_WRITE_ERROR = 44;
    public static final int OUTPUT_FILE_EXISTS = 45;

    /* METHOD TO DISPLAY A MESSAGE */
    public static int displayMessage(int msgType, Component parent, Object... params)
    {
        // A code not handled below shows no dialog and returns 0.
        switch(msgType)
        {
            case COULD_NOT_CREATE_FILE:
                JOptionPane.showMessageDialog(parent, "Could not create file.", "Error creating file", JOptionPane.ERROR_MESSAGE);
                break;
            case CREATE_NEW_FILE:
                // Returns a JOptionPane option constant such as YES_OPTION or NO_OPTION, or
                // CLOSED_OPTION when the dialog is closed; the same holds for the other confirm
                // cases.
                return JOptionPane.showConfirmDialog(parent, "The file you selected does not exist." +
                        "Do you wish to create the file?", "Create new file", JOptionPane.YES_NO_OPTION);
            case INNEXISTENT_FILE:
                return JOptionPane.showConfirmDialog(parent, "The specified file does not exist. Please select a valid input file.", "Innexistent file", JOptionPane.OK_CANCEL_OPTION);
            case LOG_WRITE_ERROR:
                JOptionPane.showMessageDialog(parent, "Could not save Log.", "Error saving log", JOptionPane.ERROR_MESSAGE);
                break;
            case FILE_NOT_FOUND:
                JOptionPane.showMessageDialog(parent, "Input file was not found.", "File not found", JOptionPane.ERROR_MESSAGE);
                break;
            case COULD_NOT_READ_FROM_FILE:
                JOptionPane.showMessageDialog(parent, "Could not read from file.", "Read error", JOptionPane.ERROR_MESSAGE);
                break;
            case INVALID_OUTPUT_FILE:
                JOptionPane.showMessageDialog(parent, "The specified output file is not valid.", "Invalid output file", JOptionPane.ERROR_MESSAGE);
                break;
            case INVALID_INPUT_FILE:
                return JOptionPane.showConfirmDialog(parent, "Input file is not declared or does not exist. Would you like to browse for an input file now?", "Invalid input file", JOptionPane.YES_NO_CANCEL_OPTION);
            case ABOUT:
                JOptionPane.showMessageDialog(parent,
                        "Property Builder BETA 1.0\n\n"+
                        "Design and Implementation: \n" +
                        "   Alex Morgan (alex.morgan@mail.example)\n" +
                        "\n" +
                        "Supervisor: \n" +
                        "    Dr Sam Taylor (sam.taylor@mail.example)\n\n" +
                        "Example University",
                        "About", JOptionPane.INFORMATION_MESSAGE);
                break;
            case PATTERN_FILE_NOT_FOUND:
                // params[0] must be supplied; with no extra arguments this line throws
                // ArrayIndexOutOfBoundsException.
                JOptionPane.showMessageDialog(parent, "The pattern file \""+params[0]+"\" was not found.", "Pattern file not found", JOptionPane.WARNING_MESSAGE);
                break;
            case NO_PATTERN_FILES:
                JOptionPane.showMessageDialog(parent, "Application failed to launch because no valid pattern files were found.", "No pattern files found", JOptionPane.ERROR_MESSAGE);
                break;
            case NO_STATE_ID:
                JOptionPane.showMessageDialog(parent, "The state has no ID.\nPlease assign a unique ID before attempting to save it to the list of states.", "No state ID", JOptionPane.ERROR_MESSAGE);
                break;
            case DUPLICATE_ID:
                JOptionPane.showMessageDialog(parent, "The ID you declared is already associated with another state.\n" +
                        "Please assign a unique ID tothe state before attempting to save it to the list of states.", "ID already exists", JOptionPane.ERROR_MESSAGE);
                break;
            case PROPERTY_WRITE_ERROR:
                // Same params[0] requirement as PATTERN_FILE_NOT_FOUND, here naming the file that
                // could not be written.
                JOptionPane.showMessageDialog(parent, "There was an error saving properties to \"" + params[0] + "\".", "Error saving properties", JOptionPane.ERROR_MESSAGE);
                break;
            case OUTPUT_FILE_EXISTS:
                return JOptionPane.showConfirmDialog(parent, "The specified file already exists. Do you wish to overwrite it?", "File already exists", JOptionPane.YES_NO_CANCEL_OPTION);
        }
        // 0 equals JOptionPane.YES_OPTION and OK_OPTION, so callers should read the result only
        // for the four confirmation codes.
        return 0;
    }
}
