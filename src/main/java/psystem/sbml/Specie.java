/*
 * Holds one SBML species as strings: id, owning compartment, initial amount, and optional name and
 * type. The constructor sets the first three; name and type stay null until their setters run, and
 * toString then prints them as null.
 */
package psystem.sbml;

/**
 * This class represents an SBML specie.
 */
public class Specie
{

   public Specie(String idI, String compartmentI, String initialAmountI)
   {
      setID(idI);
      setCompartment(compartmentI);
      setInitialAmount(initialAmountI);
   }

   public void setID(String idI)
   {
      id = idI;
   }

   public void setCompartment(String compartmentI)
   {
      compartment = compartmentI;
   }

   public void setInitialAmount(String initialAmountI)
   {
      // The amount is stored exactly as given, with no numeric parsing or range check.
      initialAmount = initialAmountI;
   }

   public void setName(String nameI)
   {
      name = nameI;
   }

   public void setType(String typeI)
   {
      type = typeI;
   }

   public String getID()
   {
      return id;
   }

   public String getCompartment()
   {
      return compartment;
   }

   public String getInitialAmount()
   {
      return initialAmount;
   }

   public String getName()
   {
      return name;
   }

   public String getType()
   {
      return type;
   }

   public String toString()
   {
      return "[id=" + id + " ; compartment=" + compartment + " ; " + "type=" + type + " ; initialAmount=" + initialAmount + " ; name=" + name + "]";
   }
   private String id;
   private String compartment;
   private String initialAmount;
   private String name;
   private String type;
}
