/*
 * Counts objects by id in a table of id to multiplicity. Single-object add and remove adjust one
 * count, while add, subtract and contains walk every id of another multiset and apply the same
 * per-id step, so one multiset can be merged into, taken from or compared against another.
 */
package psystem.structure;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Class representing the P multiset (collection of objects).
 */
public class PMultiset
{

   public PMultiset()
   {
   }

   public void addObject(String objectID, int multiplicity)
   {
      Integer obj = objectSet.get(objectID);
      if (obj != null)
      {
         int n = obj.intValue();
         // A present id accumulates: with a at 3, addObject(a, 2) leaves 5.
         n += multiplicity;
         objectSet.put(objectID, n);
      }
      else
      {
         objectSet.put(objectID, multiplicity);
      }
   }

   public void removeObject(String objectID, int multiplicity)
   {
      Integer obj = objectSet.get(objectID);
      if (obj == null)
      {
         return;
      }

      int n = obj.intValue();
      // Removal happens only when enough copies exist: with a at 3, removing 2 leaves 1, while
      // removing 5 leaves 3. A count that reaches 0 stays in the table.
      if (n >= multiplicity)
      {
         n -= multiplicity;
         objectSet.put(objectID, n);
      }
   }

   public void removeObject(String objectID)
   {
      objectSet.remove(objectID);
   }

   public int getObjectMultiplicity(String objectID)
   {
      Integer obj = objectSet.get(objectID);

      if (obj == null)
      {
         // -1 marks an absent id, distinct from one present with count 0.
         return -1;
      }

      return obj.intValue();
   }

   public String toString()
   {
      Set<String> keys = objectSet.keySet();

      String result = "";
      Iterator<String> it = keys.iterator();
      while (it.hasNext())
      {
         String key = it.next();
         int n = objectSet.get(key).intValue();
         result += n + " * " + key + " ; ";
      }
      return result;
   }

   public boolean contains(PMultiset m)
   {

      String[] objects = m.getObjects();

      if (objects == null)
      {
         return false;
      }

      for (int i = 0; i < objects.length; i++)
      {
         Integer obj = objectSet.get(objects[i]);

         if (obj == null)
         {
            return false;
         }

         int multi = m.getObjectMultiplicity(objects[i]);
         int multiHere = obj.intValue();

         // Fails on the first id of m held here less often; an empty m passes because the loop
         // never runs.
         if (multi > multiHere)
         {
            return false;
         }

      }

      return true;
   }

   public boolean isEmpty()
   {
      return objectSet.isEmpty();
   }

   public void add(PMultiset m)
   {
      String[] objects = m.getObjects();
      for (int i = 0; i < objects.length; i++)
      {
         addObject(objects[i], m.getObjectMultiplicity(objects[i]));
      }
   }

   public void subtract(PMultiset m)
   {
      String[] objects = m.getObjects();
      for (int i = 0; i < objects.length; i++)
      {
         // Each id is handled on its own, so one with too few copies is left alone while the
         // others are still reduced.
         removeObject(objects[i], m.getObjectMultiplicity(objects[i]));
      }
   }

   public String[] getObjects()
   {
      Set<String> objects = objectSet.keySet();
      if (objects == null)
      {
         return null;
      }
      return objects.toArray(new String[0]);
   }
   private Hashtable<String, Integer> objectSet = new Hashtable();
}
