/*
 * Converts SBML models to PRISM through ModelConverter and compares the text. One test takes
 * decay.xml and checks the whole expected output. Another builds a model in code to exercise empty
 * values, a reaction with no species and a repeated reactant. A third checks that a non-SBML model
 * and an unsupported conversion type are refused.
 */
package psystem.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import psystem.Model;
import psystem.XMLparser;
import psystem.sbml.Reaction;
import psystem.sbml.SBMLModel;
import psystem.sbml.Specie;
import psystem.structure.PSystem;

class SbmlToPrismConverterTest {

    private static String convert(Model m, int type) {
        BufferedStringOutput out = new BufferedStringOutput();
        // Type 11 gives the PRISM output checked below, while type 12 with an SBMLModel raises
        // ConversionNotSupportedException.
        new ModelConverter().convert(m, type, out);
        return out.getString();
    }

    @Test
    void sbmlFileBecomesItsPrismModel() {
        Model m = new PBuilderFactory().newModelBuilder(PBuilderFactory.DOM_TO_SBMLMODEL)
                .build(new XMLparser().parse(new File("src/test/resources/decay.xml")));

        // In r1, E is both consumed and produced, so it appears in the guard and the rate but has
        // no update. A has a Constraint of 0 to 20, while B and E use the default bound constants.
        assertEquals("""
                ctmc

                const int dlb = 0;
                const int dub = 100;

                const double k1 = 0.1;
                const double k2 = 0.05;

                module decay
                \tA : [0..20] init 10;
                \tB : [dlb..dub] init 0;
                \tE : [dlb..dub] init 1;

                \t[r1] A>=2 & E>=1 & B<=dub-1 -> k1*A*A*E : (A'=A-2) & (B'=B+1);
                \t[r2] B>=1 -> k2*B : (B'=B-1);
                endmodule
                """, convert(m, 11));
    }

    @Test
    void emptyValuesAndReactionsFallBackToDefaults() {
        SBMLModel m = new SBMLModel();
        m.setModelID("m");
        m.addParameter("k", "");
        // The empty initial amount makes X start at its lower bound dlb.
        m.addSpecie(new Specie("X", "c", ""));
        Reaction none = new Reaction();
        none.setID("r0");
        m.addReaction(none);
        Reaction twice = new Reaction();
        twice.setID("r1");
        // "2.0" is not an integer to parseInt, so it counts as 1, and with the next "1" X totals
        // 2.
        twice.addReactant("X", "2.0");
        twice.addReactant("X", "1");
        m.addReaction(twice);

        String prism = convert(m, 11);

        assertTrue(prism.contains("const double k;\n"), prism);
        assertTrue(prism.contains("X : [dlb..dub] init dlb;"), prism);
        assertTrue(prism.contains("[r0] true -> 1 : true;"), prism);
        assertTrue(prism.contains("[r1] X>=2 -> X*X : (X'=X-2);"), prism);
    }

    @Test
    void otherModelsAndConversionTypesAreRefused() {
        assertThrows(InvalidModelException.class, () -> convert(new PSystem(), 11));
        assertThrows(ConversionNotSupportedException.class, () -> convert(new SBMLModel(), 12));
    }
}
