/*
 * Gives channel factories their own type on top of Factory, adding no methods.
 */
package transport;

import core.Factory;

public interface ChannelFactory extends Factory {
    
}
