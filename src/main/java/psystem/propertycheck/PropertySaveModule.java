/*
 * Writes items to a text file, one per line, replacing any earlier content. Each overload opens
 * the file with try-with-resources so that it is closed on every path, and flushes after each
 * item. An I/O failure is reported to the user through UserMessageHandler with the file's absolute
 * path instead of being thrown.
 */
package psystem.propertycheck;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import psystem.application.UserMessageHandler;

public class PropertySaveModule {

    public static void save(File f, Object[] data, DataRepresenter repr){
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {
            // Uses the platform line separator, while the two Collection overloads always write
            // "\n".
            String ls = System.getProperty("line.separator");

            for(int i = 0; i<data.length; i++){
                writer.write(repr.getData(data[i]));
                writer.write(ls);
                writer.flush();
            }

        } catch(IOException ex){
            UserMessageHandler.displayMessage(UserMessageHandler.PROPERTY_WRITE_ERROR, null, f.getAbsolutePath());
        }
    }

    public static void save(File f, Collection<ElementDef> data, DataRepresenter repr){
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {

            // Uses a raw iterator, so each item reaches repr as a plain Object.
            Iterator it = data.iterator();
            while(it.hasNext()){
                writer.write(repr.getData(it.next()));
                writer.write("\n");
                writer.flush();
            }

        } catch(IOException ex){
            UserMessageHandler.displayMessage(UserMessageHandler.PROPERTY_WRITE_ERROR, null, f.getAbsolutePath());
        }
    }

    public static void save(File f, Collection<? extends Object> data){
        // The default representation is each item's toString; a null item throws a
        // NullPointerException, which is not caught.
        DataRepresenter repr = new DataRepresenter(){
          public String getData(Object data){
              return data.toString();
          }
        };

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {

            Iterator it = data.iterator();
            while(it.hasNext()){
                writer.write(repr.getData(it.next()));
                writer.write("\n");
                writer.flush();
            }

        } catch(IOException ex){
            UserMessageHandler.displayMessage(UserMessageHandler.PROPERTY_WRITE_ERROR, null, f.getAbsolutePath());
        }
    }
}
