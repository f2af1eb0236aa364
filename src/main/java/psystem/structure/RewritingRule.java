package psystem.structure;

/**
 * Holds either a numeric propensity or a named kinetic constant; the last setter called decides
 * which one is in use.
 */
public abstract class RewritingRule implements Rule
{

   /**
    * Sets the propensity "p".
    */
   public void setPropensity(double propensityI)
   {
      propensity = propensityI;
      // Setting a number switches off the constant, but the old constant string is kept.
      usePropensityConstant(false);
   }

   /**
    * Returns the propensity "p" of this rewriting rule.
    * @return double
    */
   public double getPropensity()
   {
      return propensity;
   }

   /**
    * Sets the propensity as a kinetic constant.
    */
   public void setPropensityConstant(String propensityConstantI)
   {
      propensityConstant = propensityConstantI;
      // The numeric propensity is kept but ignored while the constant is in use.
      usePropensityConstant(true);
   }

   /**
    * Returns the kinetic constant.
    */
   public String getPropensityConstant()
   {
      return propensityConstant;
   }

   /**
    * Modifies the flag that determins whether to use the propensity
    * or the kinetic constant.
    */
   public void usePropensityConstant(boolean b)
   {
      propensityConstantUse = b;
   }

   /**
    * Signals if kinetic constant is set.
    */
   public boolean isConstantSet()
   {
      return propensityConstantUse;
   }

   /**
    * Gives a string representation of the propensity, or the kinetic
    * constant if one is in use.
    */
   public String propensityToString()
   {
      if (isConstantSet())
      {
         // Returns null if the flag was switched on through usePropensityConstant with no constant
         // set.
         return propensityConstant;
      }
      else
      {
         return String.valueOf(propensity);
      }
   }
   private double propensity;
   private String propensityConstant;
   private boolean propensityConstantUse = false;
}
