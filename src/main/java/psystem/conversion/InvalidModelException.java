package psystem.conversion;

/**
 * Unchecked, so it can be thrown from convert without a throws clause.
 */
public class InvalidModelException extends RuntimeException {


    
    public InvalidModelException() {
        /**
         * Creates an InvalidModelException with a default error message string.
         */
        this("Invalid model for conversion. SBML model requrired.");
    }




    /**
     * Passes the message through unchanged as the exception text.
     */
    public InvalidModelException (String text) {
        super(text);
    }


}
