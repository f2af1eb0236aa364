/*
 * A labelled, typed rule whose action is a list of reactions, each consuming a reactant multiset
 * from its source membrane and adding a product multiset there. The type is one of the integer
 * codes declared at the end, with UNASSIGNED (-1) when none is given. Propensity handling comes
 * from RewritingRule.
 */
package psystem.structure;

import java.util.ArrayList;

/**
 * Class representing a multiset rewriting rule for a membrane.
 */
public class MultisetRewritingRule extends RewritingRule
{

   public MultisetRewritingRule(String labelI)
   {
      this(labelI, UNASSIGNED);
   }

   public MultisetRewritingRule(String labelI, int typeI)
   {
      setLabel(labelI);
      setType(typeI);
      initReactions();
   }

   public void initReactions()
   {
      reactions = new ArrayList();
   }

   public void setReactions(ArrayList<Reaction> reactionsI)
   {
      reactions = reactionsI;
   }

   public Reaction[] getReactions()
   {
      // Returns a new array, so adding to it does not change the rule.
      return reactions.toArray(new Reaction[0]);
   }

   public void addReaction(Reaction r)
   {
      reactions.add(r);
   }

   public void removeReaction(Reaction r)
   {
      reactions.remove(r);
   }

   public void setLabel(String labelI)
   {
      label = labelI;
   }

   public String getLabel()
   {
      return label;
   }

   public void setType(int newType)
   {
      type = newType;
   }

   public int getType()
   {
      return type;
   }

   /**
    * Applies only when the source membrane of every reaction holds that reaction's reactants; then
    * each source membrane loses its reactants and gains its products. Otherwise nothing changes.
    */
   public void execute()
   {
      // The first pass only checks: one source lacking its reactants ends the call before any
      // membrane changes, so the rule fires for all reactions or none. Each reaction needs a
      // non-null source, reactant and product.
      for (Reaction r : reactions)
      {
         if (!r.getSource().getMultiset().contains(r.getReactant()))
         {
            return;
         }
      }
      for (Reaction r : reactions)
      {
         r.getSource().subtractMultiset(r.getReactant());
         r.getSource().addMultiset(r.getProduct());
      }
   }
   public static final int TRANSFORMATION = 0;
   public static final int COMPLEX_FORMATION = 1;
   public static final int DISSOCIATON = 2;
   public static final int DIFFUSION_IN = 3;
   public static final int DIFFUSION_OUT = 4;
   public static final int BIND = 5;
   public static final int DEBIND = 6;
   public static final int RECRUITMENT = 7;
   public static final int RELEASE = 8;
   public static final int UNASSIGNED = -1;
   private ArrayList<Reaction> reactions;
   private String label;
   int type;
}
