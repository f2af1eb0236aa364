/*
 * Builds the PSystem from psystem.xml and runs its rules directly on membrane c. It checks that a
 * rule whose reactant is absent leaves the multiset untouched, and that r1 then rewrites it,
 * taking A from 10 to 8 and B from 0 to 1. The second step depends on the first leaving A at 10.
 */
package psystem.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import psystem.XMLparser;
import psystem.conversion.PBuilderFactory;

class MultisetRewritingRuleTest {

    @Test
    void executingRulesRewritesTheMembraneOnlyWhenReactantsArePresent() {
        PSystem ps = (PSystem) new PBuilderFactory().newModelBuilder(PBuilderFactory.DOM_TO_PSYSTEM)
                .build(new XMLparser().parse(new File("src/test/resources/psystem.xml")));
        Membrane c = ps.getMembrane("c");
        PMultiset objects = c.getMultiset();
        MultisetRewritingRule[] rules = c.getRules();

        // r2: B -> 2A, with no B in the membrane
        rules[1].execute();
        assertEquals(10, objects.getObjectMultiplicity("A"));
        assertEquals(0, objects.getObjectMultiplicity("B"));

        // r1: 2A -> B
        rules[0].execute();
        assertEquals(8, objects.getObjectMultiplicity("A"));
        assertEquals(1, objects.getObjectMultiplicity("B"));
    }
}
