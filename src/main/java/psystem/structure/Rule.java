package psystem.structure;

/**
 * A membrane rule that can be executed.
 */
public interface Rule
{

   /**
    * Executes this rule.
    */
   public void execute();
}
