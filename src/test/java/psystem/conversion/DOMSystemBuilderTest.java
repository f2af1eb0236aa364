/*
 * Parses psystem.xml with XMLparser and builds it through the DOM_TO_PSYSTEM builder. It then
 * checks what carries over into the PSystem: the model name becomes the system name, compartment c
 * becomes a membrane labelled cell, and initial amounts become multiplicities. It also checks that
 * A's limits become bounds 5 to 50 and that the first reaction becomes rule r1 with constant
 * propensity k1 and two A as reactant.
 */
package psystem.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import psystem.XMLparser;
import psystem.structure.Bounds;
import psystem.structure.Membrane;
import psystem.structure.MultisetRewritingRule;
import psystem.structure.PSystem;

class DOMSystemBuilderTest {

    @Test
    void sbmlFileBecomesAPSystem() {
        PSystem ps = (PSystem) new PBuilderFactory().newModelBuilder(PBuilderFactory.DOM_TO_PSYSTEM)
                .build(new XMLparser().parse(new File("src/test/resources/psystem.xml")));

        assertEquals("dimer", ps.getName());
        Membrane c = ps.getMembrane("c");
        assertEquals("cell", c.getLabel());
        assertEquals(10, c.getMultiset().getObjectMultiplicity("A"));
        assertEquals(0, c.getMultiset().getObjectMultiplicity("B"));
        Bounds a = c.getMembraneConfig().getBounds("A");
        assertEquals(5, a.lBound);
        assertEquals(50, a.uBound);
        MultisetRewritingRule r1 = c.getRules()[0];
        assertEquals("r1", r1.getLabel());
        assertTrue(r1.isConstantSet());
        assertEquals("k1", r1.propensityToString());
        assertEquals(2, r1.getReactions()[0].getReactant().getObjectMultiplicity("A"));
    }
}
