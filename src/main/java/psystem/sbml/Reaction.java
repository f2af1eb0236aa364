/*
 * Describes a reaction read from SBML as lists of reactant and product tuples, each pairing a
 * species id with a stoichiometry string, plus a list of kinetic-constant strings, an id and a
 * name. The add methods append to the lists that initReaction creates, and the getters hand out
 * those same lists, so changes made through them change the reaction.
 */
package psystem.sbml;

import java.util.ArrayList;
import java.util.Iterator;

public class Reaction
{

   public Reaction()
   {
      initReaction();
   }

   /**
    * Initializes the lists for reactant/products/kinetic constants.
    */
   public void initReaction()
   {
      // Calling this again replaces the lists, dropping every tuple and constant added before.
      reactants = new ArrayList();
      products = new ArrayList();
      kineticConstants = new ArrayList();
   }

   /**
    * Adds a reactant to the array of reactant tuples.
    */
   public void addReactant(String specie, String stochiometry)
   {
      reactants.add(new STuple(specie, stochiometry));
   }

   /**
    * Adds a product to the array of product tuples.
    */
   public void addProduct(String specie, String stochiometry)
   {
      products.add(new STuple(specie, stochiometry));
   }

   /**
    * Adds a kinetic constant to the array of kinetic constants.
    */
   public void addKineticConstant(String constant)
   {
      kineticConstants.add(constant);
   }

   public void setName(String nameI)
   {
      name = nameI;
   }

   public String getName()
   {
      return name;
   }

   public void setID(String idI)
   {
      id = idI;
   }

   public String getID()
   {
      return id;
   }

   public ArrayList<STuple> getReactants()
   {
      return reactants;
   }

   public ArrayList<STuple> getProducts()
   {
      return products;
   }

   public ArrayList<String> getKineticConstants()
   {
      return kineticConstants;
   }

   public String toString()
   {
      // Lists reactants and then products, one [species : stoichiometry] line each, without the
      // kinetic constants; for id R1, unset name, reactant A with 2 and no products it yields
      // [id=R1 ; name=null ; reactants: , newline, [A : 2], newline, products: , newline, then ].
      StringBuffer buf = new StringBuffer();
      buf.append("[id=" + id + " ; name=" + name + " ; ");
      buf.append("reactants: \n");
      Iterator<STuple> it = reactants.iterator();
      while (it.hasNext())
      {
         STuple tuple = it.next();
         buf.append("[" + tuple.specie + " : " + tuple.stoichiometry + "]");
         buf.append("\n");
      }

      buf.append("products: \n");
      Iterator<STuple> it2 = products.iterator();
      while (it2.hasNext())
      {
         STuple tuple = it2.next();
         buf.append("[" + tuple.specie + " : " + tuple.stoichiometry + "]");
         buf.append("\n");
      }
      buf.append("]");
      return buf.toString();
   }
   private ArrayList<STuple> reactants;
   private ArrayList<STuple> products;
   private ArrayList<String> kineticConstants;
   private String id;
   private String name;
}
