/*
 * Shows each formula it receives by replacing the whole text of one Swing text component;
 * StateBuilder wraps its expression field in one for its controller.
 */
package psystem.propertycheck;

import javax.swing.text.JTextComponent;

/**
 * TextComponentMonitor.java
 * 
 * Displays the formula in JTextComponent.
 * 
 * @see JTextComponent.
 */
public class TextComponentMonitor implements FormulaMonitor
{
    private JTextComponent comp;

    public TextComponentMonitor(JTextComponent comp)
    {
        this.setTextComponent(comp);
    }

    public void setTextComponent(JTextComponent comp)
    {
        this.comp = comp;
    }

    public JTextComponent getTextComponent()
    {
        return this.comp;
    }

    /**
     * See FormulaMonitor.
     */
    public void displayFormula(String formula)
    {
        // Replaces any text typed by hand.
        this.comp.setText(formula);
    }
}
