/*
 * Holds an inclusive lower and upper count bound; nothing checks that lower does not exceed upper.
 */
package psystem.structure;

public class Bounds
{

   public Bounds(int lBoundI, int uBoundI)
   {
      setBounds(lBoundI, uBoundI);
   }

   public void setBounds(int lBoundI, int uBoundI)
   {
      lBound = lBoundI;
      uBound = uBoundI;
   }
   public int lBound;
   public int uBound;
}
