package psystem.conversion;

/**
 * Unchecked, so callers of convert are not forced to catch it.
 */
public class ConversionNotSupportedException extends RuntimeException {

    
    public ConversionNotSupportedException() {
        /**
         * Creates a ConversionNotSupportedException with a default error message string.
         */
        this("Conversion is not supported in this configuration!");
    }



    /**
     * Passes the message through unchanged as the exception text.
     */
    public ConversionNotSupportedException(String msg) {
        super(msg);
    }

}
