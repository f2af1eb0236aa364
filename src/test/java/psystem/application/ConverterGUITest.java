/*
 * Drives ConverterGUI as a user would. It loads decay.xml into the input area, clicks the button
 * labelled Convert, which it finds by searching the component tree, and checks that the output
 * area holds a PRISM model with the command expected for reaction r2.
 */
package psystem.application;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ConverterGUITest {

    @Test
    void convertButtonWritesThePrismModelOfTheInput() throws Exception {
        ConverterGUI gui = new ConverterGUI();
        gui.getInputta().setText(Files.readString(Path.of("src/test/resources/decay.xml")));
        JButton convert = PropertyBuilderToolTest.find(gui, JButton.class, new ArrayList<>()).stream()
                .filter(b -> "Convert".equals(b.getText())).findFirst().get();

        convert.doClick();

        String prism = gui.getOutputta().getText();
        assertTrue(prism.startsWith("ctmc\n"), prism);
        assertTrue(prism.contains("[r2] B>=1 -> k2*B : (B'=B-1);"), prism);
    }
}
