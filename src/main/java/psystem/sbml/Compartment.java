/*
 * Keeps the id and name of an SBML compartment, which only toString reads.
 */
package psystem.sbml;

/**
 * This class represents an SBML compartment.
 */
public class Compartment
{

   public Compartment(String idI, String nameI)
   {
      id = idI;
      name = nameI;
   }

   public String toString()
   {
      return "[id=" + id + " ; name=" + name + "]";
   }
   private String id;
   private String name;
}
