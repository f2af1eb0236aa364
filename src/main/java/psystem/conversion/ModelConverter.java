package psystem.conversion;

import psystem.Model;
import psystem.Output;

/**
 * Šī ir klase, kas savas metodes tiešām realizē. Klasi instancējot, varēs iegūt kādā formātā un
 * uz kurieni nepieciešamā modeļa pārveidotu piemiņu.
 */
public class ModelConverter {

    private Converter converter;

    /**
     * Only conversionType 11 (SBML to PRISM) is supported; any other value throws
     * ConversionNotSupportedException and writes nothing to o.
     */
    public void convert(Model m, int conversionType, Output o) throws ConversionNotSupportedException {
        switch (conversionType) {
            case 11:
                // A new converter is created on every call and kept in the field, so instances are
                // not reused between calls.
                converter = new SbmlToPrismConverter();
                converter.convert(m, o);
                break;
            default:
                throw new ConversionNotSupportedException();
        }
    }
}
