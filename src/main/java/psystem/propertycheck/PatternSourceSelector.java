/*
 * Shows a modal dialog for choosing the directory that pattern files come from. The constructor
 * builds the content pane, puts a row with a label, a text field and a browse button at the top,
 * then packs the dialog to fit. display makes the dialog visible, and because it is modal, that
 * call returns only after the dialog is closed. init sets up a separate group of check boxes and
 * an XML extension filter, and the constructor does not call it.
 */
package psystem.propertycheck;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PatternSourceSelector {
    private JDialog dialog;

    private JCheckBox[] cbox;
    private int cblength;

    private File currentDirectory;

    private FileNameExtensionFilter fnxf;

    public PatternSourceSelector(Frame owner){
        dialog = new JDialog(owner);
        dialog.setTitle("Select Pattern Files");
        dialog.setModal(true);

        JPanel cpanel = (JPanel)dialog.getContentPane();
        cpanel.setLayout(new BorderLayout(5,5));
        cpanel.setBorder(BorderFactory.createEtchedBorder());

        makeUpperPanel();

        // Closing the dialog releases its native resources instead of only hiding it.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Packing after the panel is added sizes the dialog to its preferred size.
        dialog.pack();
    }
    
    public void display(){
        dialog.setVisible(true);
    }
    
    public void init(){
        // Creates twenty boxes, each one empty and unselected.
        cbox = new JCheckBox[20];
        for(int i = 0; i<cbox.length; i++) cbox[i] = new JCheckBox();
        fnxf = new FileNameExtensionFilter("XML files", "xml");

        if(currentDirectory != null && currentDirectory.exists()){
            currentDirectory.listFiles();
        }
        
    }

    private void makeUpperPanel(){
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(new JLabel("Patterns directory: "), BorderLayout.NORTH);
        JPanel panel2 = new JPanel(new BorderLayout());
        JTextField tf = new JTextField();
        JButton browsebt = new JButton("...");
        // Action events from this button carry the command "browse".
        browsebt.setActionCommand("browse");
        // Margins of 1 above and below and 4 at the sides keep the "..." button small next to the
        // text field.
        Insets insets = new Insets(1,4,1,4);
        browsebt.setMargin(insets);
        panel2.add(tf, BorderLayout.CENTER);
        panel2.add(browsebt, BorderLayout.EAST);
        panel1.add(panel2, BorderLayout.SOUTH);

        dialog.getContentPane().add(panel1, BorderLayout.NORTH);

    }

    private void makeCenterPanel(){
        
    }

    private void makeLowerPanel(){

    }

    private class FNFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            
            return false;
        }

    }
}
