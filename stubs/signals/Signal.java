// Stand-in for the signal type of a library listener chain that TaskDispatcher forwards.
package signals;

public class Signal {
}
