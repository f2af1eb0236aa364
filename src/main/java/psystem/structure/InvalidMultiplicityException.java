/*
 * Unchecked exception Membrane throws when a multiplicity falls outside its bounds.
 */
package psystem.structure;

public class InvalidMultiplicityException extends RuntimeException
{

   public InvalidMultiplicityException()
   {
      this("Invalid multiplicity!");
   }

   public InvalidMultiplicityException(String desc)
   {
      super(desc);
   }
}
