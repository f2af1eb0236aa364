/*
 * Pairs a species id with its stoichiometry, both kept as unparsed strings.
 */
package psystem.sbml;

public class STuple
{

   public STuple(String specieI, String stoichiometryI)
   {
      specie = specieI;
      stoichiometry = stoichiometryI;
   }

   public String specie;
   public String stoichiometry;
}
