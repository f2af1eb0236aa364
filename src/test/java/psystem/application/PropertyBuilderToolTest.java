/*
 * Tests PropertyBuilderTool through its two builders, stateBuilder and propBuilder, by calling
 * their fire methods in the order their panels would, then checking the SessionData taken from the
 * state builder. That session holds the loaded patterns, the defined states and their IDs, and the
 * properties, including those added through propBuilder. Each test starts from the shipped
 * settings or from a wide test pattern file. Refused input is expected as HeadlessException, the
 * exception Swing raises when a dialog is opened with no display, so these tests must run
 * headless.
 */
package psystem.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import psystem.propertycheck.ElementDef;
import psystem.propertycheck.ElementDefinitionListener;
import psystem.propertycheck.Pattern;
import psystem.propertycheck.PropertySaveModule;
import psystem.propertycheck.SessionData;

class PropertyBuilderToolTest {

    private PropertyBuilderTool tool;
    /**
     * Properties added through propBuilder land here too, so one reference serves both builders.
     */
    private SessionData data;

    @BeforeEach
    void startWithShippedSettings() {
        AppSettings settings = new AppSettings();
        settings.retrieveSettings();
        File[] files = settings.getPatternFiles();
        // Setup fails unless the shipped settings list exactly patterns2.xml, and most tests rely
        // on that file's patterns.
        assertArrayEquals(new File[] {new File("patterns2.xml")}, files);
        tool = new PropertyBuilderTool(files);
        data = tool.stateBuilder.getSessionData();
    }

    /** Defines the state "A <= n" from the "at most" state pattern, as the state panel does. */
    private void defineState(String id, String n) {
        // The order is pattern first, then parameters, then add, because the parameters fill the
        // variables of the selected pattern.
        tool.stateBuilder.firePatternSelected(data.statePatterns[0]);
        // The parameters fill the pattern's variables in template order, so "A" and "5" give the
        // state formula "A<=5".
        tool.stateBuilder.fireUpdateFormula("A", n);
        tool.stateBuilder.fireDoAction(ElementDefinitionListener.ACTION_ADD, id, "typed text");
    }

    /** Builds and adds a property from a property pattern, as the property panel does. */
    private ElementDef defineProperty(Pattern p, int translation, Object... params) {
        tool.propBuilder.firePatternSelected(p);
        tool.propBuilder.fireUpdateFormula(params);
        tool.propBuilder.fireTranslationSelected(translation);
        tool.propBuilder.fireDoAction(ElementDefinitionListener.ACTION_ADD, "typed text");
        // The new property is assumed to be appended at the end of the list.
        return data.properties.get(data.properties.size() - 1);
    }

    @Test
    void toolHoldsThePatternsOfTheSettingsAndBothBuilders() {
        assertNotNull(tool.propBuilder);
        // These counts and names come from patterns2.xml; editing that file means editing these
        // checks.
        assertEquals(3, data.statePatterns.length);
        assertArrayEquals(new String[] {"Occurrence", "Invariance", "Precedence"}, data.patternClasses);
        assertEquals("withinTime", data.propertyPatterns[0].get(0).getId());
        assertEquals("CSL", data.propertyPatterns[0].get(0).getTranslation(1).toString());
    }

    @Test
    void stateFormulaIsItsPatternTranslationWithTheParameters() {
        defineState("low", "5");

        assertEquals(1, data.states.size());
        ElementDef state = data.getState(0);
        assertEquals("low", state.getId());
        // A state's toString is its formula with the parameters substituted and no spaces.
        assertEquals("A<=5", state.toString());
        assertTrue(data.stateIDs.contains("low"));
    }

    @Test
    void propertyTakesAStateUnderTheChosenTranslationAndIsExported(@TempDir Path dir) throws Exception {
        defineState("low", "5");
        ElementDef low = data.getState(0);

        // propertyPatterns is indexed by pattern class, then by pattern. Translation 1 of
        // withinTime is CSL, and its parameters are a state and then a time bound.
        ElementDef within = defineProperty(data.propertyPatterns[0].get(0), 1, low, "10");
        ElementDef always = defineProperty(data.propertyPatterns[1].get(0), 0, low);

        // toString gives the formula in the chosen translation, while getPatternWithParams gives
        // the sentence form.
        assertEquals("P=? [ F[0,10] A<=5 ]", within.toString());
        assertEquals("The probability that A<=5 holds within 10 time units", within.getPatternWithParams());
        assertEquals("P=? [ G A<=5 ]", always.toString());

        File out = dir.resolve("props.csl").toFile();
        PropertySaveModule.save(out, data.properties);
        // The saved file holds one formula per line, in the order the properties were added.
        assertEquals(List.of("P=? [ F[0,10] A<=5 ]", "P=? [ G A<=5 ]"), Files.readAllLines(out.toPath()));
    }

