/*
 * Maps object ids to their count bounds; adding for an existing id replaces the earlier Bounds.
 */
package psystem.structure;

import java.util.Hashtable;

/**
 * Class representing the current membrane configuration.
 */
public class MembraneConfig
{

   public void addConfig(String objID, int lBoundI, int uBoundI)
   {
      objConfigs.put(objID, new Bounds(lBoundI, uBoundI));
   }

   public void addConfig(String objID, Bounds boundsI)
   {
      objConfigs.put(objID, boundsI);
   }

   public void removeConfig(String objID)
   {
      objConfigs.remove(objID);
   }

   public int getLowerBound(String objID)
   {
      Bounds b = objConfigs.get(objID);
      // An id with no recorded bounds yields -1 from both bound getters, while getBounds returns
      // null for it.
      if (b == null)
      {
         return -1;
      }
      return b.lBound;
   }

   public int getUpperBound(String objID)
   {
      Bounds b = objConfigs.get(objID);
      if (b == null)
      {
         return -1;
      }
      return b.uBound;
   }

   public Bounds getBounds(String objID)
   {
      return objConfigs.get(objID);
   }
   private Hashtable<String, Bounds> objConfigs = new Hashtable();
}
