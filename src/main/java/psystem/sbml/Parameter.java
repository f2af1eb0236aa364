/*
 * Holds a named global model parameter as two strings, both empty by default; toString renders it
 * as [name=x ; value=y].
 */
package psystem.sbml;

public class Parameter
{

   public Parameter()
   {
      this("", "");
   }

   public Parameter(String nameI, String valueI)
   {
      setName(nameI);
      setValue(valueI);
   }

   public void setName(String nameI)
   {
      name = nameI;
   }

   public void setValue(String valueI)
   {
      value = valueI;
   }

   public String toString()
   {
      return "[name=" + name + " ; value=" + value + "]";
   }
   public String name;
   public String value;
}
