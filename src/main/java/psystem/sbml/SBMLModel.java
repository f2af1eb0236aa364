package psystem.sbml;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import psystem.Model;

/**
 * Holds one parsed SBML model: global parameters, compartments, species, per-specie constraints
 * and reactions.
 */
public class SBMLModel implements Model
{

   public SBMLModel()
   {
      initModel();
   }

   /**
    * Initialize the SBML model.
    */
   public void initModel()
   {
      parameters = new ArrayList();
      species = new ArrayList();
      compartments = new ArrayList();
      constraints = new Hashtable();
      reactions = new ArrayList();
   }

   /**
    * Adds a parameter to the list of global parameters.
    */
   public void addParameter(String name, String value)
   {
      parameters.add(new Parameter(name, value));
   }

   /**
    * Adds the parameter p to the list of global parameters.
    */
   public void addParameter(Parameter p)
   {
      parameters.add(p);
   }

   /**
    * Removes the parameter p from the list of global parameters.
    */
   public void removeParameter(Parameter p)
   {
      // List removal uses equals, which these types do not override, so only the same instance is
      // removed.
      parameters.remove(p);
   }

   /**
    * Returns the list of global model parameters.
    */
   public ArrayList<Parameter> getParameters()
   {
      // The getters return the live lists, so callers can change the model through them.
      return parameters;
   }

   /**
    * Adds a compartment to the list of compartments.
    */
   public void addCompartment(Compartment c)
   {
      compartments.add(c);
   }

   /**
    * Removes a compartments from the list of compartments.
    */
   public void removeCompartment(Compartment c)
   {
      compartments.remove(c);
   }

   /**
    * Returns the list of compartments.
    */
   public ArrayList<Compartment> getCompartments()
   {
      return compartments;
   }

   /**
    * Add the specie to the set of species.
    */
   public void addSpecie(Specie specie)
   {
      species.add(specie);
   }

   /**
    * Removes the specie from the set of species.
    */
   public void removeSpecie(Specie specie)
   {
      species.remove(specie);
   }

   /**
    * Returns the set of all species for this model.
    */
   public ArrayList<Specie> getSpecies()
   {
      return species;
   }

   /**
    * Adds a constraint to a specie. If there is already another
    * constraint operating on the specie, it gets replaced
    * by the new constraint.
    */
   public void addConstraint(String specie, Constraint constraint)
   {
      // A Hashtable rejects null keys and values, so a null specie or constraint throws
      // NullPointerException.
      constraints.put(specie, constraint);
   }

   /**
    * Removes the constraint on specie.
    */
   public void removeConstraint(String specie)
   {
      constraints.remove(specie);
   }

   /**
    * Returns the constraint on the given specie.
    */
   public Constraint getConstraint(String specieID)
   {
      return constraints.get(specieID);
   }

   /**
    * Adds the reaction to the set of model reactions.
    */
   public void addReaction(Reaction r)
   {
      reactions.add(r);
   }

   /**
    * Removes the reaction from the set of model reactions.
    */
   public void removeReaction(Reaction r)
   {
      reactions.remove(r);
   }

   /**
    * Returns the set of model reactions.
    */
   public ArrayList<Reaction> getReactions()
   {
      return reactions;
   }

   public void setModelID(String id)
   {
      modelID = id;
   }

   public String getModelID()
   {
      return modelID;
   }

   public String toString()
   {
      StringBuffer buf = new StringBuffer();

      buf.append("SBML model: " + modelID + "\n");

      buf.append("Parameters: \n");
      Iterator<Parameter> it1 = parameters.iterator();
      while (it1.hasNext())
      {
         buf.append(it1.next().toString() + "\n");
      }
      buf.append("\n");

      buf.append("Compartments:\n");
      Iterator<Compartment> it2 = compartments.iterator();
      while (it2.hasNext())
      {
         buf.append(it2.next().toString() + "\n");
      }
      buf.append("\n");

      buf.append("Species:\n");
      Iterator<Specie> it3 = species.iterator();
      while (it3.hasNext())
      {
         buf.append(it3.next().toString() + "\n");
      }
      buf.append("\n");

      buf.append("Constraints:\n");
      // Hashtable iteration order is unspecified, so constraints may print in any order.
      Set<String> consKeys = constraints.keySet();
      Iterator<String> it4 = consKeys.iterator();
      while (it4.hasNext())
      {
         String key = it4.next();
         Constraint cons = constraints.get(key);
         // A constraint on specie A with limits 0 and 10 prints as "[0 < A < 10]".
         buf.append("[" + cons.lowerLimit + " < " + key + " < " +
            cons.upperLimit + "]");

         buf.append("\n");
      }
      buf.append("\n");

      // Reactions are printed without a heading, straight after the constraints.
      Iterator<Reaction> rs = reactions.iterator();
      while (rs.hasNext())
      {
         buf.append(rs.next().toString() + "\n");
      }
      buf.append("\n");

      return buf.toString();
   }
   private ArrayList<Parameter> parameters;
   private ArrayList<Compartment> compartments;
   private ArrayList<Specie> species;
   private Hashtable<String, Constraint> constraints;
   private ArrayList<Reaction> reactions;
   private String modelID;
   /**
    * These default bounds are ints, while Constraint stores its limits as strings.
    */
   public static final int DEFAULT_LOWER_BOUND = 0;
   public static final int DEFAULT_UPPER_BOUND = 100;
   /**
    * Names of the constants that hold the default bounds in the PRISM model.
    */
   public static final String DEFAULT_LOWER_BOUND_VARIABLE_NAME = "dlb";
   public static final String DEFAULT_UPPER_BOUND_VARIABLE_NAME = "dub";
}