    /** All components of the given type inside the container, at any depth. */
    static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        // Only descendants are collected, not c itself; found is filled in place and returned.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            // Every Swing component is a Container, so this descends into every child.
            if (child instanceof Container) find((Container) child, type, found);
        }
        return found;
    }

    @Test
    void enterInTheFormulaAreaAddsThePropertyAndEnablesExport() {
        defineState("low", "5");
        tool.propBuilder.firePatternSelected(data.propertyPatterns[1].get(0));
        tool.propBuilder.fireUpdateFormula(data.getState(0));
        // Buttons are found by label text, so renaming one makes get() throw
        // NoSuchElementException.
        JButton export = find(tool.propBuilder, JButton.class, new ArrayList<>()).stream()
                .filter(b -> "Export Formulae".equals(b.getText())).findFirst().get();
        // The first text area is taken to be the formula area.
        JTextArea formula = find(tool.propBuilder, JTextArea.class, new ArrayList<>()).get(0);
        // Export stays disabled while there are no properties.
        assertFalse(export.isEnabled());

        // The key event is built by hand and handed straight to the listeners instead of going
        // through the event queue.
        KeyEvent enter = new KeyEvent(formula, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener l : formula.getKeyListeners()) l.keyPressed(enter);

        assertEquals(1, data.properties.size());
        assertEquals("P=? [ G A<=5 ]", data.properties.get(0).toString());
        assertTrue(export.isEnabled());
    }

    /** Starts the tool on the test pattern file instead of the shipped settings. */
    private void startWithWidePatterns() {
        tool = new PropertyBuilderTool(new File[] {new File("src/test/resources/patterns-wide.xml")});
        data = tool.stateBuilder.getSessionData();
    }

    @Test
    void stateValueMayContainItsOwnVariableName() {
        startWithWidePatterns();
        // The time limit stops the test if filling in a value that contains its own variable name
        // keeps substituting without end.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            tool.stateBuilder.firePatternSelected(data.statePatterns[0]);
            tool.stateBuilder.fireUpdateFormula("x");
        });
        tool.stateBuilder.fireDoAction(ElementDefinitionListener.ACTION_ADD, "pos", "typed text");

        assertEquals("x>0", data.getState(0).toString());
    }

    @Test
    void patternsWithManyOrUnorderedVariablesGetOneInputEachInTemplateOrder() {
        startWithWidePatterns();
        tool.stateBuilder.firePatternSelected(data.statePatterns[1]);
        // The count is two other text fields plus one input per variable of the five-variable
        // pattern.
        assertEquals(2 + 5, find(tool.stateBuilder, JTextField.class, new ArrayList<>()).size());
        tool.stateBuilder.fireUpdateFormula("a", "b", "c", "d", "e");
        tool.stateBuilder.fireDoAction(ElementDefinitionListener.ACTION_ADD, "sum", "typed text");
        tool.stateBuilder.firePatternSelected(data.statePatterns[0]);
        tool.stateBuilder.fireUpdateFormula("y");
        tool.stateBuilder.fireDoAction(ElementDefinitionListener.ACTION_ADD, "pos", "typed text");

        tool.propBuilder.firePatternSelected(data.propertyPatterns[0].get(1));
        // This pattern in the wide file takes six states.
        assertEquals(6, stateInputs().size());
        // "until" lists B before A, but A comes first in its template.
        tool.propBuilder.firePatternSelected(data.propertyPatterns[0].get(0));
        List<JComboBox> row = stateInputs();
        assertEquals(2, row.size());
        // Choosing states updates the formula text at once, with no add action.
        row.get(0).setSelectedItem(data.getState(0));
        row.get(1).setSelectedItem(data.getState(1));

        JTextArea formula = find(tool.propBuilder, JTextArea.class, new ArrayList<>()).get(0);
        // a+b+c+d+e comes first because A comes first in the template, whatever the declared order
        // of the variables.
        assertEquals("P=? [ a+b+c+d+e>0 U y>0 ]", formula.getText());
    }

    /** The state combo boxes of the property row, whose first item is the " - " placeholder. */
    private List<JComboBox> stateInputs() {
        List<JComboBox> row = find(tool.propBuilder, JComboBox.class, new ArrayList<>());
        // Only combo boxes whose first item is the placeholder are state selectors; the others are
        // dropped.
        row.removeIf(cb -> !" - ".equals(cb.getItemAt(0)));
        return row;
    }

    @Test
    void emptyOrRepeatedStateIdIsRefused() {
        // An empty id is refused and no state is stored.
        assertThrows(HeadlessException.class, () -> defineState("", "5"));
        assertEquals(0, data.states.size());

        defineState("low", "5");
        // A repeated id is refused and the first definition is kept unchanged.
        assertThrows(HeadlessException.class, () -> defineState("low", "7"));
        assertEquals(1, data.states.size());
        assertEquals("A<=5", data.getState(0).toString());
    }

    @Test
    void deletingRemovesStatesAndProperties() {
        defineState("low", "5");
        ElementDef low = data.getState(0);
        ElementDef always = defineProperty(data.propertyPatterns[1].get(0), 0, low);

        // Deletion takes the ElementDef itself rather than its id.
        tool.stateBuilder.fireDoAction(ElementDefinitionListener.ACTION_DELETE, low);
        tool.propBuilder.fireDoAction(ElementDefinitionListener.ACTION_DELETE, always);

        assertTrue(data.states.isEmpty());
        // The state's id is removed along with the state.
        assertTrue(data.stateIDs.isEmpty());
        assertTrue(data.properties.isEmpty());
    }

    @Test
    void withoutSettingsFileTheToolReportsNoPatternFiles() {
        AppSettings settings = new AppSettings();
        // A missing settings file leaves no pattern files, and retrieveSettings does not throw.
        settings.setSettingsFile(new File("no-such-settings.xml"));
        settings.retrieveSettings();

        assertEquals(0, settings.getPatternFiles().length);
        // With no pattern files the tool refuses to start.
        assertThrows(HeadlessException.class, () -> new PropertyBuilderTool(settings.getPatternFiles()));
    }
}
