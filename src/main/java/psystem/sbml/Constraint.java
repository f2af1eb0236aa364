package psystem.sbml;

/**
 * This class represents the constraints for a specie.
 */
public class Constraint
{

   /**
    * Both limits default to the string "0", so a bare constraint allows only zero.
    */
   public Constraint()
   {
      // Limits are stored as text so they can hold either a number or a parameter name.
      this("0", "0");
   }

   public Constraint(String lowerLimitI, String upperLimitI)
   {
      lowerLimit = lowerLimitI;
      upperLimit = upperLimitI;
   }

   public String lowerLimit;
   public String upperLimit;
}
