/*
 * Links a reactant multiset and a product multiset to the membrane where they are consumed and
 * produced; MultisetRewritingRule.execute reads all three. The no-argument constructor leaves them
 * null, so they must be set before the owning rule runs; the description defaults to empty.
 */
package psystem.structure;

public class Reaction
{

   public Reaction()
   {
      this(null, null, null, "");
   }

   public Reaction(PMultiset reactantI, PMultiset productI,
      Membrane sourceI)
   {
      this(reactantI, productI, sourceI, "");
   }

   public Reaction(PMultiset reactantI, PMultiset productI,
      Membrane sourceI, String descriptionI)
   {
      setReactant(reactantI);
      setProduct(productI);
      setSource(sourceI);
      setDescription(descriptionI);
   }

   public void setReactant(PMultiset reactantI)
   {
      reactant = reactantI;
   }

   public PMultiset getReactant()
   {
      return reactant;
   }

   public void setProduct(PMultiset productI)
   {
      product = productI;
   }

   public PMultiset getProduct()
   {
      return product;
   }

   public void setSource(Membrane sourceI)
   {
      source = sourceI;
   }

   public Membrane getSource()
   {
      return source;
   }

   public void setDescription(String descriptionI)
   {
      description = descriptionI;
   }

   public String getDescription()
   {
      return description;
   }
   private PMultiset reactant;
   private PMultiset product;
   private Membrane source;
   private String description;
}
