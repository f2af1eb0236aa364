/*
 * Names an object by id with an optional info string, empty by default; PSystem keys its object
 * table by this id.
 */
package psystem.structure;

public class PObject
{

   public PObject(String idI)
   {
      this(idI, "");
   }

   public PObject(String idI, String infoI)
   {
      setID(idI);
      setInfo(infoI);
   }

   public void setID(String idI)
   {
      id = idI;
   }

   public String getID()
   {
      return id;
   }

   public void setInfo(String infoI)
   {
      info = infoI;
   }

   public String getInfo()
   {
      return info;
   }
   private String id;
   private String info;
}
