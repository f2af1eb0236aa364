/*
 * Receives each newly built formula text so that it can be shown.
 */
package psystem.propertycheck;

public interface FormulaMonitor {
    void displayFormula(String formula);
}
