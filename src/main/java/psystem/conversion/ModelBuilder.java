/*
 * Turns raw input data, such as a parsed DOM, into a Model.
 */
package psystem.conversion;

import psystem.Model;

public interface ModelBuilder {

    public Model build(Object data);
}
