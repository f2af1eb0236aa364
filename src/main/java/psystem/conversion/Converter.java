package psystem.conversion;

import psystem.Model;
import psystem.Output;

/**
 * Interfeisa konverteriem. Nolūks ir izveidot interfeisu, kuru realizējot, arī pašiem būtu
 * iespējams izveidot jaunus konvertierus jeb konkrēto interfeisa realizāciju.
 */
public interface Converter {


    /**
     * Pārveido modeli uz nepieciešamo rezultāta formātu. Modela pārvēršanas process var būt atšķirīgs
     * un konkrēti konvertieri realizēs atšķirīgus algoritmus.
     *
     * Funkcijas realizācijai jāizmanto Output  objekta publiskās metodes:
     * Output.print(String text);
     * Output.println(String text);
     * Output.println();
     *
     * @param source pārveidojamais modelis
     *
     * @param out objekts, uz ko tiek nosūtīts rezultāts
     */
    void convert(Model source, Output out);



}
