/*
 * The root model of a P system: named constants, an object table keyed by object id, and membranes
 * keyed by membrane id. Constants and membranes live in sorted maps, so getConstants and
 * getConstantNames list matching entries in the same key order, and getMembranes returns membranes
 * sorted by id.
 */
package psystem.structure;

import java.util.Hashtable;
import java.util.TreeMap;

import psystem.Model;

public class PSystem implements Model
{

   public PSystem()
   {
      // Name and description stay null.
      this(null, null);
   }

   public PSystem(String nameI, String descriptionI)
   {
      setName(nameI);
      setDescription(descriptionI);
      constants = new TreeMap();
      objects = new Hashtable();
      initMembranes();
   }

   /**
    * Initialize the membrane list.
    */
   public void initMembranes()
   {
      membranes = new TreeMap();
   }

   public void setName(String nameI)
   {
      name = nameI;
   }

   public void setDescription(String descriptionI)
   {
      description = descriptionI;
   }

   public String getName()
   {
      return name;
   }

   public String getDescription()
   {
      return description;
   }

   public void addConstant(String cName, String cValue)
   {
      constants.put(cName, cValue);
   }

   public void removeConstant(String cName)
   {
      constants.remove(cName);
   }

   public String getConstant(String cName)
   {
      return constants.get(cName);
   }

   public String[] getConstants()
   {
      return constants.values().toArray(new String[0]);
   }

   public String[] getConstantNames()
   {
      return constants.keySet().toArray(new String[0]);
   }

   public void addMembrane(Membrane m)
   {
      // A membrane whose id is already present replaces the earlier one.
      membranes.put(m.getID(), m);
   }

   public void removeMembrane(Membrane m)
   {
      // Removes whatever membrane is stored under m's id, even a different instance.
      membranes.remove(m.getID());
   }

   public Membrane getMembrane(String mID)
   {
      return membranes.get(mID);
   }

   public Membrane[] getMembranes()
   {
      return membranes.values().toArray(new Membrane[0]);
   }

   public void setMembranes(TreeMap<String, Membrane> membranesI)
   {
      // Replaces the whole map; its keys must match each membrane's id for getMembrane and
      // removeMembrane to find them.
      membranes = membranesI;
   }

   public void addObject(PObject obj)
   {
      objects.put(obj.getID(), obj);
   }

   public void removeObject(String objID)
   {
      objects.remove(objID);
   }

   public void setObjects(Hashtable<String, PObject> objectsI)
   {
      objects = objectsI;
   }
   private TreeMap<String, String> constants;
   private Hashtable<String, PObject> objects;
   private TreeMap<String, Membrane> membranes;
   private String name;
   private String description;
   /**
    * Instance fields rather than constants, so each PSystem holds its own changeable default
    * range.
    */
   public int DEFAULT_MEMBRANE_CAPACITY_MIN = 0;
   public int DEFAULT_MEMBRANE_CAPACITY_MAX = 100;
}
