/*
 * Models one membrane: an id and label, a multiset of object counts, per-object count bounds in a
 * MembraneConfig, and an ordered list of rewriting rules. Objects enter through addObject, which
 * validates the count against the bounds before touching either the multiset or the config; the
 * other multiset methods pass straight through to PMultiset.
 */
package psystem.structure;

import java.util.ArrayList;

/**
 * Class representing a membrane.
 */
public class Membrane
{

   public Membrane(String idI)
   {
      // Starts with an empty label and an empty multiset and config; the description stays null.
      this(idI, "", new PMultiset(), new MembraneConfig());
   }

   public Membrane(String idI, String labelI, PMultiset m,
      MembraneConfig configI)
   {
      setID(idI);
      setLabel(labelI);
      setMultiset(m);
      setMembraneConfig(configI);
      rules = new ArrayList();
   }

   public void setLabel(String labelI)
   {
      label = labelI;
   }

   public String getLabel()
   {
      return label;
   }

   public void setID(String idI)
   {
      id = idI;
   }

   public String getID()
   {
      return id;
   }

   public void setDescription(String descriptionI)
   {
      description = descriptionI;
   }

   public String getDescription()
   {
      return description;
   }

   public void setMultiset(PMultiset m)
   {
      objectSet = m;
   }

   public PMultiset getMultiset()
   {
      return objectSet;
   }

   public void setMembraneConfig(MembraneConfig configI)
   {
      config = configI;
   }

   public MembraneConfig getMembraneConfig()
   {
      return config;
   }

   public void addObject(PObject object, int multiplicity,
      int lBound, int uBound)
      throws InvalidMultiplicityException
   {
      addObject(object.getID(), multiplicity, lBound, uBound);
   }

   public void addObject(String objectID, int multiplicity,
      int lBound, int uBound)
      throws InvalidMultiplicityException
   {
      addObject(objectID, multiplicity, new Bounds(lBound, uBound));
   }

   public void addObject(String objectID, int multiplicity,
      Bounds b)
      throws InvalidMultiplicityException
   {
      // Only the count being added is checked, not the resulting total; since the check comes
      // first, a rejected call leaves multiset and config untouched. With bounds 0 to 100,
      // multiplicity 150 throws.
      if (!validMultiplicity(multiplicity, b.lBound, b.uBound))
      {
         throw new InvalidMultiplicityException();
      }
      objectSet.addObject(objectID, multiplicity);
      // Bounds recorded for the same object id replace any earlier ones.
      config.addConfig(objectID, b);
   }

   public void removeObject(String objectID, int multiplicity)
   {
      objectSet.removeObject(objectID, multiplicity);
   }

   /**
    * Removes all objects of type objectID
    * @param objectID
    */
   public void removeAllObjectsOfType(String objectID)
   {
      objectSet.removeObject(objectID);
   }

   public String[] getObjects()
   {
      return objectSet.getObjects();
   }

   /**
    * Checks if the given multiplicity is in the interval [l, u].
    */
   public boolean validMultiplicity(int multi, int l, int u)
   {
      // The interval is inclusive; if l exceeds u nothing passes, so with l=5 and u=2 every
      // multiplicity is rejected.
      return (l <= multi && multi <= u);
   }

   public void addMultiset(PMultiset ms)
   {
      objectSet.add(ms);
   }

   public void subtractMultiset(PMultiset ms)
   {
      objectSet.subtract(ms);
   }

   public void addRule(MultisetRewritingRule r)
   {
      rules.add(r);
   }

   public void removeRule(MultisetRewritingRule r)
   {
      rules.remove(r);
   }

   public void setRules(ArrayList<MultisetRewritingRule> rs)
   {
      // The given list is stored itself, so later changes to it change this membrane's rules.
      rules = rs;
   }

   public MultisetRewritingRule[] getRules()
   {
      // Returns a fresh array, so reordering it does not alter the rule list.
      return rules.toArray(new MultisetRewritingRule[0]);
   }
   private String id;
   private String label;
   private String description;
   private PMultiset objectSet;
   private MembraneConfig config;
   private ArrayList<MultisetRewritingRule> rules;
}
