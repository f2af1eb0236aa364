/*
 * Turns an SBMLModel into the text of a PRISM continuous-time Markov chain, written line by line
 * to an Output. convert writes the default bound constants and each parameter name once. It then
 * writes a module whose variables are the species, each bounded by its Constraint or by the
 * default bound constants, and adds one command per reaction. command builds each command from the
 * stoichiometry that count sums per species. The guard checks that reactants are present and that
 * products stay within the upper bound, the rate multiplies the kinetic constants by each reactant
 * once per copy, and the update applies the net change.
 */
package psystem.conversion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import psystem.Model;
import psystem.Output;
import psystem.sbml.Constraint;
import psystem.sbml.Parameter;
import psystem.sbml.Reaction;
import psystem.sbml.SBMLModel;
import psystem.sbml.STuple;
import psystem.sbml.Specie;

/**
 * Writes the PRISM model (a CTMC) of an SBMLModel: the parameters as constants, then one module
 * with a bounded variable per species and one command per reaction.
 */
public class SbmlToPrismConverter implements Converter {

    public void convert(Model source, Output out) {
        // Other Model types are refused before anything is written to out.
        if (!(source instanceof SBMLModel)) throw new InvalidModelException();
        SBMLModel model = (SBMLModel) source;

        out.println("ctmc");
        out.println();
        out.println("const int " + SBMLModel.DEFAULT_LOWER_BOUND_VARIABLE_NAME + " = " + SBMLModel.DEFAULT_LOWER_BOUND + ";");
        out.println("const int " + SBMLModel.DEFAULT_UPPER_BOUND_VARIABLE_NAME + " = " + SBMLModel.DEFAULT_UPPER_BOUND + ";");
        out.println();

        // Kinetic-law parameters share the model's list, so a name can come twice; the first
        // value wins.
        ArrayList<String> names = new ArrayList<String>();
        for (Parameter p : model.getParameters()) {
            if (names.contains(p.name)) continue;
            names.add(p.name);
            // A null or empty value declares the constant with no value, e.g. "const double k;".
            if (p.value == null || p.value.length() == 0) {
                out.println("const double " + p.name + ";");
            } else {
                out.println("const double " + p.name + " = " + p.value + ";");
            }
        }
        out.println();

        out.println("module " + model.getModelID());
        for (Specie s : model.getSpecies()) {
            // Bounds are strings: the Constraint's limits as written, or the names of the default
            // bound constants declared above.
            String low = lowerBound(model, s.getID());
            String amount = s.getInitialAmount();
            // With no initial amount the species starts at its lower bound, e.g. "init dlb".
            if (amount == null || amount.length() == 0) amount = low;
            out.println("\t" + s.getID() + " : [" + low + ".." + upperBound(model, s.getID()) + "] init " + amount + ";");
        }
        out.println();
        for (Reaction r : model.getReactions()) {
            out.println("\t" + command(model, r));
        }
        out.println("endmodule");
    }

    /**
     * Builds "[id] guard -> rate : update;" from the reactants and the net change of each species.
     */
    private String command(SBMLModel model, Reaction r) {
        Map<String, Integer> reactants = count(r.getReactants());
        // Net change of each species, in order of first appearance.
        Map<String, Integer> change = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> e : reactants.entrySet()) {
            // Reactants go in negated before products are merged, so a species on both sides nets
            // out: for 2A + E -> B + E, A is -2, E is 0 and B is +1.
            change.put(e.getKey(), -e.getValue());
        }
        for (Map.Entry<String, Integer> e : count(r.getProducts()).entrySet()) {
            change.merge(e.getKey(), e.getValue(), Integer::sum);
        }

        ArrayList<String> guard = new ArrayList<String>();
        // Mass-action rate: the kinetic constants first, then each reactant repeated by its count,
        // so k1 with 2A and E gives k1*A*A*E.
        ArrayList<String> rate = new ArrayList<String>(r.getKineticConstants());
        for (Map.Entry<String, Integer> e : reactants.entrySet()) {
            // The guard uses the gross reactant count, not the net change, so E>=1 is still
            // required when E is also a product.
            guard.add(e.getKey() + ">=" + e.getValue());
            for (int i = 0; i < e.getValue(); i++) rate.add(e.getKey());
        }

        ArrayList<String> update = new ArrayList<String>();
        for (Map.Entry<String, Integer> e : change.entrySet()) {
            String x = e.getKey();
            int c = e.getValue();
            if (c > 0) {
                // Only increases need an upper-bound guard, which keeps the update inside the
                // declared range, e.g. B<=dub-1 for +1. A zero change adds neither a guard nor an
                // update.
                guard.add(x + "<=" + upperBound(model, x) + "-" + c);
                update.add("(" + x + "'=" + x + "+" + c + ")");
            } else if (c < 0) {
                update.add("(" + x + "'=" + x + "-" + (-c) + ")");
            }
        }

        // Empty parts fall back to "true" or "1", so a reaction with no species gives "[r0] true
        // -> 1 : true;".
        return "[" + r.getID() + "] " + join(guard, " & ", "true") + " -> " + join(rate, "*", "1")
                + " : " + join(update, " & ", "true") + ";";
    }

    /**
     * Adds up the stoichiometry of each species, read as an integer the way DOMSystemBuilder reads
     * it: 1 when missing or not an integer.
     */
    private Map<String, Integer> count(ArrayList<STuple> tuples) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (STuple t : tuples) {
            int n = 1;
            try {
                // A value parseInt rejects, such as "2.0", keeps the default of 1.
                n = Integer.parseInt(t.stoichiometry);
            } catch (NumberFormatException nfe) { }
            // A species listed twice is summed: "2.0" then "1" gives 1 + 1 = 2.
            counts.merge(t.specie, n, Integer::sum);
        }
        return counts;
    }

    private String lowerBound(SBMLModel model, String specieID) {
        Constraint c = model.getConstraint(specieID);
        return (c == null) ? SBMLModel.DEFAULT_LOWER_BOUND_VARIABLE_NAME : c.lowerLimit;
    }

    private String upperBound(SBMLModel model, String specieID) {
        Constraint c = model.getConstraint(specieID);
        return (c == null) ? SBMLModel.DEFAULT_UPPER_BOUND_VARIABLE_NAME : c.upperLimit;
    }

    private String join(ArrayList<String> parts, String separator, String empty) {
        return parts.isEmpty() ? empty : String.join(separator, parts);
    }
}
